// Stand-in for net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object: its instance @SubscribeEvent methods; a Class: its static ones. */
    void register(Object target);

    /** Plain: a listener for one event class (the lambda's type cannot be read back here). */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    void post(Event event);
}
