// Stand-in for TaCZ's GunPropertyDiagrams: a row a property of the held gun (title, bar, value),
// then the fixed ammo capacity and sprint time rows.
package com.tacz.guns.client.gui.components.refit;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.modifier.IAttachmentModifier.DiagramsData;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GunPropertyDiagrams {
    private static final String TITLE = "gui.tacz.gun_refit.property_diagrams.";

    public static void draw(GuiGraphics guiGraphics, Font font, int x, int y) {
        ItemStack stack = Minecraft.m_91087_().f_91074_.m_21205_();
        Optional<CommonGunIndex> index = Optional.ofNullable(IGun.getIGunOrNull(stack))
                .map(gun -> gun.getGunId(stack)).flatMap(TimelessAPI::getCommonGunIndex);
        int titleX = x + 5;
        int barX = x + 90;
        int barWidth = 120;
        int barRight = barX + barWidth;
        int valueX = barRight + 10;
        int textColor = 0xcccccc;
        int background = 0xff000000;
        int white = 0xffffffff;
        int green = 0xff55ff55;
        int red = 0xffff5555;
        int[] rowY = {y};
        index.ifPresent(gunIndex -> rows(gunIndex.getGunData()).forEach(data -> {
            int filled = barX + (int) (barWidth * Math.min(1, data.percent()));
            int end = Math.min(barRight, filled);
            guiGraphics.m_280614_(font, Component.m_237115_(data.titleKey()), titleX, rowY[0], textColor, false);
            guiGraphics.m_280509_(barX, rowY[0] + 2, barRight, rowY[0] + 6, background);
            double modifier = data.modifier().doubleValue();
            guiGraphics.m_280509_(barX, rowY[0] + 2, end, rowY[0] + 6, modifier == 0 ? white : modifier > 0 ? green : red);
            String text = modifier > 0 ? data.positivelyString() : modifier < 0 ? data.negativeString() : data.defaultString();
            guiGraphics.m_280056_(font, text, valueX, rowY[0], textColor, false);
            rowY[0] += 10;
        }));
        index.ifPresent(gunIndex -> {
            GunData gunData = gunIndex.getGunData();
            guiGraphics.m_280614_(font, Component.m_237115_(TITLE + "ammo_capacity"), titleX, rowY[0] + 10, textColor, false);
            guiGraphics.m_280056_(font, String.valueOf(gunData.getAmmoAmount()), valueX, rowY[0] + 10, textColor, false);
            guiGraphics.m_280614_(font, Component.m_237115_(TITLE + "sprint_time"), titleX, rowY[0] + 20, textColor, false);
            guiGraphics.m_280056_(font, gunData.getSprintTime() + "s", valueX, rowY[0] + 20, textColor, false);
        });
    }

    private static List<DiagramsData> rows(GunData gunData) {
        BulletData bullet = gunData.getBulletData();
        List<DiagramsData> rows = new ArrayList<>();
        row(rows, "damage", bullet.getDamageAmount(), 50);
        if (bullet.getExtraDamage() != null) {
            row(rows, "armor_ignore", bullet.getExtraDamage().getArmorIgnore(), 1);
            row(rows, "head_shot", bullet.getExtraDamage().getHeadShotMultiplier(), 5);
        }
        row(rows, "ammo_speed", bullet.getSpeed(), 20);
        row(rows, "rpm", gunData.getRoundsPerMinute(), 1200);
        row(rows, "ads", gunData.getAimTime(), 1);
        if (gunData.getRecoil() != null && gunData.getRecoil().getPitch() != null) {
            row(rows, "pitch", gunData.getRecoil().getPitch()[0].getValue()[1], 5);
        }
        if (gunData.getRecoil() != null && gunData.getRecoil().getYaw() != null) {
            row(rows, "yaw", gunData.getRecoil().getYaw()[0].getValue()[1], 5);
        }
        if (gunData.getInaccuracy() != null) {
            row(rows, "hipfire_inaccuracy", gunData.getInaccuracy().get(InaccuracyType.STAND), 10);
            row(rows, "aim_inaccuracy", gunData.getInaccuracy().get(InaccuracyType.AIM), 10);
        }
        return rows;
    }

    private static void row(List<DiagramsData> rows, String key, float value, float full) {
        String text = String.valueOf(value);
        // The modifier is fixed at 0, so every bar draws white and shows the plain value. TaCZ
        // instead works out attachment modifiers for each row, which colour the bar and pick the
        // positive or negative text.
        rows.add(new DiagramsData(value / full, 0, text, text, text, TITLE + key));
    }
}
