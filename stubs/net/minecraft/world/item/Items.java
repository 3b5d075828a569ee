// Stand-in for Minecraft's Items: the vanilla items the mod names, registered on first use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item LEAD = BuiltInRegistries.ITEM.register(ResourceLocation.parse("lead"), new Item(new Item.Properties()));

    private Items() {
    }
}
