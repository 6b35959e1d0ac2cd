/*
 * Runs a powered charging machine that feeds items one at a time into a core item's stored
 * progress and, once a recipe's ingredient and fragment costs are met, replaces that core with the
 * recipe's result in the output slot. The static tick drives processCoreRecipe and then
 * tryAutoOutput; processCoreRecipe resolves a recipe through getActiveRecipe, absorbs through
 * either the recipe-specific or the unassigned path, and finishes through finishRecipe. A core
 * with no stored recipe id collects progress under generic "__item__" keys until one recipe fits
 * or a fitting one is complete; that progress then moves to the recipe's own keys and the id is
 * written onto the core. Inventory, upgrade and energy changes call m_6596_ and syncToClient, and
 * the whole state is saved to and loaded from one tag.
 */
package hu.renvetra.block.entity;

import hu.renvetra.block.CoreChargerBlock;
import hu.renvetra.config.AtomixConfig;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.menu.CoreChargerMenu;
import hu.renvetra.recipe.CoreChargerRecipe;
import hu.renvetra.recipe.ModCoreChargerRecipes;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class CoreChargerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Indexes into itemHandler; canPipeInsert decides which items the sided handler lets into
     * each, and OUTPUT_SLOT is the only slot it lets anything out of.
     */
    public static final int INPUT_SLOT_FRAGMENT = 0;
    public static final int INPUT_SLOT_BLOCK = 1;
    public static final int INPUT_SLOT_CORE_BASE = 2;
    public static final int OUTPUT_SLOT = 3;

    /**
     * SLOT_COUNT sizes itemHandler; UPGRADE_SLOTS sizes upgradeHandler, of which only slot 0 is
     * read, by hasCollectorUpgrade.
     */
    private static final int SLOT_COUNT = 4;
    private static final int UPGRADE_SLOTS = 3;

    /**
     * Every content change calls m_6596_ and syncToClient, so the tag that is saved and sent stays
     * in step with the slots.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            CoreChargerBlockEntity.this.m_6596_();
            CoreChargerBlockEntity.this.syncToClient();
        }

        @Override
        public int getSlotLimit(int slot) {
            // The core slot is capped at 1 because progress lives on that one stack's tag and
            // finishRecipe removes exactly one core.
            return slot == INPUT_SLOT_CORE_BASE ? 1 : super.getSlotLimit(slot);
        }
    };

    /**
     * Same change hooks as itemHandler, so inserting or removing an upgrade is saved and synced.
     */
    private final ItemStackHandler upgradeHandler = new ItemStackHandler(UPGRADE_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            CoreChargerBlockEntity.this.m_6596_();
            CoreChargerBlockEntity.this.syncToClient();
        }
    };

    /**
     * Empty until onLoad builds them and invalidated in invalidateCaps; getCapability hands these
     * out only to the back side for items and to the bottom or a null side for energy.
     */
    private LazyOptional<IItemHandler> backItemHandler = LazyOptional.empty();
    private LazyOptional<IEnergyStorage> bottomEnergyHandler = LazyOptional.empty();

    /**
     * Built during field initialisation, so capacity and receive rate come from the config values
     * at that moment, while the per-absorb cost is read from the config on each use.
     */
    private final MachineEnergyStorage energyStorage = new MachineEnergyStorage();

    /**
     * Exposes live values to the menu instead of a stored array: index 0 is stored energy, 1 is
     * capacity, 2 is the auto-output flag as 1 or 0, and any other index reads 0.
     */
    private final ContainerData containerData = new SimpleContainerData(3) {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> energyStorage.getEnergyStored();
                case 1 -> energyStorage.getMaxEnergyStored();
                case 2 -> autoOutputEnabled ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Only energy, clamped by setEnergy, and the auto-output flag can be written back;
            // index 1 is ignored because capacity comes from the config.
            if (index == 0) {
                energyStorage.setEnergy(value);
            } else if (index == 2) {
                autoOutputEnabled = value != 0;
            }
        }

        @Override
        public int m_6499_() {
            return 3;
        }
    };

    /**
     * Ticks counted since the last absorb attempt; processCoreRecipe resets it when there is
     * nothing to do or the output is blocked, and finishRecipe resets it too. It is saved, so a
     * partly counted interval survives a reload.
     */
    private int absorbTicks;
    /**
     * Saved under "autoOutput" and mirrored at index 2 of containerData.
     */
    private boolean autoOutputEnabled;
    /**
     * Starts at Long.MIN_VALUE so the first markClientParticleTick call for any real game time
     * returns true.
     */
    private long lastClientParticleTick = Long.MIN_VALUE;

    public CoreChargerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CORE_CHARGER.get(), pos, state);
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_)
                .m_82377_(1.0D, 1.0D, 1.0D)
                .m_82363_(0.0D, 2.0D, 0.0D);
    }

    /**
     * Does nothing when level.f_46443_ is set. Processing runs before auto-output so a result
     * finished this tick can be pushed out in the same tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CoreChargerBlockEntity charger) {
        if (level.f_46443_) {
            return;
        }
        charger.processCoreRecipe();
        charger.tryAutoOutput();
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public ItemStackHandler getUpgradeHandler() {
        return upgradeHandler;
    }

    public boolean hasCollectorUpgrade() {
        ItemStack upgrade = upgradeHandler.getStackInSlot(0);
        return !upgrade.m_41619_() && upgrade.m_150930_(ModItems.COLLECTOR_UPGRADE.get());
    }

    public ContainerData getContainerData() {
        return containerData;
    }

    public boolean isAutoOutputEnabled() {
        return autoOutputEnabled;
    }

    public int getCurrentEnergyPerAbsorb() {
        return AtomixConfig.coreChargerEnergyPerAbsorb();
    }

    /**
     * True when a resolved recipe has room in the output, or unassigned progress can still absorb
     * something, and the buffer holds at least one absorb's cost. The && binds tighter than ||, so
     * the energy check covers both cases. Calling getActiveRecipe here can write a recipe id onto
     * the core as a side effect.
     */
    public boolean isWorking() {
        CoreChargerRecipe recipe = getActiveRecipe();
        return (recipe != null && canOutputRecipe(recipe) || canAbsorbUnassignedProgress())
                && energyStorage.getEnergyStored() >= AtomixConfig.coreChargerEnergyPerAbsorb();
    }

    /**
     * Lets only the first caller per game time through: two calls with gameTime 100 return true
     * then false, and a call with 101 returns true again.
     */
    public boolean markClientParticleTick(long gameTime) {
        if (lastClientParticleTick == gameTime) {
            return false;
        }
        lastClientParticleTick = gameTime;
        return true;
    }

    /**
     * Counts recipes for the inserted core type that accept the block-slot item, ignoring any
     * progress already on the core; zero when the core slot holds no base core or the block slot
     * is empty.
     */
    public int getMatchingRecipeCountForInput() {
        ItemStack coreStack = itemHandler.getStackInSlot(INPUT_SLOT_CORE_BASE);
        ItemStack inputStack = itemHandler.getStackInSlot(INPUT_SLOT_BLOCK);
        if (!isBaseCoreItem(coreStack) || inputStack.m_41619_()) {
            return 0;
        }

        int count = 0;
        for (CoreChargerRecipe recipe : ModCoreChargerRecipes.all()) {
            if (coreStack.m_150930_(recipe.baseCore().get()) && recipe.accepts(inputStack)) {
                count++;
            }
        }
        return count;
    }

    public void setAutoOutputEnabled(boolean autoOutputEnabled) {
        // An unchanged value returns early, so setting the same state neither marks nor syncs.
        if (this.autoOutputEnabled == autoOutputEnabled) {
            return;
        }
        this.autoOutputEnabled = autoOutputEnabled;
        this.m_6596_();
        syncToClient();
    }

    private void syncToClient() {
        // Skipped before the level is set and when level.f_46443_ is set; the same block state is
        // passed as both old and new.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Each call is one server tick. Example with an interval of 20 ticks and a cost of 100 per
     * absorb: the counter climbs to 20 and resets, and with 150 energy stored one item is
     * absorbed, leaving 50; at the next interval the energy check fails and the counter starts
     * over, so nothing is taken until a later interval finds enough energy.
     */
    private void processCoreRecipe() {
        CoreChargerRecipe recipe = getActiveRecipe();
        // Nothing can be absorbed on either path, so the interval restarts from zero rather than
        // carrying old ticks.
        if (recipe == null && !canAbsorbUnassignedProgress()) {
            absorbTicks = 0;
            return;
        }
        // A blocked output stops the whole recipe, including absorbing more ingredients, so
        // nothing is consumed for a core that could not be finished.
        if (recipe != null && !canOutputRecipe(recipe)) {
            absorbTicks = 0;
            return;
        }

        absorbTicks++;
        // Below the interval only the counter changes; m_6596_ still runs because absorbTicks is
        // part of the saved state.
        if (absorbTicks < getAbsorbIntervalTicks()) {
            this.m_6596_();
            return;
        }

        // Reset before the energy check, so a failed check costs a full interval of waiting.
        absorbTicks = 0;
        if (!energyStorage.hasEnoughEnergy(AtomixConfig.coreChargerEnergyPerAbsorb())) {
            return;
        }

        // Energy is charged only when an item was actually taken; an attempt that absorbs nothing
        // costs nothing.
        boolean changed = recipe == null
                ? absorbUnassignedProgress()
                : absorbRecipeIngredients(recipe);
        if (changed) {
            energyStorage.consumeEnergy(AtomixConfig.coreChargerEnergyPerAbsorb());
        }

        // Resolved again because the absorb may have locked a recipe onto an unassigned core or
        // filled its last cost. Finishing takes no extra energy but is only reached after the
        // energy check above has passed.
        recipe = getActiveRecipe();
        if (recipe != null && isRecipeComplete(recipe)) {
            finishRecipe(recipe);
            changed = true;
        }
        if (changed) {
            this.m_6596_();
            syncToClient();
        }
    }

    /**
     * Resolves the recipe for the core slot, and it can change the core. If the core has no stored
     * recipe id but exactly one recipe fits its progress, or its progress completes a recipe that
     * fits, the generic progress moves to that recipe's keys and the id is written onto the core. Returns null unless the core has
     * progress, a fragment can go in, or an ingredient can go in.
     */
    @Nullable
    private CoreChargerRecipe getActiveRecipe() {
        ItemStack fragmentStack = itemHandler.getStackInSlot(INPUT_SLOT_FRAGMENT);
        ItemStack blockStack = itemHandler.getStackInSlot(INPUT_SLOT_BLOCK);
        ItemStack coreStack = itemHandler.getStackInSlot(INPUT_SLOT_CORE_BASE);
        if (!isBaseCoreItem(coreStack)) {
            return null;
        }

        // A stored id takes priority; without one the recipe comes from getUniqueCandidateRecipe
        // and is then written onto the core.
        CoreChargerRecipe storedRecipe = ModCoreChargerRecipes.getById(CrystalModelItem.getChargeRecipe(coreStack));
        CoreChargerRecipe recipe = storedRecipe != null ? storedRecipe : getUniqueCandidateRecipe(coreStack);
        if (recipe == null) {
            return null;
        }
        if (storedRecipe == null) {
            migrateGenericProgressToRecipeKeys(coreStack, recipe);
            CrystalModelItem.setChargeRecipe(coreStack, recipe.id());
            itemHandler.setStackInSlot(INPUT_SLOT_CORE_BASE, coreStack);
        }
        // Rejects a stored recipe that belongs to a different core type than the one in the slot.
        if (!coreStack.m_150930_(recipe.baseCore().get())) {
            return null;
        }

        boolean hasProgress = CrystalModelItem.hasChargeProgress(coreStack);
        // Fragments count as absorbable when the core already holds enough or a fragment is
        // waiting, so a fully charged core still resolves and can be finished.
        boolean canAbsorbFragment = CrystalModelItem.getChargedFragments(coreStack) >= recipe.fragmentCost()
                || fragmentStack.m_150930_(ModItems.CORE_FRAGMENT.get());
        boolean canAbsorbIngredient = hasIngredientProgressOrInput(coreStack, blockStack, recipe);
        return hasProgress || canAbsorbFragment || canAbsorbIngredient ? recipe : null;
    }

    /**
     * Returns the first candidate, in ModCoreChargerRecipes.all() order, whose ingredients and
     * fragments are already complete; otherwise the only candidate when exactly one remains.
     * Example: two candidates with neither complete give null, and progress stays generic.
     */
    @Nullable
    private static CoreChargerRecipe getUniqueCandidateRecipe(ItemStack coreStack) {
        List<CoreChargerRecipe> candidates = getCandidateRecipes(coreStack);
        for (CoreChargerRecipe recipe : candidates) {
            if (areIngredientsCompleteForCandidate(coreStack, recipe)
                    && CrystalModelItem.getChargedFragments(coreStack) >= recipe.fragmentCost()) {
                return recipe;
            }
        }
        return candidates.size() == 1 ? candidates.get(0) : null;
    }

    /**
     * Checks the same two cases as absorbUnassignedProgress without changing anything, so when no
     * recipe resolves, processCoreRecipe counts ticks only if that path has something to take.
     * Only cores with no stored recipe id qualify.
     */
    private boolean canAbsorbUnassignedProgress() {
        ItemStack coreStack = itemHandler.getStackInSlot(INPUT_SLOT_CORE_BASE);
        if (!isBaseCoreItem(coreStack) || !CrystalModelItem.getChargeRecipe(coreStack).isEmpty()) {
            return false;
        }

        List<CoreChargerRecipe> candidates = getCandidateRecipes(coreStack);
        if (candidates.isEmpty()) {
            return false;
        }

        ItemStack blockStack = itemHandler.getStackInSlot(INPUT_SLOT_BLOCK);
        // The block slot is tried first: it qualifies when some candidate still has room for one
        // more of that item.
        if (!blockStack.m_41619_() && !getCandidateRecipesAfterAdding(coreStack, blockStack).isEmpty()) {
            return true;
        }

        ItemStack fragmentStack = itemHandler.getStackInSlot(INPUT_SLOT_FRAGMENT);
        if (!fragmentStack.m_150930_(ModItems.CORE_FRAGMENT.get())) {
            return false;
        }
        int fragments = CrystalModelItem.getChargedFragments(coreStack);
        // A fragment qualifies only once some candidate has all its ingredients and still lacks
        // fragments, so fragments never go in ahead of ingredients.
        for (CoreChargerRecipe candidate : candidates) {
            if (areIngredientsCompleteForCandidate(coreStack, candidate) && fragments < candidate.fragmentCost()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes at most one item per call, preferring the block slot over the fragment slot, records
     * it as generic progress or a fragment count, then tries to lock a recipe. The return value
     * decides whether energy is charged.
     */
    private boolean absorbUnassignedProgress() {
        ItemStack fragmentStack = itemHandler.getStackInSlot(INPUT_SLOT_FRAGMENT);
        ItemStack blockStack = itemHandler.getStackInSlot(INPUT_SLOT_BLOCK);
        ItemStack coreStack = itemHandler.getStackInSlot(INPUT_SLOT_CORE_BASE);
        if (!isBaseCoreItem(coreStack)) {
            return false;
        }

        List<CoreChargerRecipe> candidates = getCandidateRecipes(coreStack);
        if (candidates.isEmpty()) {
            return false;
        }

        List<CoreChargerRecipe> candidatesAfterAdding = getCandidateRecipesAfterAdding(coreStack, blockStack);
        if (!blockStack.m_41619_() && !candidatesAfterAdding.isEmpty()) {
            // Stored under the item's generic key rather than a recipe key because several recipes
            // may still want it. Example: the third iron dust raises "__item__atomix:iron_dust"
            // from 2 to 3.
            String key = getGenericIngredientKey(blockStack);
            CrystalModelItem.setChargedIngredient(
                    coreStack,
                    key,
                    CrystalModelItem.getChargedIngredient(coreStack, key) + 1
            );
            itemHandler.extractItem(INPUT_SLOT_BLOCK, 1, false);
            lockRecipeIfUnique(coreStack);
            // Writing the core back stores its updated tag in the slot and fires
            // onContentsChanged, which marks and syncs.
            itemHandler.setStackInSlot(INPUT_SLOT_CORE_BASE, coreStack);
            return true;
        }

        int fragments = CrystalModelItem.getChargedFragments(coreStack);
        if (fragmentStack.m_150930_(ModItems.CORE_FRAGMENT.get())
                && candidates.stream().anyMatch(candidate -> areIngredientsCompleteForCandidate(coreStack, candidate)
                && fragments < candidate.fragmentCost())) {
            itemHandler.extractItem(INPUT_SLOT_FRAGMENT, 1, false);
            CrystalModelItem.setChargedFragments(coreStack, fragments + 1);
            lockRecipeIfUnique(coreStack);
            itemHandler.setStackInSlot(INPUT_SLOT_CORE_BASE, coreStack);
            return true;
        }
        return false;
    }

    /**
     * Every recipe whose core type, fragment count and stored progress can still lead to it; an
     * empty list means the core's progress fits no recipe.
     */
    private static List<CoreChargerRecipe> getCandidateRecipes(ItemStack coreStack) {
        List<CoreChargerRecipe> candidates = new ArrayList<>();
        for (CoreChargerRecipe recipe : ModCoreChargerRecipes.all()) {
            if (matchesCurrentProgress(recipe, coreStack)) {
                candidates.add(recipe);
            }
        }
        return candidates;
    }

    /**
     * Keeps candidates where some ingredient accepts the item and, counting the item's own generic
     * key plus that ingredient's recipe-specific progress, still has room for one more. Example:
     * cost 4 with 3 already held qualifies; with 4 held it does not.
     */
    private static List<CoreChargerRecipe> getCandidateRecipesAfterAdding(ItemStack coreStack, ItemStack inputStack) {
        if (inputStack.m_41619_()) {
            return List.of();
        }

        String key = getGenericIngredientKey(inputStack);
        List<CoreChargerRecipe> candidates = new ArrayList<>();
        for (CoreChargerRecipe recipe : ModCoreChargerRecipes.all()) {
            if (!matchesCurrentProgress(recipe, coreStack)) {
                continue;
            }
            for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
                if (ingredient.matches(inputStack)
                        && CrystalModelItem.getChargedIngredient(coreStack, key)
                        + getRecipeSpecificProgress(coreStack, ingredient) < ingredient.cost()) {
                    candidates.add(recipe);
                    break;
                }
            }
        }
        return candidates;
    }

    /**
     * A recipe fits when the core is its base core, fragments do not exceed its fragment cost, and
     * no stored progress overshoots it.
     */
    private static boolean matchesCurrentProgress(CoreChargerRecipe recipe, ItemStack coreStack) {
        if (!coreStack.m_150930_(recipe.baseCore().get())
                || CrystalModelItem.getChargedFragments(coreStack) > recipe.fragmentCost()) {
            return false;
        }

        CompoundTag tag = coreStack.m_41783_();
        CompoundTag chargedIngredients = tag != null && tag.m_128441_("atomix_charge_ingredients")
                ? tag.m_128469_("atomix_charge_ingredients")
                : new CompoundTag();
        // Every positive generic entry must map to one of the recipe's ingredients and, added to
        // that ingredient's recipe-specific progress, stay within its cost. Example: 3 generic
        // iron dust against a cost of 2 rules the recipe out. Zero entries, as left by
        // clearGenericProgressForIngredient, are skipped.
        for (String key : chargedIngredients.m_128431_()) {
            if (!key.startsWith("__item__")) {
                continue;
            }
            int amount = chargedIngredients.m_128451_(key);
            if (amount <= 0) {
                continue;
            }
            CoreChargerRecipe.IngredientEntry ingredient = findIngredientByGenericKey(recipe, key);
            if (ingredient == null
                    || amount + getRecipeSpecificProgress(coreStack, ingredient) > ingredient.cost()) {
                return false;
            }
        }
        // Recipe-specific keys are checked on their own too, since they lack the prefix and the
        // loop above skips them.
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            if (getRecipeSpecificProgress(coreStack, ingredient) > ingredient.cost()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts both kinds of progress, so it works before and after migration; a recipe with no
     * ingredients is always complete here.
     */
    private static boolean areIngredientsCompleteForCandidate(ItemStack coreStack, CoreChargerRecipe recipe) {
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            int amount = getGenericProgressForIngredient(coreStack, ingredient)
                    + getRecipeSpecificProgress(coreStack, ingredient);
            if (amount < ingredient.cost()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Locks when exactly one recipe still fits, or when the progress completes a recipe that fits
     * (the first in ModCoreChargerRecipes.all() order). Otherwise the core stays unassigned and
     * keeps generic progress.
     */
    private static void lockRecipeIfUnique(ItemStack coreStack) {
        CoreChargerRecipe recipe = getUniqueCandidateRecipe(coreStack);
        if (recipe == null) {
            return;
        }
        migrateGenericProgressToRecipeKeys(coreStack, recipe);
        CrystalModelItem.setChargeRecipe(coreStack, recipe.id());
    }

    /**
     * Moves all generic progress matching each ingredient onto the ingredient's own key, then
     * zeroes those generic entries. Example: generic 2 plus specific 1 becomes specific 3 and
     * generic 0.
     */
    private static void migrateGenericProgressToRecipeKeys(ItemStack coreStack, CoreChargerRecipe recipe) {
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            int genericAmount = getGenericProgressForIngredient(coreStack, ingredient);
            if (genericAmount <= 0) {
                continue;
            }
            CrystalModelItem.setChargedIngredient(
                    coreStack,
                    ingredient.key(),
                    getRecipeSpecificProgress(coreStack, ingredient) + genericAmount
            );
            clearGenericProgressForIngredient(coreStack, ingredient);
        }
    }

    @Nullable
    private static CoreChargerRecipe.IngredientEntry findIngredientByGenericKey(CoreChargerRecipe recipe, String genericKey) {
        // The key is turned back into an item so the recipe's ingredient matchers can test it; the
        // first ingredient that accepts it wins.
        ItemStack genericStack = getStackFromGenericIngredientKey(genericKey);
        if (genericStack.m_41619_()) {
            return null;
        }
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            if (ingredient.matches(genericStack)) {
                return ingredient;
            }
        }
        return null;
    }

    /**
     * Reads progress under the ingredient's own key, as written once a recipe is locked.
     */
    private static int getRecipeSpecificProgress(ItemStack coreStack, CoreChargerRecipe.IngredientEntry ingredient) {
        return CrystalModelItem.getChargedIngredient(coreStack, ingredient.key());
    }

    /**
     * Builds the generic per-item key from the registry id. Example: item id "atomix:iron_dust"
     * gives "__item__atomix:iron_dust". Items with no registry id all share one key.
     */
    private static String getGenericIngredientKey(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return itemId == null
                ? "__item__unknown"
                : "__item__" + itemId;
    }

    /**
     * Reverses a generic key by splitting at the ':' after the prefix, or at the first '_' in a
     * key saved before ids kept their ':'. Example: "atomix:iron_dust" becomes namespace "atomix",
     * path "iron_dust". Keys without the prefix, with nothing on one side of the split, or naming
     * no registered item give an empty stack.
     */
    private static ItemStack getStackFromGenericIngredientKey(String genericKey) {
        if (!genericKey.startsWith("__item__")) {
            return ItemStack.f_41583_;
        }
        String id = genericKey.substring("__item__".length());
        int separator = id.contains(":") ? id.indexOf(':') : id.indexOf('_');
        if (separator <= 0 || separator >= id.length() - 1) {
            return ItemStack.f_41583_;
        }
        ResourceLocation itemId = new ResourceLocation(id.substring(0, separator), id.substring(separator + 1));
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * Sums every generic entry whose rebuilt item the ingredient accepts, so several item ids
     * matching one ingredient add up. Unprefixed recipe keys rebuild to an empty stack and are
     * left out; a core with no ingredient tag gives 0.
     */
    private static int getGenericProgressForIngredient(ItemStack coreStack, CoreChargerRecipe.IngredientEntry ingredient) {
        CompoundTag tag = coreStack.m_41783_();
        if (tag == null || !tag.m_128441_("atomix_charge_ingredients")) {
            return 0;
        }
        CompoundTag chargedIngredients = tag.m_128469_("atomix_charge_ingredients");
        int total = 0;
        for (String key : chargedIngredients.m_128431_()) {
            ItemStack stack = getStackFromGenericIngredientKey(key);
            if (!stack.m_41619_() && ingredient.matches(stack)) {
                total += chargedIngredients.m_128451_(key);
            }
        }
        return total;
    }

    /**
     * Writes 0 to each matching generic entry instead of removing it; matchesCurrentProgress skips
     * such zero entries.
     */
    private static void clearGenericProgressForIngredient(ItemStack coreStack, CoreChargerRecipe.IngredientEntry ingredient) {
        CompoundTag tag = coreStack.m_41783_();
        if (tag == null || !tag.m_128441_("atomix_charge_ingredients")) {
            return;
        }
        CompoundTag chargedIngredients = tag.m_128469_("atomix_charge_ingredients");
        for (String key : chargedIngredients.m_128431_()) {
            ItemStack stack = getStackFromGenericIngredientKey(key);
            if (!stack.m_41619_() && ingredient.matches(stack)) {
                CrystalModelItem.setChargedIngredient(coreStack, key, 0);
            }
        }
    }

    /**
     * Recipe-locked path, taking at most one item per call. Ingredients are checked in recipe
     * order and the first unfinished one that accepts the block-slot item takes it; a fragment is
     * taken only when no ingredient was taken this call, every ingredient is complete and
     * fragments are short. Example: fragment cost 3, ingredients done, 1 fragment held, so one
     * fragment is taken and the count becomes 2.
     */
    private boolean absorbRecipeIngredients(CoreChargerRecipe recipe) {
        boolean changed = false;
        ItemStack fragmentStack = itemHandler.getStackInSlot(INPUT_SLOT_FRAGMENT);
        ItemStack blockStack = itemHandler.getStackInSlot(INPUT_SLOT_BLOCK);
        ItemStack coreStack = itemHandler.getStackInSlot(INPUT_SLOT_CORE_BASE);
        if (!isBaseCoreItem(coreStack) || !coreStack.m_150930_(recipe.baseCore().get())) {
            return false;
        }

        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            int absorbed = CrystalModelItem.getChargedIngredient(coreStack, ingredient.key());
            if (absorbed >= ingredient.cost() || !ingredient.matches(blockStack)) {
                continue;
            }
            itemHandler.extractItem(INPUT_SLOT_BLOCK, 1, false);
            CrystalModelItem.setChargedIngredient(coreStack, ingredient.key(), absorbed + 1);
            // The "block" ingredient is also mirrored into the core's charged-blocks count.
            if ("block".equals(ingredient.key())) {
                CrystalModelItem.setChargedBlocks(coreStack, absorbed + 1);
            }
            changed = true;
            break;
        }

        int absorbedFragments = CrystalModelItem.getChargedFragments(coreStack);
        if (!changed
                && areIngredientsComplete(coreStack, recipe)
                && absorbedFragments < recipe.fragmentCost()
                && fragmentStack.m_150930_(ModItems.CORE_FRAGMENT.get())) {
            itemHandler.extractItem(INPUT_SLOT_FRAGMENT, 1, false);
            CrystalModelItem.setChargedFragments(coreStack, absorbedFragments + 1);
            changed = true;
        }

        if (changed) {
            // Rewriting the id keeps isRecipeComplete's id check satisfied for this recipe.
            CrystalModelItem.setChargeRecipe(coreStack, recipe.id());
            itemHandler.setStackInSlot(INPUT_SLOT_CORE_BASE, coreStack);
        }
        return changed;
    }

    /**
     * Requires the stored id to name this recipe, so a recipe found only as a candidate is not
     * finished until it has been written onto the core.
     */
    private boolean isRecipeComplete(CoreChargerRecipe recipe) {
        ItemStack coreStack = itemHandler.getStackInSlot(INPUT_SLOT_CORE_BASE);
        return isBaseCoreItem(coreStack)
                && coreStack.m_150930_(recipe.baseCore().get())
                && CrystalModelItem.getChargeRecipe(coreStack).equals(recipe.id())
                && CrystalModelItem.getChargedFragments(coreStack) >= recipe.fragmentCost()
                && areIngredientsComplete(coreStack, recipe);
    }

    /**
     * Room exists when the output is empty, or it matches the result by ItemStack.m_150942_ and
     * its m_41613_ is still below m_41741_.
     */
    private boolean canOutputRecipe(CoreChargerRecipe recipe) {
        ItemStack outputStack = itemHandler.getStackInSlot(OUTPUT_SLOT);
        ItemStack result = recipe.result().get();
        return outputStack.m_41619_()
                || ItemStack.m_150942_(outputStack, result)
                && outputStack.m_41613_() < outputStack.m_41741_();
    }

    /**
     * The result is built before the core is removed; taking the core also discards all its
     * progress, since that progress lives on the core's tag.
     */
    private void finishRecipe(CoreChargerRecipe recipe) {
        ItemStack outputStack = itemHandler.getStackInSlot(OUTPUT_SLOT);
        ItemStack result = applyLuckBonus(recipe.result().get(), outputStack);
        itemHandler.extractItem(INPUT_SLOT_CORE_BASE, 1, false);

        if (outputStack.m_41619_()) {
            itemHandler.setStackInSlot(OUTPUT_SLOT, result);
        } else {
            // A non-empty output has already passed canOutputRecipe, so it is grown by the
            // result's count and written back to fire the change hooks.
            outputStack.m_41769_(result.m_41613_());
            itemHandler.setStackInSlot(OUTPUT_SLOT, outputStack);
        }

        this.absorbTicks = 0;
    }

    private ItemStack applyLuckBonus(ItemStack result, ItemStack outputStack) {
        return result;
    }

    /**
     * Read from the config on every tick, so a changed value applies at once; with 1 or less the
     * counter reaches it on the first tick and an absorb is attempted every tick.
     */
    private int getAbsorbIntervalTicks() {
        return AtomixConfig.coreChargerAbsorbTicks();
    }

    /**
     * Only works with a collector upgrade in upgrade slot 0; a non-positive amount returns an
     * empty stack without touching the output.
     */
    public ItemStack extractOutputForCollector(int amount) {
        if (amount <= 0 || !hasCollectorUpgrade()) {
            return ItemStack.f_41583_;
        }
        return itemHandler.extractItem(OUTPUT_SLOT, amount, false);
    }

    /**
     * Pushes the output to the block entity on the side given by FACING.m_122424_(), the same side
     * isBackSide treats as the back. Nothing happens without the FACING property, with an empty
     * output, or with no block entity there.
     */
    private void tryAutoOutput() {
        if (!autoOutputEnabled || this.f_58857_ == null || this.f_58857_.f_46443_) {
            return;
        }

        ItemStack output = itemHandler.getStackInSlot(OUTPUT_SLOT);
        if (output.m_41619_() || !this.m_58900_().m_61138_(CoreChargerBlock.FACING)) {
            return;
        }
        Direction outputDirection = this.m_58900_().m_61143_(CoreChargerBlock.FACING).m_122424_();
        BlockEntity target = this.f_58857_.m_7702_(this.f_58858_.m_121945_(outputDirection));
        if (target == null) {
            return;
        }

        target.getCapability(ForgeCapabilities.ITEM_HANDLER, outputDirection.m_122424_()).ifPresent(handler -> {
            // A copy is offered slot by slot in order, so the real output changes only after the
            // total moved is known. Example: output 10, target accepts 6, remaining 4, and exactly
            // 6 are extracted.
            ItemStack remaining = output.m_41777_();
            for (int slot = 0; slot < handler.getSlots() && !remaining.m_41619_(); slot++) {
                remaining = handler.insertItem(slot, remaining, false);
            }
            int moved = output.m_41613_() - remaining.m_41613_();
            if (moved > 0) {
                itemHandler.extractItem(OUTPUT_SLOT, moved, false);
                this.m_6596_();
                syncToClient();
            }
        });
    }

    /**
     * Copies the seven slots, main inventory at indices 0 to 3 and upgrades at 4 to 6, into a
     * temporary container handed to Containers.m_19002_. The handlers themselves are not cleared
     * here.
     */
    public void dropContents() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) {
            return;
        }

        SimpleContainer container = new SimpleContainer(itemHandler.getSlots() + upgradeHandler.getSlots());
        for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
            container.m_6836_(slot, itemHandler.getStackInSlot(slot));
        }
        for (int slot = 0; slot < upgradeHandler.getSlots(); slot++) {
            container.m_6836_(itemHandler.getSlots() + slot, upgradeHandler.getStackInSlot(slot));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, container);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.atomix.core_charger");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // The menu gets containerData itself, so it reads live energy and the auto-output flag
        // through the overrides above.
        return new CoreChargerMenu(containerId, inventory, this, containerData);
    }

    @Override
    public void onLoad() {
        // Capabilities are built here rather than in the constructor; the back handler is created
        // with both input and output allowed.
        super.onLoad();
        backItemHandler = LazyOptional.of(() -> new CoreChargerSidedItemHandler(true, true));
        bottomEnergyHandler = LazyOptional.of(() -> energyStorage);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating lets holders of the old LazyOptional instances know to drop them.
        backItemHandler.invalidate();
        bottomEnergyHandler.invalidate();
    }

    /**
     * Item access exists only on the back side and is refused for a null side; energy is offered
     * on the bottom and to null-side callers, and every other capability goes to super.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            if (side != null && isBackSide(side)) {
                return backItemHandler.cast();
            }
            return LazyOptional.empty();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            if (side != null && side != Direction.DOWN) {
                return LazyOptional.empty();
            }
            return bottomEnergyHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    /**
     * False when the block state has no FACING property, which shuts off all item access through
     * getCapability.
     */
    private boolean isBackSide(Direction side) {
        if (!this.m_58900_().m_61138_(CoreChargerBlock.FACING)) {
            return false;
        }
        return side == this.m_58900_().m_61143_(CoreChargerBlock.FACING).m_122424_();
    }

    /**
     * Wraps itemHandler for neighbours: inserts are filtered by canPipeInsert and extraction is
     * limited to OUTPUT_SLOT, while setStackInSlot passes straight through without a filter.
     */
    private class CoreChargerSidedItemHandler implements IItemHandlerModifiable {
        private final boolean allowInput;
        private final boolean allowOutput;

        private CoreChargerSidedItemHandler(boolean allowInput, boolean allowOutput) {
            this.allowInput = allowInput;
            this.allowOutput = allowOutput;
        }

        @Override
        public int getSlots() {
            return itemHandler.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return itemHandler.getStackInSlot(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // A rejected insert returns the stack unchanged, meaning nothing was accepted.
            if (!allowInput || !canPipeInsert(slot, stack)) {
                return stack;
            }
            return itemHandler.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (!allowOutput || slot != OUTPUT_SLOT) {
                return ItemStack.f_41583_;
            }
            return itemHandler.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == INPUT_SLOT_CORE_BASE ? 1 : itemHandler.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return allowInput && canPipeInsert(slot, stack);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            itemHandler.setStackInSlot(slot, stack);
        }
    }

    /**
     * Fragments go only in the fragment slot, base cores only in the core slot, and the block slot
     * takes anything except fragments and items isCoreItem reports; the output slot takes nothing.
     */
    private boolean canPipeInsert(int slot, ItemStack stack) {
        return switch (slot) {
            case INPUT_SLOT_FRAGMENT -> stack.m_150930_(ModItems.CORE_FRAGMENT.get());
            case INPUT_SLOT_BLOCK -> !stack.m_150930_(ModItems.CORE_FRAGMENT.get()) && !isCoreItem(stack);
            case INPUT_SLOT_CORE_BASE -> isBaseCoreItem(stack);
            default -> false;
        };
    }

    /**
     * Matches by registry id: namespace "atomix" and a path ending in "_core", so
     * "atomix:rare_core" counts. It is broader than isBaseCoreItem, which accepts only the five
     * listed items.
     */
    private static boolean isCoreItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && "atomix".equals(key.m_135827_()) && key.m_135815_().endsWith("_core");
    }

    private static boolean isBaseCoreItem(ItemStack stack) {
        return stack.m_150930_(ModItems.BASIC_CORE.get())
                || stack.m_150930_(ModItems.STANDARD_CORE.get())
                || stack.m_150930_(ModItems.RARE_CORE.get())
                || stack.m_150930_(ModItems.EPIC_CORE.get())
                || stack.m_150930_(ModItems.LEGENDARY_CORE.get());
    }

    /**
     * True when any ingredient already has recipe-specific progress, or has room and accepts the
     * input stack. The && binds tighter than ||, so any progress at all suffices without a
     * matching input.
     */
    private static boolean hasIngredientProgressOrInput(ItemStack coreStack, ItemStack inputStack, CoreChargerRecipe recipe) {
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            int absorbed = CrystalModelItem.getChargedIngredient(coreStack, ingredient.key());
            if (absorbed > 0 || absorbed < ingredient.cost() && ingredient.matches(inputStack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only recipe-specific keys, so it is meaningful once generic progress has been
     * migrated.
     */
    private static boolean areIngredientsComplete(ItemStack coreStack, CoreChargerRecipe recipe) {
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            if (CrystalModelItem.getChargedIngredient(coreStack, ingredient.key()) < ingredient.cost()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts energy up to the configured receive rate, but its extract limit is 0 and
     * extractEnergy always returns 0, so only consumeEnergy lowers it.
     */
    private class MachineEnergyStorage extends EnergyStorage {
        private MachineEnergyStorage() {
            super(
                    AtomixConfig.coreChargerEnergyCapacity(),
                    AtomixConfig.coreChargerEnergyMaxReceive(),
                    0
            );
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated or zero transfers leave the state unchanged, so they skip marking and
            // syncing.
            if (received > 0 && !simulate) {
                CoreChargerBlockEntity.this.m_6596_();
                CoreChargerBlockEntity.this.syncToClient();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        private void setEnergy(int energy) {
            // Clamps to 0..capacity: with a capacity of 10000, 12000 becomes 10000 and -5 becomes
            // 0. Used both by containerData and when loading.
            this.energy = Math.max(0, Math.min(capacity, energy));
        }

        private boolean hasEnoughEnergy(int amount) {
            return energy >= amount;
        }

        private void consumeEnergy(int amount) {
            // Does nothing for a non-positive amount or when the buffer is short, so energy never
            // goes negative.
            if (amount <= 0 || energy < amount) {
                return;
            }
            energy -= amount;
            CoreChargerBlockEntity.this.m_6596_();
            CoreChargerBlockEntity.this.syncToClient();
        }
    }

    /**
     * Writes the five keys that m_142466_ reads back.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("inventory", itemHandler.serializeNBT());
        tag.m_128365_("upgrades", upgradeHandler.serializeNBT());
        tag.m_128405_("absorbTicks", absorbTicks);
        tag.m_128405_("energy", energyStorage.getEnergyStored());
        tag.m_128379_("autoOutput", autoOutputEnabled);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the full saved state, so a receiver sees inventory, upgrades,
        // energy and the auto-output flag.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        // A packet without a tag is ignored; otherwise it is applied through the same load path as
        // saved data.
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Inventory and upgrades are replaced only when their keys exist, while absorbTicks,
        // energy and autoOutput are read unconditionally; energy passes through setEnergy's clamp.
        if (tag.m_128441_("inventory")) {
            itemHandler.deserializeNBT(tag.m_128469_("inventory"));
        }
        if (tag.m_128441_("upgrades")) {
            upgradeHandler.deserializeNBT(tag.m_128469_("upgrades"));
        }
        this.absorbTicks = tag.m_128451_("absorbTicks");
        energyStorage.setEnergy(tag.m_128451_("energy"));
        this.autoOutputEnabled = tag.m_128471_("autoOutput");
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
