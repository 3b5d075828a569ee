/*
 * Registers the quern carrier entity type in a deferred register under the mod's namespace as a
 * tiny miscellaneous entity. register has to be given the mod event bus.
 */
package com.brararen.tfcdraughtworks.registry;

import com.brararen.tfcdraughtworks.TFCDraughtworks;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernCarrierEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "tfcdraughtworks");

    public static final DeferredHolder<EntityType<?>, EntityType<AnimalQuernCarrierEntity>> ANIMAL_QUERN_CARRIER =
        ENTITY_TYPES.register(
            "animal_quern_carrier",
            () -> EntityType.Builder.<AnimalQuernCarrierEntity>of(AnimalQuernCarrierEntity::new, MobCategory.MISC)
                .sized(0.1F, 0.1F)
                .eyeHeight(0.0F)
                .clientTrackingRange(8)
                .updateInterval(1)
                .build(TFCDraughtworks.id("animal_quern_carrier").toString())
        );

    private ModEntityTypes() {
    }

    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
