// Stand-in for TFC's TFCTags: the handstone item tag.
package net.dries007.tfc.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class TFCTags {
    private TFCTags() {
    }

    public static final class Items {
        public static final TagKey<Item> QUERN_HANDSTONES = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("tfc", "quern_handstones"));

        private Items() {
        }
    }
}
