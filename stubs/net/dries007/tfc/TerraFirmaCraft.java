// Stand-in for TFC's mod class: registers the TFC content the quern meets (livestock, an oak axle, handstone, grain, flour).
package net.dries007.tfc;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TerraFirmaCraft {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "tfc");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "tfc");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "tfc");

    public static final DeferredHolder<EntityType<?>, EntityType<TFCAnimal>> HORSE = livestock("horse", 1.3964F, 1.6F, 0.225D);
    public static final DeferredHolder<EntityType<?>, EntityType<TFCAnimal>> DONKEY = livestock("donkey", 1.3964F, 1.5F, 0.175D);
    public static final DeferredHolder<EntityType<?>, EntityType<TFCAnimal>> MULE = livestock("mule", 1.3964F, 1.6F, 0.175D);
    public static final DeferredHolder<EntityType<?>, EntityType<TFCAnimal>> COW = livestock("cow", 0.9F, 1.4F, 0.2D);
    public static final DeferredHolder<EntityType<?>, EntityType<TFCAnimal>> PIG = livestock("pig", 0.9F, 0.9F, 0.25D);

    public static final DeferredHolder<Block, Block> OAK_AXLE = BLOCKS.register("wood/axle/oak", () -> new Block(Block.Properties.of().noOcclusion()));
    public static final DeferredHolder<Item, Item> HANDSTONE = ITEMS.register("handstone", () -> new Item(new Item.Properties().durability(250)));
    public static final DeferredHolder<Item, Item> WHEAT_GRAIN = ITEMS.register("food/wheat_grain", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> WHEAT_FLOUR = ITEMS.register("powder/wheat_flour", () -> new Item(new Item.Properties()));

    public TerraFirmaCraft(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        // Puts the handstone in the tag from code at setup, whereas TFC fills its item tags from
        // data.
        modBus.addListener((FMLCommonSetupEvent event) -> BuiltInRegistries.ITEM.addToTag(TFCTags.Items.QUERN_HANDSTONES, HANDSTONE.get()));
    }

    private static DeferredHolder<EntityType<?>, EntityType<TFCAnimal>> livestock(String name, float width, float height, double speed) {
        // Every kind here builds the same plain TFCAnimal with only its base movement speed set,
        // unlike TFC, whose livestock have their own classes and attributes.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.<TFCAnimal>of((type, level) -> {
            TFCAnimal animal = new TFCAnimal(type, level);
            animal.setBaseAttributeValue(Attributes.MOVEMENT_SPEED, speed);
            return animal;
        }, MobCategory.CREATURE).sized(width, height).build("tfc:" + name));
    }
}
