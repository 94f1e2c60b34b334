// Stand-in for Forge's event bus: calls @SubscribeEvent methods by event type and priority; a canceled event stops.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && Modifier.isStatic(method.getModifiers()) == statics) {
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], subscribe.priority(), event -> {
                    try {
                        method.invoke(statics ? null : target, event);
                    } catch (ReflectiveOperationException exception) {
                        throw new IllegalStateException(exception.getCause());
                    }
                }));
            }
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** A lambda's event type is not kept at run time: the listener hears every event and one of another type fails its cast. */
    @Override @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener(Event.class, EventPriority.NORMAL, event -> {
            try {
                ((Consumer<Event>) consumer).accept(event);
            } catch (ClassCastException anotherType) {
                // not this listener's event
            }
        }));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override public boolean post(Event event) {
        List<Listener> current;
        synchronized (this) { current = List.copyOf(listeners); }
        for (Listener listener : current) {
            // Stops at the first cancel; Forge still calls later listeners marked receiveCanceled.
            if (event.isCanceled()) break;
            if (listener.type.isInstance(event)) listener.call.accept(event);
        }
        return event.isCanceled();
    }
}
