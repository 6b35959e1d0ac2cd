// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what Atomix calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
