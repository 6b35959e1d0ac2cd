// Stand-in for net.minecraft.network.Connection: only what Atomix uses.
package net.minecraft.network;

// The link between client and server. In the stand-in both sides run in one process, so a
// connection only says which side received a packet.
public class Connection {
    private final boolean clientSide;

    public Connection(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }
}
