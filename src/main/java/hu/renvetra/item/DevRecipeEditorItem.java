/*
 * Opens the dev recipe editor when the item is used: on the server the player gets a
 * DevRecipeEditorMenu titled by the item.atomix.dev_recipe_editor translation key, and the stack
 * for the hand comes back unchanged.
 */
package hu.renvetra.item;

import hu.renvetra.menu.DevRecipeEditorMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class DevRecipeEditorItem extends Item {
	public DevRecipeEditorItem(Properties properties) {
		super(properties);
	}

	/**
	 * Only the server opens the editor menu; each side returns the result for its own side.
	 */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// The ServerPlayer pattern supplies the server-side player that NetworkHooks.openScreen
		// needs; the provider's lambda builds the menu from the container id, inventory and player
		// it is handed.
		if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
			NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
				(containerId, inventory, menuPlayer) -> new DevRecipeEditorMenu(containerId, inventory, menuPlayer),
				Component.m_237115_("item.atomix.dev_recipe_editor")));
		}
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}
}
