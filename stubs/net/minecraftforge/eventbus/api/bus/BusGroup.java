// Stand-in for Forge's BusGroup: listeners by event type, called in order for each event posted that
// is of their type. DEFAULT is the game's bus group; each mod also has one of its own.
package net.minecraftforge.eventbus.api.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup();

    private final List<Listener<?>> listeners = new ArrayList<>();

    private record Listener<E>(Class<E> type, Consumer<E> consumer) {
        void accept(Object event) {
            if (type.isInstance(event)) {
                consumer.accept(type.cast(event));
            }
        }
    }

    public <E> void addListener(Class<E> type, Consumer<E> listener) {
        listeners.add(new Listener<>(type, listener));
    }

    /** Adds the static @SubscribeEvent methods of a class, each listening for its parameter's type. */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                addListener(method.getParameterTypes()[0], event -> invoke(method, event));
            }
        }
    }

    public void post(Object event) {
        List.copyOf(listeners).forEach(listener -> listener.accept(event));
    }

    private static void invoke(Method method, Object event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        }
    }
}
