// Stand-in for net.minecraft.network.protocol.Packet: only what Atomix uses.
package net.minecraft.network.protocol;

// A message from one side to the other; the receiving side hands it to its listener.
public interface Packet<T> {
    void handle(T listener);
}
