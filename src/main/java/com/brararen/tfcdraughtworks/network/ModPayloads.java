/*
 * Registers the mod's network payloads by adding a listener to the mod event bus. When the
 * registration event fires, the listener declares one client-to-server payload, the quern handle
 * use.
 */
package com.brararen.tfcdraughtworks.network;

import com.brararen.tfcdraughtworks.TFCDraughtworks;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModPayloads {
    /**
     * The registrar is given this string as the version of every payload declared here, and
     * NeoForge compares it between client and server.
     */
    private static final String NETWORK_VERSION = "1";

    private ModPayloads() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModPayloads::onRegisterPayloadHandlers);
    }

    private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        TFCDraughtworks.LOGGER.info("Registering {} payload handlers", TFCDraughtworks.MOD_ID);
        event.registrar(NETWORK_VERSION)
            .playToServer(
                UseAnimalQuernHandlePayload.TYPE,
                UseAnimalQuernHandlePayload.STREAM_CODEC,
                UseAnimalQuernHandlePayload::handle
            );
    }
}
