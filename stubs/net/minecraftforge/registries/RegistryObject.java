// Stand-in for Forge's RegistryObject: an entry of a DeferredRegister, present once registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<?> key;
    private T value;

    RegistryObject(ResourceKey<?> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    void bind(Object value) {
        this.value = (T) value;
    }

    @Override
    public T get() {
        if (value == null) {
            // Throws IllegalStateException here, whereas Forge throws NullPointerException when
            // the object is not present.
            throw new IllegalStateException("Registry object " + key.location() + " is not registered yet");
        }
        return value;
    }
}
