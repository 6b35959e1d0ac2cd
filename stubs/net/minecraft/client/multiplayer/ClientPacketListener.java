// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: only what Atomix uses.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

// The client's end of its connection to the server. Both run in one process here: what the server
// would send is taken from it at each client tick (receive), and what the client sends is done on
// the server at once.
//  - On joining, the client level copies every loaded chunk: blocks, and block entities through
//    their update tag (getUpdateTag / handleUpdateTag).
//  - Each tick: the server's time; every block the server level marked for clients (sendBlockUpdated)
//    with its block entity's update packet (getUpdatePacket / onDataPacket); the player's position;
//    the messages the server sent the player; the menu the server opened or closed, and the open
//    menu's data values and slots.
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;
    private final ClientLevel level;
    private final Connection connection = new Connection(true);
    @Nullable
    private LocalPlayer player;
    // The server menu the client's open menu was built for (null while only the inventory is open).
    @Nullable
    private AbstractContainerMenu shownMenu;
    private int chatMessagesSeen;
    private int actionBarMessagesSeen;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer, ClientLevel level) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        this.level = level;
    }

    // Plain (login): the level as the server has it now.
    public void joinLevel(LocalPlayer player) {
        this.player = player;
        ServerLevel serverLevel = serverPlayer.serverLevel();
        serverLevel.takeBlockUpdates();
        for (LevelChunk chunk : serverLevel.getLoadedChunks()) {
            chunk.getBlockStates().forEach(level::applyBlock);
            for (BlockEntity serverBlockEntity : chunk.m_62954_().values()) {
                BlockEntity clientBlockEntity = level.m_7702_(serverBlockEntity.m_58899_());
                if (clientBlockEntity != null && clientBlockEntity.m_58903_() == serverBlockEntity.m_58903_()) {
                    clientBlockEntity.handleUpdateTag(serverBlockEntity.m_5995_());
                }
            }
        }
        chatMessagesSeen = serverPlayer.receivedMessages.size();
        actionBarMessagesSeen = serverPlayer.actionBarMessages.size();
        receive();
    }

    // Plain: what the server sent since the last client tick.
    public void receive() {
        ServerLevel serverLevel = serverPlayer.serverLevel();
        level.setGameTime(serverLevel.m_46467_());
        for (BlockPos pos : serverLevel.takeBlockUpdates()) {
            BlockState state = serverLevel.m_8055_(pos);
            level.applyBlock(pos, state);
            BlockEntity blockEntity = serverLevel.m_7702_(pos);
            if (blockEntity != null) {
                Packet<ClientGamePacketListener> packet = blockEntity.m_58483_();
                if (packet != null) {
                    packet.handle(this);
                }
            }
        }
        followPlayer();
        receiveMessages();
        receiveMenu();
    }

    // handleBlockEntityData: the packet goes to the client's block entity of that type at its position.
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = level.m_7702_(packet.getPos());
        if (blockEntity != null && blockEntity.m_58903_() == packet.getType()) {
            blockEntity.onDataPacket(connection, packet);
        }
    }

    private void followPlayer() {
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        player.setYRot(serverPlayer.m_146908_());
        player.setXRot(serverPlayer.getXRot());
        player.setShiftKeyDown(serverPlayer.m_6144_());
        player.setCreative(serverPlayer.m_7500_());
    }

    private void receiveMessages() {
        List<Component> chat = serverPlayer.receivedMessages;
        while (chatMessagesSeen < chat.size()) {
            player.receivedMessages.add(chat.get(chatMessagesSeen++));
        }
        List<Component> actionBar = serverPlayer.actionBarMessages;
        while (actionBarMessagesSeen < actionBar.size()) {
            player.actionBarMessages.add(actionBar.get(actionBarMessagesSeen++));
        }
    }

    // A menu the server opened gets its client menu and screen (MenuScreens); a menu the server
    // closed closes here too. Then the player's inventory and the open menu take the server's values.
    private void receiveMenu() {
        AbstractContainerMenu serverMenu = serverPlayer.f_36096_;
        if (serverMenu == serverPlayer.f_36095_) {
            if (shownMenu != null) {
                shownMenu = null;
                player.clientSideCloseContainer();
            }
        } else if (serverMenu != shownMenu) {
            shownMenu = serverMenu;
            if (player.f_36096_ != player.f_36095_) {
                player.clientSideCloseContainer();
            }
            MenuScreens.create(serverMenu.m_6772_(), minecraft, serverMenu.f_38840_, serverPlayer.lastMenuTitle,
                    new FriendlyByteBuf(serverPlayer.lastMenuData));
        }
        serverPlayer.f_36095_.syncTo(player.f_36095_);
        if (shownMenu != null && player.f_36096_ != player.f_36095_ && player.f_36096_.f_38840_ == shownMenu.f_38840_) {
            shownMenu.syncTo(player.f_36096_);
        }
    }

    // ---- sent by the client ----

    // The server's open menu with that id presses its button, if the player may still use it.
    public void sendButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6875_(serverPlayer)) {
            menu.m_6366_(serverPlayer, buttonId);
        }
    }

    public void sendContainerClick(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6875_(serverPlayer)) {
            menu.m_150399_(slotId, button, clickType, serverPlayer);
        }
    }

    public void sendContainerClose(int containerId) {
        if (serverPlayer.f_36096_.f_38840_ == containerId && serverPlayer.f_36096_ != serverPlayer.f_36095_) {
            serverPlayer.m_6915_();
        }
        shownMenu = null;
    }

    public InteractionResult sendUseItemOn(InteractionHand hand, BlockHitResult hitResult) {
        return serverPlayer.gameMode.useItemOn(serverPlayer, serverPlayer.serverLevel(), serverPlayer.m_21120_(hand),
                hand, hitResult);
    }

    public InteractionResult sendUseItem(InteractionHand hand) {
        return serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.serverLevel(), serverPlayer.m_21120_(hand), hand);
    }
}
