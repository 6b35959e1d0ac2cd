// Stand-in for net.minecraftforge.client.event.RegisterParticleProvidersEvent: only what Atomix calls.
package net.minecraftforge.client.event;

public class RegisterParticleProvidersEvent {
}
