/*
 * Hooks into the refit screen's diagram drawing so the inline editor learns where each row and
 * each table cell is. A HEAD injection on the per-row lambda reports the row's title key, value
 * column x, current y and a measurement of the sign-chosen value string. Redirects in the table
 * lambda still draw each label and value through GuiGraphics, then report its position and a font
 * measurement. The label redirects and the value redirects each form a group in which at least one
 * member must apply.
 */
package com.example.examplemod.mixin.client;

import com.example.examplemod.client.ParameterInlineEditor;
import com.tacz.guns.api.modifier.IAttachmentModifier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures the actual rows and table columns drawn by TaCZ's refit
 * diagram and hands them to the inline editor.
 */
@Mixin(targets = "com.tacz.guns.client.gui.components.refit.GunPropertyDiagrams", remap = false)
public abstract class GunPropertyDiagramsMixin {
    @Inject(method = "lambda$draw$1", at = @At("HEAD"),
            remap = false, require = 1)
    private static void taczeditor$captureRow(int barX, int barWidth, int barRight,
                                              GuiGraphics guiGraphics, Font font,
                                              int titleX, int[] rowY, int textColor,
                                              int background, int white, int green,
                                              int red, int valueX,
                                              IAttachmentModifier.DiagramsData data,
                                              CallbackInfo ci) {
        // The sign of the modifier picks the string below: 0.25 gives positivelyString, -0.25
        // gives negativeString, and 0 or NaN fail both tests and give defaultString.
        double value = data.modifier().doubleValue();
        String fixed = value > 0 ? data.positivelyString()
                : value < 0 ? data.negativeString() : data.defaultString();
        // Runs at HEAD, so rowY[0] is the row's y before the lambda body draws it.
        ParameterInlineEditor.capture(data.titleKey(), valueX, rowY[0],
                font.m_92895_(fixed));
    }

    /**
     * Both label redirects match the same Font/Component/int/int/int/boolean call under two owner
     * method names; each has require = 0, and the fixedLabels group with min = 1 makes injection
     * fail only if neither matches.
     */
    @Redirect(method = "lambda$draw$3",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIIZ)I"),
            remap = false, require = 0)
    @Group(name = "fixedLabels", min = 1)
    private static int taczeditor$labelsDev(GuiGraphics guiGraphics, Font font,
                                            Component text, int x, int y, int color,
                                            boolean shadow) {
        // Shares the draw-and-report path with the other label redirect so both targets behave
        // identically.
        return taczeditor$label(guiGraphics, font, text, x, y, color, shadow);
    }

    @Redirect(method = "lambda$draw$3",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;m_280614_(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIIZ)I"),
            remap = false, require = 0)
    @Group(name = "fixedLabels", min = 1)
    private static int taczeditor$labelsSrg(GuiGraphics guiGraphics, Font font,
                                            Component text, int x, int y, int color,
                                            boolean shadow) {
        return taczeditor$label(guiGraphics, font, text, x, y, color, shadow);
    }

    /**
     * Draws with m_280614_ whichever target matched and returns its result unchanged, so the
     * caller's use of that return value still works.
     */
    private static int taczeditor$label(GuiGraphics guiGraphics, Font font,
                                        Component text, int x, int y, int color,
                                        boolean shadow) {
        int drawn = guiGraphics.m_280614_(font, text, x, y, color, shadow);
        // Reports only after drawing, passing the unchanged text and coordinates plus
        // font.m_92852_(text) so the editor can place itself over the label.
        ParameterInlineEditor.fixedText(text, x, y, font.m_92852_(text));
        return drawn;
    }

    /**
     * Same two-name pattern as the labels, but for the String overload; the fixedValues group
     * needs at least one of the pair to apply.
     */
    @Redirect(method = "lambda$draw$3",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I"),
            remap = false, require = 0)
    @Group(name = "fixedValues", min = 1)
    private static int taczeditor$valuesDev(GuiGraphics guiGraphics, Font font,
                                            String text, int x, int y, int color,
                                            boolean shadow) {
        return taczeditor$value(guiGraphics, font, text, x, y, color, shadow);
    }

    @Redirect(method = "lambda$draw$3",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;m_280056_(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I"),
            remap = false, require = 0)
    @Group(name = "fixedValues", min = 1)
    private static int taczeditor$valuesSrg(GuiGraphics guiGraphics, Font font,
                                            String text, int x, int y, int color,
                                            boolean shadow) {
        return taczeditor$value(guiGraphics, font, text, x, y, color, shadow);
    }

    /**
     * Draws with m_280056_, then hands the editor the value's x, y and font.m_92895_(text); the
     * text itself is not passed on.
     */
    private static int taczeditor$value(GuiGraphics guiGraphics, Font font,
                                        String text, int x, int y, int color,
                                        boolean shadow) {
        int drawn = guiGraphics.m_280056_(font, text, x, y, color, shadow);
        ParameterInlineEditor.fixedValue(x, y, font.m_92895_(text));
        return drawn;
    }
}
