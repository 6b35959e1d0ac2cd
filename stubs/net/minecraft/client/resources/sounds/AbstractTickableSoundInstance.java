// Stand-in for net.minecraft.client.resources.sounds.AbstractTickableSoundInstance: only what Atomix calls.
package net.minecraft.client.resources.sounds;

public abstract class AbstractTickableSoundInstance {
}
