// Stand-in for Jade's client registration: providers by block class, asked for a block.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;

public class WailaClientRegistration implements IWailaClientRegistration {
    private final Map<Class<? extends Block>, List<IBlockComponentProvider>> providers = new LinkedHashMap<>();

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        providers.computeIfAbsent(blockClass, c -> new ArrayList<>()).add(provider);
    }

    public List<IBlockComponentProvider> getBlockProviders(Block block) {
        List<IBlockComponentProvider> found = new ArrayList<>();
        // Matches are gathered in the order their classes were registered, while Jade orders
        // providers by their priority.
        providers.forEach((blockClass, list) -> {
            if (blockClass.isInstance(block)) {
                found.addAll(list);
            }
        });
        return found;
    }
}
