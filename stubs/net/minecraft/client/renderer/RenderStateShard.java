// Stand-in for net.minecraft.client.renderer.RenderStateShard: only what Atomix uses.
package net.minecraft.client.renderer;

// A named piece of render state. There is no GPU here: setup and clear are kept and run on request.
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }
}
