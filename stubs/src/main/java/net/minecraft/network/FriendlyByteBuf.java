// Stand-in for Minecraft's FriendlyByteBuf: a growing byte buffer with Minecraft's varint, string, enum and id encodings.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(256);

    private ByteBuffer room(int bytes) {
        if (buffer.remaining() < bytes) {
            buffer = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes)).put(buffer.flip());
        }
        return buffer;
    }

    /** Turns the written bytes into bytes to read. */
    public FriendlyByteBuf flip() {
        // Minecraft's buffer keeps separate read and write indices and needs no flip; here reads
        // start at the current position, so writes must be followed by flip.
        buffer.flip();
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        room(1).put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() { return buffer.get() != 0; }

    public FriendlyByteBuf writeDouble(double value) {
        room(8).putDouble(value);
        return this;
    }

    public double readDouble() { return buffer.getDouble(); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            room(1).put((byte) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        room(1).put((byte) value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte next = buffer.get();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too long: " + text.length());
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        room(bytes.length).put(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("Bad string length: " + length);
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too long: " + text.length());
        }
        return text;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130072_(id.toString(), 32767); }

    public ResourceLocation m_130281_() {
        String text = m_130136_(32767);
        ResourceLocation id = ResourceLocation.m_135820_(text);
        if (id == null) throw new IllegalArgumentException("Invalid resource location: " + text);
        return id;
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }
}
