/*
 * Adds inline editing of gun parameters to the gun refit screen. Before each render the row map is
 * cleared and the held gun is bound. While the screen draws, capture, fixedText and fixedValue
 * record where each parameter value appears. After the render, a small button is drawn beside each
 * recorded row; clicking one opens a panel with an input box and restore, save and reset buttons.
 * Submissions go through InlineEditActions, and a generation counter drops callbacks for a panel
 * that was since closed or reopened. All state is static and tied to one owner screen.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.runtime.GunParameter;
import com.example.examplemod.runtime.RuntimeEdits;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.gui.GunRefitScreen;
import com.tacz.guns.client.gui.components.FlatColorButton;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID, value = Dist.CLIENT)
public final class ParameterInlineEditor {
    /**
     * Position of one drawn parameter value. The button goes at valueX + textWidth + 3;
     * extraOffset shifts it further right, which is how the gravity row that shares bullet speed's
     * line gets its own button.
     */
    private record Row(GunParameter parameter, int valueX, int y, int textWidth, int extraOffset) {
    }

    private static Screen owner;
    /**
     * Rebuilt every frame from what the screen drew; insertion order sets the order buttons are
     * drawn in.
     */
    private static final Map<String, Row> rows = new LinkedHashMap<>();
    /**
     * Kept across frames so a button survives between renders; afterRender prunes it to the
     * current row keys.
     */
    private static final Map<String, FlatColorButton> buttons = new HashMap<>();
    private static String selectedKey;
    private static GunParameter parameter;
    /**
     * A capacity or sprint time label seen on line fixedY, waiting for its value text on the same
     * y.
     */
    private static GunParameter fixedParameter;
    private static int fixedY;
    private static EditBox input;
    private static FlatColorButton save;
    private static FlatColorButton restore;
    private static FlatColorButton resetGun;
    private static final int PANEL_HEIGHT = 126;
    private static ResourceLocation gunId;
    private static GunData gunData;
    private static int width;
    private static int height;
    private static int panelX;
    private static int panelY;
    private static int panelWidth;
    /**
     * Text of the last value known to be applied; SAVE is refused unless the box matches it.
     */
    private static String appliedText;
    /**
     * Bumped by every cancel, so a callback compares it with the value captured at submit time.
     */
    private static long generation;
    private static boolean pending;
    private static Component status = Component.m_237119_();

    private ParameterInlineEditor() {
    }

    /**
     * Unlike cancel, this also forgets the owner screen, the rows, the buttons and the bound gun.
     */
    public static void reset() {
        owner = null;
        rows.clear();
        buttons.clear();
        fixedParameter = null;
        cancel();
        gunId = null;
        gunData = null;
    }

    /**
     * Closes the panel but keeps the owner, the rows and the gun binding. Clearing pending here
     * lets a new panel open even while an earlier request is still unresolved.
     */
    private static void cancel() {
        if (input != null) {
            input.m_93692_(false);
        }
        input = null;
        save = null;
        restore = null;
        resetGun = null;
        pending = false;
        status = Component.m_237119_();
        selectedKey = null;
        parameter = null;
        appliedText = null;
        generation++;
    }

    private static boolean permitted() {
        return Minecraft.m_91087_().f_91074_ != null && ClientServerParameters.allowed;
    }

    /**
     * Fails without changing state when the player, permission, held gun or its common index data
     * is missing; callers then reset. A different gun id closes the open panel first, because its
     * values belonged to the old gun.
     */
    private static boolean bindGun() {
        Minecraft mc = Minecraft.m_91087_();
        if (!permitted()) {
            return false;
        }
        ItemStack stack = mc.f_91074_.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) {
            return false;
        }
        ResourceLocation id = gun.getGunId(stack);
        GunData data = TimelessAPI.getCommonGunIndex(id).map(index -> index.getGunData()).orElse(null);
        if (data == null) {
            return false;
        }
        if (!id.equals(gunId)) {
            cancel();
        }
        gunId = id;
        gunData = data;
        return true;
    }

    /**
     * Only records rows while the owner is the current screen and a GunRefitScreen, and only for
     * titles that map to a parameter. A bullet speed row also adds a gravity row at the same spot,
     * 15 pixels further right.
     */
    public static void capture(String title, int x, int y, int textWidth) {
        GunParameter parameter = InlineParameterRows.parameter(title);
        if (parameter == null || owner != Minecraft.m_91087_().f_91080_ || !(owner instanceof GunRefitScreen)) {
            return;
        }
        rows.put(title, new Row(parameter, x, y, textWidth, 0));
        if (parameter == GunParameter.BULLET_SPEED) {
            rows.put(title + ".gravity", new Row(GunParameter.GRAVITY, x, y, textWidth, 15));
        }
    }

    /**
     * A translatable capacity or sprint time label is held back until its value is drawn; any
     * other text is treated as a possible value for a held label.
     */
    public static void fixedText(Component text, int x, int y, int textWidth) {
        if (text.m_214077_() instanceof TranslatableContents translated) {
            GunParameter candidate = InlineParameterRows.parameter(translated.m_237508_());
            if (candidate == GunParameter.CAPACITY || candidate == GunParameter.SPRINT_TIME) {
                fixedParameter = candidate;
                fixedY = y;
                return;
            }
        }
        fixedValue(x, y, textWidth);
    }

    /**
     * Example: a capacity label at y=40, then value text at y=40, captures PREFIX +
     * "ammo_capacity" and clears the held label. Text on another y is ignored and the label stays
     * held.
     */
    public static void fixedValue(int x, int y, int textWidth) {
        if (fixedParameter != null && fixedY == y) {
            String title = InlineParameterRows.PREFIX + (fixedParameter == GunParameter.CAPACITY
                    ? "ammo_capacity"
                    : "sprint_time");
            capture(title, x, y, textWidth);
            fixedParameter = null;
        }
    }

    @SubscribeEvent
    public static void beforeRender(ScreenEvent.Render.Pre event) {
        if (!(event.getScreen() instanceof GunRefitScreen)) {
            return;
        }
        Screen screen = event.getScreen();
        // Row positions and panel layout depend on the screen and its size, so a change to either
        // starts from a clean state.
        if (owner != screen || width != screen.f_96543_ || height != screen.f_96544_) {
            reset();
            owner = screen;
            width = screen.f_96543_;
            height = screen.f_96544_;
        }
        // Cleared so that only rows drawn during this frame get buttons in afterRender.
        rows.clear();
        fixedParameter = null;
        if (!bindGun()) {
            reset();
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterRender(ScreenEvent.Render.Post event) {
        if (owner != event.getScreen()) {
            return;
        }
        // No captured rows this frame closes the panel and drops every button.
        if (rows.isEmpty()) {
            cancel();
            buttons.clear();
            return;
        }
        // Buttons whose rows were not drawn this frame are dropped; an open panel whose row
        // vanished is closed.
        buttons.keySet().retainAll(rows.keySet());
        if (selectedKey != null && !rows.containsKey(selectedKey)) {
            cancel();
        }
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        graphics.m_280168_().m_85836_();
        // Drawn at depth 400 so buttons and panel sit over the screen; every return path below
        // pops this pose again.
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
        for (Map.Entry<String, Row> entry : rows.entrySet()) {
            Row row = entry.getValue();
            FlatColorButton button = buttons.computeIfAbsent(entry.getKey(), key -> new FlatColorButton(
                    0, 0, 12, 10, Component.m_237113_(row.parameter == GunParameter.GRAVITY ? "G" : "+"), ignored -> open(key)));
            // Bullet speed and gravity get a wider margin because gravity's button sits 15 pixels
            // past the clamp. Example: width 400, valueX 380, textWidth 30 gives 413; a plain row
            // clamps to 387, bullet speed to 371 and gravity to 386, ending at 398.
            int rightMargin = row.parameter == GunParameter.BULLET_SPEED || row.parameter == GunParameter.GRAVITY ? 29 : 13;
            button.m_252865_(Math.max(0, Math.min(width - rightMargin, row.valueX + row.textWidth + 3)) + row.extraOffset);
            button.m_253211_(row.y - 1);
            // Set only when the whole 10-pixel row lies inside the screen height; the click
            // handler checks the same flag.
            button.f_93624_ = row.y >= 0 && row.y + 10 <= height;
            button.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
            // Tooltips are shown only while no panel is open, so they never cover it.
            if (input == null && button.f_93624_ && button.m_5953_(event.getMouseX(), event.getMouseY())) {
                graphics.m_280557_(mc.f_91062_, text("edit", label(row.parameter)), event.getMouseX(), event.getMouseY());
            }
        }
        if (input == null) {
            graphics.m_280168_().m_85849_();
            return;
        }
        Row anchor = rows.get(selectedKey);
        // The panel closes once its anchor row leaves the visible height.
        if (anchor.y < 0 || anchor.y + 10 > height) {
            cancel();
            graphics.m_280168_().m_85849_();
            return;
        }
        position();
        graphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + PANEL_HEIGHT, 0xf0181818);
        graphics.m_280614_(mc.f_91062_, label(parameter), panelX + 5, panelY + 5, 0xffffff, false);
        input.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
        // The action buttons are disabled while a request is pending.
        restore.f_93623_ = !pending;
        save.f_93623_ = !pending;
        restore.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
        save.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
        resetGun.f_93623_ = !pending;
        resetGun.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
        graphics.m_280614_(mc.f_91062_, text("keys",
                InlineParameterRows.format(parameter.min()),
                InlineParameterRows.format(parameter.max())), panelX + 5, panelY + 49, 0xaaaaaa, false);
        int lineY = panelY + 63;
        for (FormattedCharSequence line : mc.f_91062_.m_92923_(text("note." + parameter.key()), panelWidth - 10)) {
            // Note lines that would pass panelY + 92 are dropped so they never reach the status
            // text drawn from panelY + 96.
            if (lineY + mc.f_91062_.f_92710_ > panelY + 92) {
                break;
            }
            graphics.m_280649_(mc.f_91062_, line, panelX + 5, lineY, 0xaaaaaa, false);
            lineY += mc.f_91062_.f_92710_;
        }
        lineY = panelY + 96;
        for (FormattedCharSequence line : mc.f_91062_.m_92923_(status, panelWidth - 10)) {
            if (lineY + mc.f_91062_.f_92710_ > panelY + PANEL_HEIGHT - 3) {
                break;
            }
            graphics.m_280649_(mc.f_91062_, line, panelX + 5, lineY, 0xffff88, false);
            lineY += mc.f_91062_.f_92710_;
        }
        graphics.m_280168_().m_85849_();
    }

    /**
     * Width is held between 120 and 300 and within width - 8. Example: width 200 gives panelWidth
     * 192 and panelX 4. The panel goes below the row when it fits, otherwise above: with height
     * 240 and row.y 150, 162 + 126 exceeds 240, so panelY is 22.
     */
    private static void position() {
        Row row = rows.get(selectedKey);
        panelWidth = Math.min(300, Math.max(120, width - 8));
        panelX = Math.max(4, Math.min(row.valueX, width - panelWidth - 4));
        int below = row.y + 12;
        panelY = Math.max(2, below + PANEL_HEIGHT <= height ? below : row.y - PANEL_HEIGHT - 2);
        input.m_252865_(panelX + 5);
        input.m_253211_(panelY + 18);
        input.m_93674_(70);
        restore.m_252865_(panelX + 80);
        restore.m_253211_(panelY + 18);
        restore.m_93674_(panelWidth - 85);
        save.m_252865_(panelX + 5);
        save.m_253211_(panelY + 34);
        save.m_93674_((panelWidth - 15) / 2);
        resetGun.m_252865_(panelX + panelWidth / 2);
        resetGun.m_253211_(panelY + 34);
        resetGun.m_93674_(panelWidth / 2 - 5);
    }

    /**
     * Binds the gun first so gunData is current, then cancels, which bumps generation so results
     * for an earlier panel are ignored.
     */
    private static void open(String key) {
        Row row = rows.get(key);
        if (row == null || !bindGun()) {
            return;
        }
        cancel();
        selectedKey = key;
        parameter = row.parameter;
        Minecraft mc = Minecraft.m_91087_();
        input = new EditBox(mc.f_91062_, 0, 0, 70, 14, label(parameter));
        input.m_94199_(24);
        // Integer parameters accept digits only; others accept digits with at most one dot. An
        // empty text passes and is left for parse to reject.
        input.m_94153_(value -> value.matches(parameter.integer() ? "[0-9]*" : "[0-9]*\\.?[0-9]*"));
        // If the current value can't be read, the player gets an "unsupported" message and no
        // panel opens.
        try {
            appliedText = InlineParameterRows.format(RuntimeEdits.current(parameter, gunData));
        } catch (RuntimeException exception) {
            mc.f_91074_.m_5661_(text("unsupported"), false);
            cancel();
            return;
        }
        input.m_94144_(appliedText);
        input.m_93692_(true);
        input.m_94201_();
        input.m_94208_(0);
        save = new FlatColorButton(0, 0, 240, 12, text("save"), button -> submit(InlineEditActions.Action.SAVE));
        restore = new FlatColorButton(0, 0, 120, 14, text("restore"),
                button -> submit(InlineEditActions.Action.RESTORE));
        resetGun = new FlatColorButton(0, 0, 140, 12, text("reset_gun"),
                button -> submit(InlineEditActions.Action.RESET_GUN));
        position();
    }

    /**
     * APPLY and SAVE parse the box; RESTORE and RESET_GUN send a null value. A parse failure shows
     * the allowed range. SAVE also requires the box to equal appliedText: applied 1.5 with 2 in
     * the box gives "apply_first".
     */
    private static void submit(InlineEditActions.Action action) {
        if (pending || input == null) {
            return;
        }
        if (!permitted()) {
            cancel();
            return;
        }
        Double value = null;
        if (action != InlineEditActions.Action.RESTORE && action != InlineEditActions.Action.RESET_GUN) {
            try {
                value = InlineParameterRows.parse(parameter, input.m_94155_());
            } catch (IllegalArgumentException exception) {
                status = text("invalid", InlineParameterRows.format(parameter.min()),
                        InlineParameterRows.format(parameter.max()));
                return;
            }
            if (action == InlineEditActions.Action.SAVE
                    && Double.compare(value, Double.parseDouble(appliedText)) != 0) {
                status = text("apply_first");
                return;
            }
        }
        // The pending flag and the locked input block further submits and typing until the
        // callback runs.
        pending = true;
        input.m_94186_(false);
        status = text("pending");
        long requestGeneration = generation;
        InlineEditActions.submit(gunId, gunData, parameter, action, value, result -> {
            // Ignore results that arrive after the editor was closed or reopened
            if (generation != requestGeneration || input == null) {
                return;
            }
            pending = false;
            input.m_94186_(true);
            status = result.message();
            // A result without a value leaves appliedText and the box unchanged.
            if (result.value() != null) {
                appliedText = InlineParameterRows.format(result.value());
                input.m_94144_(appliedText);
            }
        });
    }

    /**
     * With no panel open, only a click that a visible button accepts is consumed. With a panel
     * open every click is consumed: one outside the panel closes it, and one inside tries restore,
     * save and reset in that order before reaching the input box.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void click(ScreenEvent.MouseButtonPressed.Pre event) {
        if (owner != event.getScreen() || rows.isEmpty()) {
            return;
        }
        if (input == null) {
            for (FlatColorButton button : buttons.values()) {
                if (button.f_93624_ && button.m_6375_(event.getMouseX(), event.getMouseY(), event.getButton())) {
                    event.setCanceled(true);
                    return;
                }
            }
            return;
        }
        event.setCanceled(true);
        if (event.getMouseX() < panelX || event.getMouseX() > panelX + panelWidth
                || event.getMouseY() < panelY || event.getMouseY() > panelY + PANEL_HEIGHT) {
            cancel();
            return;
        }
        if (!pending && !restore.m_6375_(event.getMouseX(), event.getMouseY(), event.getButton())
                && !save.m_6375_(event.getMouseX(), event.getMouseY(), event.getButton())
                && !resetGun.m_6375_(event.getMouseX(), event.getMouseY(), event.getButton())) {
            input.m_6375_(event.getMouseX(), event.getMouseY(), event.getButton());
            input.m_93692_(true);
        }
    }

    /**
     * While the panel is open every key is consumed. One key code closes the panel and two others
     * submit APPLY, the only action the keyboard can send; other keys reach the box unless a
     * request is pending.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void key(ScreenEvent.KeyPressed.Pre event) {
        if (owner != event.getScreen() || input == null) {
            return;
        }
        event.setCanceled(true);
        if (event.getKeyCode() == 256) {
            cancel();
            return;
        }
        if (event.getKeyCode() == 257 || event.getKeyCode() == 335) {
            submit(InlineEditActions.Action.APPLY);
            return;
        }
        if (!pending) {
            input.m_7933_(event.getKeyCode(), event.getScanCode(), event.getModifiers());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void character(ScreenEvent.CharacterTyped.Pre event) {
        if (owner != event.getScreen() || input == null) {
            return;
        }
        event.setCanceled(true);
        if (!pending) {
            input.m_5534_(event.getCodePoint(), event.getModifiers());
        }
    }

    /**
     * Release, drag and scroll are consumed while the panel is open so the screen beneath does not
     * react to them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void release(ScreenEvent.MouseButtonReleased.Pre event) {
        if (owner == event.getScreen() && input != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void drag(ScreenEvent.MouseDragged.Pre event) {
        if (owner == event.getScreen() && input != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void scroll(ScreenEvent.MouseScrolled.Pre event) {
        if (owner == event.getScreen() && input != null) {
            event.setCanceled(true);
        }
    }

    /**
     * Any screen opening resets, including a reopened refit screen.
     */
    @SubscribeEvent
    public static void opening(ScreenEvent.Opening event) {
        reset();
    }

    /**
     * At the end of each client tick, state is reset once the owner is no longer the current
     * screen or the gun can't be bound; otherwise the open input box is ticked.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || owner == null) {
            return;
        }
        if (Minecraft.m_91087_().f_91080_ != owner || !bindGun()) {
            reset();
            return;
        }
        if (input != null) {
            input.m_94120_();
        }
    }

    private static Component label(GunParameter parameter) {
        return Component.m_237115_("commands.taczeditor.parameter." + parameter.key());
    }

    private static Component text(String key, Object... arguments) {
        return Component.m_237110_("gui.taczeditor.inline." + key, arguments);
    }
}
