// Stand-in for net.minecraft.client.player.LocalPlayer: only what Atomix uses.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

// The player of this client, in the client level. Its position follows the server's player.
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, UUID uuid, String name) {
        super(level, uuid, name);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    // closeContainer: the server is told, then the client's menu and screen close.
    @Override
    public void m_6915_() {
        connection.sendContainerClose(f_36096_.f_38840_);
        clientSideCloseContainer();
    }

    // Plain (clientSideCloseContainer): the menu is dropped and the screen closes, without telling the server.
    public void clientSideCloseContainer() {
        super.m_6915_();
        if (minecraft.f_91080_ != null) {
            minecraft.m_91152_(null);
        }
    }
}
