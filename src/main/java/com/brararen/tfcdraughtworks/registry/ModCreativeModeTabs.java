/*
 * Adds one creative menu tab to a deferred register under the mod's namespace. The tab is titled
 * by a translation key and shows the animal quern item both as its icon and as its only entry.
 * Calling register with the mod event bus is what makes the tab exist.
 */
package com.brararen.tfcdraughtworks.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "tfcdraughtworks");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
        CREATIVE_MODE_TABS.register(
            "main",
            () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.tfcdraughtworks"))
                .icon(() -> new ItemStack(ModItems.ANIMAL_QUERN.get()))
                .displayItems((parameters, output) -> output.accept(ModItems.ANIMAL_QUERN.get()))
                .build()
        );

    private ModCreativeModeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
