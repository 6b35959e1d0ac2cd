package hu.renvetra.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.renvetra.TestHost;

import org.junit.jupiter.api.Test;

/** Job 3 with mekanism and powah loaded (ae2 not): their cores and atoms take their places in the tab. */
class CreativeTabAddonTest {
    @Test
    void loadedAddonsAddTheirCoresAndAtomsInPlace() {
        System.setProperty("atomix.otherMods", "mekanism,powah");
        TestHost.start();
        assertEquals(CreativeTabTest.expected("dirt nature stone wood water fire nether coal color honey amethyst meat "
                + "slime iron quartz copper tin lead glowstone redstone prismarine obsidian mob gold lapis blaze end "
                + "ghast ender sculk uranium osmium fluorite emerald diamond netherite netherstar uranite wither"),
                CreativeTabTest.contents());
    }
}
