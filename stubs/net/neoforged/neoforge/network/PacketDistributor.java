// Stand-in for NeoForge's PacketDistributor: a payload sent to the server is encoded, decoded and handled for the connected player.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The server-side player of this client's connection, set by the host. */
    public static Player serverPlayer;

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        send(payload);
        for (CustomPacketPayload other : others) {
            send(other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload) {
        var registered = (PayloadRegistrar.ServerboundPayload<T>) PayloadRegistrar.SERVERBOUND.get(payload.type().id());
        if (registered == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to the server");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.codec().encode(buffer, payload);
        T received = registered.codec().decode(buffer);
        Player player = serverPlayer;
        registered.handler().handle(received, () -> player);
    }
}
