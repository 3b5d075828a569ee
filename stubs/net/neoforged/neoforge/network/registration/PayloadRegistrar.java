// Stand-in for NeoForge's PayloadRegistrar: records the client-to-server payloads with their codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** The payloads a server accepts, by id. */
    public static final Map<ResourceLocation, ServerboundPayload<?>> SERVERBOUND = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
        CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A second registration of the same id silently replaces the first here, while NeoForge
        // rejects a duplicate payload id.
        SERVERBOUND.put(type.id(), new ServerboundPayload<>(version, codec, handler));
        return this;
    }

    public record ServerboundPayload<T extends CustomPacketPayload>(
        String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
