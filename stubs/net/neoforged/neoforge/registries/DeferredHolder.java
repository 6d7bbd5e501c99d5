// Stand-in for NeoForge's DeferredHolder: an entry of a DeferredRegister, present once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    ResourceKey<R> key() {
        return key;
    }

    @SuppressWarnings("unchecked")
    void bind(R value) {
        this.value = (T) value;
    }

    @Override
    public T get() {
        // NeoForge reads the value from its registry; here only bind sets it.
        if (value == null) {
            throw new IllegalStateException("Deferred holder " + key.location() + " is not registered yet");
        }
        return value;
    }
}
