/*
 * Plain item that can show a colored name and, when an addon mod name is given, an addon line in
 * its tooltip. If no color is given, the base name is left as it is.
 */
package hu.renvetra.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ColoredNameItem extends Item {
	private final ChatFormatting nameColor;
	@Nullable
	private final String addonModName;

	public ColoredNameItem(Properties properties, @Nullable ChatFormatting nameColor) {
		this(properties, nameColor, null);
	}

	public ColoredNameItem(Properties properties, @Nullable ChatFormatting nameColor, @Nullable String addonModName) {
		super(properties);
		this.nameColor = nameColor;
		this.addonModName = addonModName;
	}

	@Override
	public Component m_7626_(ItemStack stack) {
		Component name = super.m_7626_(stack);
		// A null nameColor returns the base name unchanged. Otherwise nameColor is applied to the
		// result of m_6881_ on that name.
		return this.nameColor == null ? name : name.m_6881_().m_130940_(this.nameColor);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);

		// Items made without an addon name add nothing beyond the base tooltip.
		if (this.addonModName == null) {
			return;
		}

		// When Screen.m_96638_() is true the line naming the addon mod is shown; otherwise a
		// darker hold_shift hint takes its place.
		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237110_("tooltip.atomix.addon_atom", this.addonModName)
				.m_130940_(ChatFormatting.GRAY));
		} else {
			tooltip.add(Component.m_237115_("tooltip.atomix.hold_shift")
				.m_130940_(ChatFormatting.DARK_GRAY));
		}
	}
}
