// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what Atomix uses.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

// Fired on the mod bus when the client starts. Work handed to enqueueWork runs after every mod has had
// the event (on the main thread in the game; here in the order given).
public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                done.complete(null);
            } catch (RuntimeException exception) {
                done.completeExceptionally(exception);
                throw exception;
            }
        });
        return done;
    }

    // Plain: runs the queued work once, in order.
    public void runEnqueuedWork() {
        List<Runnable> queued = new ArrayList<>(work);
        work.clear();
        queued.forEach(Runnable::run);
    }
}
