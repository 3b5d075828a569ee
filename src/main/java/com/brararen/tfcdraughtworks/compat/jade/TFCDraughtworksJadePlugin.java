/*
 * Hooks the quern tooltip into Jade on the client; the @WailaPlugin annotation is what lets Jade
 * discover this class.
 */
package com.brararen.tfcdraughtworks.compat.jade;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin("tfcdraughtworks")
public final class TFCDraughtworksJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Bound to AnimalQuernBlock, so Jade only asks the provider about that block, and the
        // provider still checks the block entity type.
        registration.registerBlockComponent(AnimalQuernComponentProvider.INSTANCE, AnimalQuernBlock.class);
    }
}
