// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with separate read and write positions.
package net.minecraft.network;

import java.nio.ByteBuffer;

/**
 * Handles only longs; Minecraft's wraps a Netty ByteBuf with many more types.
 */
public class FriendlyByteBuf {
    private ByteBuffer bytes = ByteBuffer.allocate(64);
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf writeLong(long value) {
        if (writerIndex + Long.BYTES > bytes.capacity()) {
            bytes = ByteBuffer.allocate(bytes.capacity() * 2).put(bytes.array());
        }
        bytes.putLong(writerIndex, value);
        writerIndex += Long.BYTES;
        return this;
    }

    public long readLong() {
        if (readerIndex + Long.BYTES > writerIndex) {
            throw new IndexOutOfBoundsException("Read past the written bytes");
        }
        long value = bytes.getLong(readerIndex);
        readerIndex += Long.BYTES;
        return value;
    }
}
