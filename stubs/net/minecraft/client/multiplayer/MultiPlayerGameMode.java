// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: only what Atomix uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;

// The client's side of the player's actions: each is sent to the server, which does it. The client
// does not predict: what changed comes back with the next sync.
public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    // handleInventoryButtonClick(containerId, buttonId): the server's open menu gets clickMenuButton
    public void m_105208_(int containerId, int buttonId) {
        connection.sendButtonClick(containerId, buttonId);
    }

    // Plain (handleInventoryMouseClick): a click on a slot of the open menu.
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, LocalPlayer player) {
        connection.sendContainerClick(containerId, slotId, button, clickType);
    }

    // Plain (useItemOn): right-click on a block with the item in the hand.
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        return connection.sendUseItemOn(hand, hitResult);
    }

    // Plain (useItem): right-click in the air.
    public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
        return connection.sendUseItem(hand);
    }
}
