// Stand-in for Minecraft's EntityDataSerializers: the serializer the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
