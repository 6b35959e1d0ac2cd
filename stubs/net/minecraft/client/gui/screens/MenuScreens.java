// Stand-in for net.minecraft.client.gui.screens.MenuScreens: only what Atomix uses.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

// The screen made for each menu type when the server opens a menu.
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    // register. The game bounds U by Screen & MenuAccess<M>; javac cannot infer such an intersection
    // for the implicitly typed lambdas Atomix passes, so here U is only bounded by Screen.
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    // Plain (create, with Forge's buffer): the client menu is built by the type from the buffer the
    // server wrote, becomes the player's open menu, and its screen is shown. Null when the type has
    // no screen.
    @Nullable
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(MenuType<M> type, Minecraft minecraft, int containerId,
                                                                  Component title, FriendlyByteBuf extraData) {
        ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (constructor == null) {
            return null;
        }
        Inventory inventory = minecraft.f_91074_.m_150109_();
        M menu = type.create(containerId, inventory, extraData);
        Screen screen = constructor.m_96214_(menu, inventory, title);
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(screen);
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        // create
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
