// Stand-in for net.minecraft.client.gui.screens.Screen: only what Atomix uses.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    // hasShiftDown: either shift key held on the client (false without a client)
    public static boolean m_96638_() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null
                && (minecraft.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || minecraft.isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT));
    }
}
