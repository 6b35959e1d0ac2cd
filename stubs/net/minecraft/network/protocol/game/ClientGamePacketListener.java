// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener: only what Atomix uses.
package net.minecraft.network.protocol.game;

// The client's side of the game connection: what it does with each packet the server sends.
public interface ClientGamePacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
