// Stand-in for net.minecraft.server.level.ServerPlayer: only what Atomix uses.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

// A player on the server, with its game mode (use and break actions) and the menus it opens.
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    // Id of the last menu opened: 1..100, counting round.
    private int containerCounter;
    // What openMenu's writer put in the buffer for the client, and the id the menu got.
    public byte[] lastMenuData;
    public int lastMenuId;
    // The title the provider gave the last menu opened (the client's screen shows it).
    public Component lastMenuTitle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) m_9236_();
    }

    // Opens the provider's menu: a new id, the server menu built by the provider, and the extra data
    // written for the client (kept in lastMenuData). Empty when the provider gives no menu.
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (f_36096_ != f_36095_) {
            m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, f_36093_, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        if (extraDataWriter != null) {
            extraDataWriter.accept(buffer);
        }
        lastMenuData = buffer.toByteArray();
        lastMenuId = containerCounter;
        lastMenuTitle = provider.m_5446_();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }
}
