/*
 * Provides a container menu with a 3x3 input grid and one output slot, and turns what is placed
 * there into recipe JSON files written to disk. The menu's button handler picks one of four
 * actions from the button id. Two actions build a shaped crafting recipe from the grid. The other
 * two build a core charger recipe from a base core slot, a fragment cost slot and the remaining
 * grid slots. Each "save" writes into a data pack folder under the server's world and creates its
 * pack.mcmeta if needed. Each "export" writes under the mod's source data folder and removes the
 * matching data pack copy, so only the exported file remains.
 */
package hu.renvetra.menu;

import hu.renvetra.AtomixMod;
import hu.renvetra.registry.ModMenuTypes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;

public class DevRecipeEditorMenu extends AbstractContainerMenu {
  public static final int BUTTON_SAVE_CRAFTING = 0;
  public static final int BUTTON_SAVE_CORE_CHARGER = 1;
  public static final int BUTTON_EXPORT_CRAFTING = 2;
  public static final int BUTTON_EXPORT_CORE_CHARGER = 3;
  /**
   * Slots 0 to 8 of recipeContainer form the grid, read row by row with index x + y * 3. Slot 9 is
   * the output, so the container holds ten slots.
   */
  private static final int GRID_SIZE = 9;
  private static final int OUTPUT_SLOT = 9;
  /**
   * In core charger mode the grid slots take other roles: slot 0 is the base core, and the item
   * count in slot 1 is the fragment cost. Slots 2 to 8 are ingredients.
   */
  private static final int CORE_BASE_SLOT = 0;
  private static final int CORE_FRAGMENT_COST_SLOT = 1;
  private static final int CORE_INGREDIENT_START_SLOT = 2;
  /**
   * These are the key characters of a shaped recipe, handed out in order of first use. The pattern
   * spans at most nine cells, so at most nine characters are ever taken from this string.
   */
  private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private final SimpleContainer recipeContainer = new SimpleContainer(10);

  public DevRecipeEditorMenu(int id, Inventory playerInventory, FriendlyByteBuf ignoredBuf) {
    this(id, playerInventory, playerInventory.f_35978_);
  }

  /**
   * Slots are added in a fixed order: menu indices 0 to 8 are the grid, 9 is the output, 10 to 36
   * are the player's main inventory and 37 to 45 are the hotbar. The move logic in m_7648_ relies
   * on this order, with the recipe slots first.
   */
  public DevRecipeEditorMenu(int id, Inventory playerInventory, Player ignoredPlayer) {
    super(ModMenuTypes.DEV_RECIPE_EDITOR.get(), id);
    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 3; x++) {
        // For example, x=2, y=1 gives container index 5 at pixel (80, 41). The output slot at
        // (124, 41) lines up with the middle row.
        m_38897_(new Slot(this.recipeContainer, x + y * 3, 44 + x * 18, 23 + y * 18));
      }
    }
    m_38897_(new Slot(this.recipeContainer, OUTPUT_SLOT, 124, 41));
    addPlayerInventory(playerInventory);
    addPlayerHotbar(playerInventory);
  }

  /**
   * The returned value is a copy of the slot's stack taken before the move, or the empty stack if
   * the slot was empty or m_38903_ rejected the move. A stack from an index below the recipe
   * container's m_6643_() is offered to the player range, scanning from the end because the flag
   * is true. Any other stack is offered to the recipe range from the start.
   */
  public ItemStack m_7648_(Player player, int slotIndex) {
    ItemStack result = ItemStack.f_41583_;
    Slot slot = this.f_38839_.get(slotIndex);
    if (!slot.m_6657_())
      return ItemStack.f_41583_; 
    ItemStack stack = slot.m_7993_();
    result = stack.m_41777_();
    if (slotIndex < this.recipeContainer.m_6643_()) {
      if (!m_38903_(stack, this.recipeContainer.m_6643_(), this.f_38839_.size(), true))
        return ItemStack.f_41583_; 
    } else if (!m_38903_(stack, 0, this.recipeContainer.m_6643_(), false)) {
      return ItemStack.f_41583_;
    } 
    // Whatever remains in the stack after the move decides whether the slot is cleared or only
    // marked with m_6654_().
    if (stack.m_41619_()) {
      slot.m_5852_(ItemStack.f_41583_);
    } else {
      slot.m_6654_();
    } 
    slot.m_142406_(player, stack);
    return result;
  }

  public boolean m_6875_(Player player) {
    return true;
  }

  @Override
  public boolean m_6366_(Player player, int id) {
    if (id == BUTTON_SAVE_CRAFTING) {
      saveCraftingRecipe(player);
      return true;
    }
    if (id == BUTTON_SAVE_CORE_CHARGER) {
      saveCoreChargerRecipe(player);
      return true;
    }
    if (id == BUTTON_EXPORT_CRAFTING) {
      exportCraftingRecipe(player);
      return true;
    }
    if (id == BUTTON_EXPORT_CORE_CHARGER) {
      exportCoreChargerRecipe(player);
      return true;
    }
    return super.m_6366_(player, id);
  }

  @Override
  public void m_6877_(Player player) {
    super.m_6877_(player);
    m_150411_(player, this.recipeContainer);
  }

  /**
   * Checks run in this order: output present, at least one grid item, every stack in the pattern
   * has exactly one item, the output has a registry id, the player is a ServerPlayer. The first
   * check that fails sends a chat message and stops, so nothing is written.
   */
  private void saveCraftingRecipe(Player player) {
    ItemStack output = this.recipeContainer.m_8020_(OUTPUT_SLOT);
    if (output.m_41619_()) {
      player.m_5661_(Component.m_237113_("Recipe editor: missing output item."), false);
      return;
    } 
    Bounds bounds = findBounds(this.recipeContainer);
    if (bounds == null) {
      player.m_5661_(Component.m_237113_("Recipe editor: missing input pattern."), false);
      return;
    } 
    if (!validateCraftingSlotCounts(player, bounds))
      return; 
    String json = buildShapedRecipeJson(this.recipeContainer, output, bounds);
    ResourceLocation outputId = ForgeRegistries.ITEMS.getKey(output.m_41720_());
    if (outputId == null) {
      player.m_5661_(Component.m_237113_("Recipe editor: output item has no registry id."), false);
      return;
    } 
    if (!(player instanceof ServerPlayer)) {
      player.m_5661_(Component.m_237113_("Recipe editor: server player not available."), false);
      return;
    } 
    ServerPlayer sp = (ServerPlayer)player;
    Path dataPackRoot = getDataPackRoot(sp);
    Path outputDir = dataPackRoot.resolve("data").resolve("atomix").resolve("recipes");
    // The file name joins namespace and path with an underscore. An output with id
    // atomix:copper_core is written as atomix_copper_core.json.
    Path outputFile = outputDir.resolve(outputId.m_135827_() + "_" + outputId.m_135815_() + ".json");
    try {
      ensurePackMeta(dataPackRoot);
      Files.createDirectories(outputDir);
      // This runs before the write, so older files for the same output are cleared without
      // removing the file about to be written.
      deleteLegacyOutputRecipes(outputDir, outputId, outputFile);
      Files.writeString(outputFile, json, StandardCharsets.UTF_8);
      player.m_5661_(Component.m_237113_("Recipe saved: " + outputFile.toString()), false);
    } catch (IOException e) {
      AtomixMod.LOGGER.error("Failed to save dev recipe", e);
      player.m_5661_(Component.m_237113_("Recipe editor: save failed, see log."), false);
    } 
  }

  /**
   * Makes the same checks as saveCraftingRecipe and builds the same JSON. The file goes to the
   * workspace data folder instead, and no pack.mcmeta is created.
   */
  private void exportCraftingRecipe(Player player) {
    ItemStack output = this.recipeContainer.m_8020_(OUTPUT_SLOT);
    if (output.m_41619_()) {
      player.m_5661_(Component.m_237113_("Recipe export: missing output item."), false);
      return;
    } 
    Bounds bounds = findBounds(this.recipeContainer);
    if (bounds == null) {
      player.m_5661_(Component.m_237113_("Recipe export: missing input pattern."), false);
      return;
    } 
    if (!validateCraftingSlotCounts(player, bounds))
      return; 
    ResourceLocation outputId = ForgeRegistries.ITEMS.getKey(output.m_41720_());
    if (outputId == null) {
      player.m_5661_(Component.m_237113_("Recipe export: output item has no registry id."), false);
      return;
    } 
    if (!(player instanceof ServerPlayer)) {
      player.m_5661_(Component.m_237113_("Recipe export: server player not available."), false);
      return;
    } 
    ServerPlayer sp = (ServerPlayer)player;
    String json = buildShapedRecipeJson(this.recipeContainer, output, bounds);
    Path outputDir = getWorkspaceDataRoot().resolve("recipes");
    Path outputFile = outputDir.resolve(outputId.m_135827_() + "_" + outputId.m_135815_() + ".json");
    Path dataPackOutputDir = getDataPackRoot(sp).resolve("data").resolve("atomix").resolve("recipes");
    try {
      Files.createDirectories(outputDir);
      Files.writeString(outputFile, json, StandardCharsets.UTF_8);
      // No file listed in the data pack directory equals an empty path. Every matching recipe for
      // this output is therefore removed from the world's data pack.
      deleteLegacyOutputRecipes(dataPackOutputDir, outputId, Path.of(""));
      player.m_5661_(Component.m_237113_("Recipe exported: " + outputFile.toString()), false);
    } catch (IOException e) {
      AtomixMod.LOGGER.error("Failed to export dev recipe", e);
      player.m_5661_(Component.m_237113_("Recipe export failed, see log."), false);
    } 
  }

  /**
   * Slot 9 supplies only the result id. Its count does not reach the JSON, unlike the count of a
   * shaped recipe.
   */
  private void saveCoreChargerRecipe(Player player) {
    ItemStack baseCore = this.recipeContainer.m_8020_(CORE_BASE_SLOT);
    ItemStack fragmentCostStack = this.recipeContainer.m_8020_(CORE_FRAGMENT_COST_SLOT);
    ItemStack output = this.recipeContainer.m_8020_(OUTPUT_SLOT);
    if (baseCore.m_41619_() || fragmentCostStack.m_41619_() || output.m_41619_()) {
      player.m_5661_(Component.m_237113_("Core recipe: slot 1 base core, slot 2 fragments, output required."), false);
      return;
    } 
    ResourceLocation baseCoreId = ForgeRegistries.ITEMS.getKey(baseCore.m_41720_());
    ResourceLocation outputId = ForgeRegistries.ITEMS.getKey(output.m_41720_());
    if (baseCoreId == null || outputId == null) {
      player.m_5661_(Component.m_237113_("Core recipe: missing item registry id."), false);
      return;
    } 
    Map<ResourceLocation, Integer> ingredients = new LinkedHashMap<>();
    // Stops at GRID_SIZE, so the output slot is never read as an ingredient. Items with no
    // registry id are skipped.
    for (int i = CORE_INGREDIENT_START_SLOT; i < GRID_SIZE; i++) {
      ItemStack stack = this.recipeContainer.m_8020_(i);
      if (!stack.m_41619_()) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId != null)
          ingredients.merge(itemId, Math.max(1, stack.m_41613_()), Integer::sum); 
      } 
    } 
    if (ingredients.isEmpty()) {
      player.m_5661_(Component.m_237113_("Core recipe: missing ingredient items."), false);
      return;
    } 
    if (!(player instanceof ServerPlayer)) {
      player.m_5661_(Component.m_237113_("Core recipe: server player not available."), false);
      return;
    } 
    ServerPlayer sp = (ServerPlayer)player;
    // The fragment cost is the item count in slot 1, so a stack of 4 gives "fragment_cost": 4.
    String json = buildCoreChargerRecipeJson(baseCoreId, Math.max(1, fragmentCostStack.m_41613_()), outputId, ingredients);
    Path dataPackRoot = getDataPackRoot(sp);
    Path outputDir = dataPackRoot.resolve("data").resolve("atomix").resolve("core_charger_recipes");
    Path outputFile = outputDir.resolve(outputId.m_135827_() + "_" + outputId.m_135815_() + ".json");
    try {
      ensurePackMeta(dataPackRoot);
      Files.createDirectories(outputDir);
      Files.writeString(outputFile, json, StandardCharsets.UTF_8);
      player.m_5661_(Component.m_237113_("Core Charger recipe saved. Run /reload: " + outputFile.toString()), false);
    } catch (IOException e) {
      AtomixMod.LOGGER.error("Failed to save Core Charger dev recipe", e);
      player.m_5661_(Component.m_237113_("Core recipe: save failed, see log."), false);
    } 
  }

  private void exportCoreChargerRecipe(Player player) {
    ItemStack baseCore = this.recipeContainer.m_8020_(CORE_BASE_SLOT);
    ItemStack fragmentCostStack = this.recipeContainer.m_8020_(CORE_FRAGMENT_COST_SLOT);
    ItemStack output = this.recipeContainer.m_8020_(OUTPUT_SLOT);
    if (baseCore.m_41619_() || fragmentCostStack.m_41619_() || output.m_41619_()) {
      player.m_5661_(Component.m_237113_("Core export: slot 1 base core, slot 2 fragments, output required."), false);
      return;
    } 
    ResourceLocation baseCoreId = ForgeRegistries.ITEMS.getKey(baseCore.m_41720_());
    ResourceLocation outputId = ForgeRegistries.ITEMS.getKey(output.m_41720_());
    if (baseCoreId == null || outputId == null) {
      player.m_5661_(Component.m_237113_("Core export: missing item registry id."), false);
      return;
    } 
    Map<ResourceLocation, Integer> ingredients = new LinkedHashMap<>();
    for (int i = CORE_INGREDIENT_START_SLOT; i < GRID_SIZE; i++) {
      ItemStack stack = this.recipeContainer.m_8020_(i);
      if (!stack.m_41619_()) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId != null)
          ingredients.merge(itemId, Math.max(1, stack.m_41613_()), Integer::sum); 
      } 
    } 
    if (ingredients.isEmpty()) {
      player.m_5661_(Component.m_237113_("Core export: missing ingredient items."), false);
      return;
    } 
    if (!(player instanceof ServerPlayer)) {
      player.m_5661_(Component.m_237113_("Core export: server player not available."), false);
      return;
    } 
    ServerPlayer sp = (ServerPlayer)player;
    String json = buildCoreChargerRecipeJson(baseCoreId, Math.max(1, fragmentCostStack.m_41613_()), outputId, ingredients);
    Path outputDir = getWorkspaceDataRoot().resolve("core_charger_recipes");
    Path outputFile = outputDir.resolve(outputId.m_135827_() + "_" + outputId.m_135815_() + ".json");
    Path dataPackFile = getDataPackRoot(sp).resolve("data").resolve("atomix").resolve("core_charger_recipes").resolve(outputId.m_135827_() + "_" + outputId.m_135815_() + ".json");
    try {
      Files.createDirectories(outputDir);
      Files.writeString(outputFile, json, StandardCharsets.UTF_8);
      // Only the file with the exact same name is removed from the data pack. Unlike the crafting
      // export, there is no prefix-based cleanup here.
      Files.deleteIfExists(dataPackFile);
      player.m_5661_(Component.m_237113_("Core recipe exported: " + outputFile.toString()), false);
    } catch (IOException e) {
      AtomixMod.LOGGER.error("Failed to export Core Charger dev recipe", e);
      player.m_5661_(Component.m_237113_("Core export failed, see log."), false);
    } 
  }

  // Removes every JSON in outputDir whose name starts with the output id, except keepFile and the
  // recipe files of other items whose ids begin with it.
  private static void deleteLegacyOutputRecipes(Path outputDir, ResourceLocation outputId, Path keepFile) throws IOException {
    // Take the prefix "atomix_core". The files atomix_core.json and atomix_core_old.json are
    // removed. The file atomix_core_shard.json is kept when atomix:core_shard is a registered
    // item.
    String prefix = outputId.m_135827_() + "_" + outputId.m_135815_();
    // A missing directory means there is nothing to delete, and Files.list is never reached.
    if (!Files.isDirectory(outputDir))
      return; 
    // The names are built from every registered item except the output. A file that belongs to
    // another item is then protected even when its name starts with the prefix.
    Set<String> otherItemFiles = ForgeRegistries.ITEMS.getValues().stream().map(ForgeRegistries.ITEMS::getKey)
        .filter(id -> !id.equals(outputId)).map(id -> id.m_135827_() + "_" + id.m_135815_() + ".json").collect(Collectors.toSet());
    try (Stream<Path> files = Files.list(outputDir)) {
      for (Path file : files.filter(path -> (path.getFileName().toString().startsWith(prefix) && path.getFileName().toString().endsWith(".json")
          && !otherItemFiles.contains(path.getFileName().toString()))).toList()) {
        // keepFile is compared to paths built by Files.list from outputDir, so only a path built
        // the same way will match.
        if (!file.equals(keepFile))
          Files.deleteIfExists(file); 
      } 
    } 
  }

  /**
   * With no server the path stays relative, so it resolves against the process working directory.
   */
  private static Path getDataPackRoot(ServerPlayer player) {
    MinecraftServer server = player.m_20194_();
    if (server == null)
      return Path.of("atomix_dev_recipes"); 
    return server.m_129843_(LevelResource.f_78180_).resolve("atomix_dev_recipes");
  }

  private static Path getWorkspaceDataRoot() {
    return Path.of("D:\\CODEX\\atomix\\src\\main\\resources\\data").resolve("atomix");
  }

  /**
   * pack.mcmeta is written only when it does not exist yet, so an existing one is never
   * overwritten.
   */
  private static void ensurePackMeta(Path dataPackRoot) throws IOException {
    Files.createDirectories(dataPackRoot);
    Path packMeta = dataPackRoot.resolve("pack.mcmeta");
    if (!Files.exists(packMeta)) {
      Files.writeString(packMeta, "{\n  \"pack\": {\n    \"pack_format\": 15,\n    \"description\": \"Atomix temporary dev recipes\"\n  }\n}\n", StandardCharsets.UTF_8);
    }
  }

  /**
   * The result is the smallest rectangle that holds every non-empty grid cell, with inclusive
   * coordinates. Items at (1,0) and (2,2) give Bounds(1, 0, 2, 2), a pattern two wide and three
   * high. maxX stays -1 only when no grid cell is filled, so null means an empty grid.
   */
  private static Bounds findBounds(Container container) {
    int minX = 3;
    int minY = 3;
    int maxX = -1;
    int maxY = -1;
    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 3; x++) {
        if (!container.m_8020_(x + y * 3).m_41619_()) {
          minX = Math.min(minX, x);
          minY = Math.min(minY, y);
          maxX = Math.max(maxX, x);
          maxY = Math.max(maxY, y);
        } 
      } 
    } 
    if (maxX < 0)
      return null; 
    return new Bounds(minX, minY, maxX, maxY);
  }

  /**
   * Every filled cell lies inside the bounds, so this in effect checks the whole grid. A stack of
   * more than one item fails because the shaped JSON holds no per-slot count.
   */
  private boolean validateCraftingSlotCounts(Player player, Bounds bounds) {
    for (int y = bounds.minY(); y <= bounds.maxY(); y++) {
      for (int x = bounds.minX(); x <= bounds.maxX(); x++) {
        ItemStack stack = this.recipeContainer.m_8020_(x + y * 3);
        if (!stack.m_41619_() && stack.m_41613_() > 1) {
          player.m_5661_(Component.m_237113_("Crafting recipe slots support only 1 item. Use Core export for item costs."), false);
          return false;
        } 
      } 
    } 
    return true;
  }

  /**
   * The pattern rows are quoted strings with a comma between rows, and the key entries are joined
   * the same way. An empty cell, or an item with no registry id, becomes a space.
   */
  private static String buildShapedRecipeJson(Container container, ItemStack output, Bounds bounds) {
    Map<ResourceLocation, Character> keys = new LinkedHashMap<>();
    StringBuilder pattern = new StringBuilder();
    for (int y = bounds.minY(); y <= bounds.maxY(); y++) {
      pattern.append("    \"");
      for (int x = bounds.minX(); x <= bounds.maxX(); x++) {
        ItemStack stack = container.m_8020_(x + y * 3);
        if (stack.m_41619_()) {
          pattern.append(' ');
          continue;
        } 
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) {
          pattern.append(' ');
          continue;
        } 
        // Each new item id takes the next character, in row-major order. Stone, then dirt, then
        // stone again gives "ABA", with A for stone and B for dirt.
        char symbol = keys.computeIfAbsent(itemId, ignored -> SYMBOLS.charAt(keys.size()));
        pattern.append(symbol);
      } 
      pattern.append("\"");
      if (y < bounds.maxY())
        pattern.append(","); 
      pattern.append("\n");
    } 
    StringBuilder keyJson = new StringBuilder();
    int index = 0;
    for (Map.Entry<ResourceLocation, Character> entry : keys.entrySet()) {
      keyJson.append("    \"").append(entry.getValue()).append("\": { \"item\": \"").append(entry.getKey()).append("\" }");
      if (index < keys.size() - 1)
        keyJson.append(","); 
      keyJson.append("\n");
      index++;
    } 
    ResourceLocation outputId = ForgeRegistries.ITEMS.getKey(output.m_41720_());
    // The result count is the output stack's size, at least 1.
    int count = Math.max(1, output.m_41613_());
    // Namespaces from the key items and the output become mod_loaded conditions.
    Set<String> modConditions = collectExternalModIds(keys.keySet());
    addExternalModId(modConditions, outputId);
    return "{\n  \"type\": \"minecraft:crafting_shaped\",\n" + buildConditionsJson(modConditions) + "  \"pattern\": [\n" + pattern + "  ],\n  \"key\": {\n" + keyJson + "  },\n  \"result\": {\n    \"item\": \"" + outputId + "\",\n    \"count\": " + count + "\n  }\n}\n";
  }

  /**
   * Every id passed to this method is placed in the JSON text as-is. The conditions block comes
   * first, then the base core, the fragment cost, the result and the ingredient list, in map
   * order.
   */
  private static String buildCoreChargerRecipeJson(ResourceLocation baseCoreId, int fragmentCost, ResourceLocation outputId, Map<ResourceLocation, Integer> ingredients) {
    StringBuilder ingredientJson = new StringBuilder();
    int index = 0;
    for (Map.Entry<ResourceLocation, Integer> entry : ingredients.entrySet()) {
      ingredientJson.append("    { \"key\": \"").append(makeIngredientKey(entry.getKey())).append("\", \"item\": \"").append(entry.getKey()).append("\", \"cost\": ").append(entry.getValue()).append(" }");
      if (index < ingredients.size() - 1)
        ingredientJson.append(","); 
      ingredientJson.append("\n");
      index++;
    } 
    Set<String> modConditions = collectExternalModIds(ingredients.keySet());
    addExternalModId(modConditions, baseCoreId);
    addExternalModId(modConditions, outputId);
    return "{\n" + buildConditionsJson(modConditions) + "  \"base_core\": \"" + baseCoreId + "\",\n  \"fragment_cost\": " + fragmentCost + ",\n  \"result\": \"" + outputId + "\",\n  \"ingredients\": [\n" + ingredientJson + "  ]\n}\n";
  }

  /**
   * Slashes in the path become underscores, so mymod:ores/tin gives the key mymod_ores_tin.
   */
  private static String makeIngredientKey(ResourceLocation itemId) {
    return itemId.m_135827_() + "_" + itemId.m_135815_().replace('/', '_');
  }

  private static Set<String> collectExternalModIds(Iterable<ResourceLocation> itemIds) {
    // A TreeSet removes duplicate namespaces and keeps them sorted. The conditions then come out
    // in the same order on every run.
    Set<String> modIds = new TreeSet<>();
    for (ResourceLocation itemId : itemIds) {
      addExternalModId(modIds, itemId);
    }
    return modIds;
  }

  private static void addExternalModId(Set<String> modIds, ResourceLocation itemId) {
    String namespace = itemId.m_135827_();
    // Only minecraft and atomix are left out. Any other namespace adds a condition.
    if (namespace.equals("minecraft") || namespace.equals("atomix"))
      return; 
    modIds.add(namespace);
  }

  /**
   * An empty set returns an empty string, so the JSON has no conditions key at all. Otherwise the
   * block ends with "],\n" so the next key follows it directly.
   */
  private static String buildConditionsJson(Set<String> modIds) {
    if (modIds.isEmpty())
      return ""; 
    StringBuilder json = new StringBuilder();
    json.append("  \"conditions\": [\n");
    int index = 0;
    for (String modId : modIds) {
      json.append("    { \"type\": \"forge:mod_loaded\", \"modid\": \"").append(modId).append("\" }");
      if (index < modIds.size() - 1)
        json.append(","); 
      json.append("\n");
      index++;
    } 
    json.append("  ],\n");
    return json.toString();
  }

  private void addPlayerInventory(Inventory playerInventory) {
    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 9; x++) {
        // The player inventory indices used here run from 9 to 35. Its three rows sit at y = 100,
        // 118 and 136.
        m_38897_(new Slot(playerInventory, x + y * 9 + 9, 8 + x * 18, 100 + y * 18));
      }
    } 
  }

  private void addPlayerHotbar(Inventory playerInventory) {
    // Inventory indices 0 to 8 form the hotbar row at y = 158, below the main inventory.
    for (int x = 0; x < 9; x++)
      m_38897_(new Slot(playerInventory, x, 8 + x * 18, 158)); 
  }

  /**
   * Holds grid columns and rows from 0 to 2. Both bounds are inclusive, so loops run while the
   * value is <= max.
   */
  private record Bounds(int minX, int minY, int maxX, int maxY) {}
}
