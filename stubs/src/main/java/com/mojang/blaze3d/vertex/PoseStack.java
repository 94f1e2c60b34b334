// Stand-in for Minecraft's PoseStack: keeps the translation stack the screen draws with.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<float[]> stack = new ArrayDeque<>();
    private float[] top = new float[3];
    public void m_85836_() { stack.push(top.clone()); }
    public void m_85849_() { top = stack.pop(); }

    public void m_252880_(float x, float y, float z) {
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }
}
