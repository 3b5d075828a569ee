// Stand-in for Minecraft's ItemStack: item, count and damage only.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

/**
 * Holds only item, count and damage, with no data components, so custom names, enchantments and
 * other stack data do not exist here.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && BuiltInRegistries.ITEM.isInTag(tag, item);
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    /**
     * Stored unclamped; Minecraft clamps damage to between 0 and the max damage.
     */
    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public Component getHoverName() {
        return Component.translatable(isEmpty() ? "block.minecraft.air" : item.getDescriptionId());
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
        List<Component> lines = new java.util.ArrayList<>(List.of(getHoverName()));
        item.appendHoverText(this, context, lines, flag);
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Only item and damage are compared; Minecraft compares every data component, so stacks
        // differing in another component still match here.
        return a.item == b.item && a.damage == b.damage;
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        tag.putInt("damage", damage);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
        Item item = tag.contains("id") ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) : null;
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        stack.damage = tag.getInt("damage");
        return stack;
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 air" : getCount() + " " + BuiltInRegistries.ITEM.getKey(item);
    }
}
