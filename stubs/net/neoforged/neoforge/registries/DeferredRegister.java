// Stand-in for NeoForge's DeferredRegister: entries made when the mod bus fires their registry's RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registeredToBus;

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        // This looks up the registry at once and throws for a key not among the built-in
        // registries, while NeoForge resolves the registry later.
        Registry<?> registry = BuiltInRegistries.REGISTRIES.stream().filter(r -> r.key().equals(key)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unknown registry " + key.location()));
        return new DeferredRegister<>((Registry<T>) registry, namespace);
    }

    /**
     * Entries added after the RegisterEvent has fired are accepted here but never registered,
     * while NeoForge throws instead.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        if (entries.putIfAbsent(id, supplier) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return new DeferredHolder<>(registry, id);
    }

    public void register(IEventBus bus) {
        if (registeredToBus) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        registeredToBus = true;
        bus.addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (event.getRegistryKey().equals(registry.key())) {
            entries.forEach((id, supplier) -> registry.register(id, supplier.get()));
        }
    }
}
