/*
 * Clears the inline editor's state at the start of the refit screen's init and onClose, so rows
 * and cells captured for one layout do not carry over into a rebuilt or closed screen.
 */
package com.example.examplemod.mixin.client;

import com.example.examplemod.client.ParameterInlineEditor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Resets the inline editor whenever the refit screen is rebuilt or closed. */
@Mixin(targets = "com.tacz.guns.client.gui.GunRefitScreen", remap = false)
public abstract class GunRefitScreenMixin {
    /**
     * Lists both method names so it can match either one; require = 1 makes injection fail if
     * neither is found.
     */
    @Inject(method = {"init()V", "m_7856_()V"}, at = @At("HEAD"),
            remap = false, require = 1)
    private void taczeditor$beforeRebuild(CallbackInfo ci) {
        ParameterInlineEditor.reset();
    }

    /**
     * Runs at HEAD, before the screen's own close logic, so the reset happens first.
     */
    @Inject(method = {"onClose()V", "m_7379_()V"}, at = @At("HEAD"),
            remap = false, require = 1)
    private void taczeditor$beforeClose(CallbackInfo ci) {
        ParameterInlineEditor.reset();
    }
}
