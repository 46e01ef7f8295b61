// Stand-in for Minecraft's PacketByteBuf.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public class_2540() {}

    public int readableBytes() { return writerIndex - readerIndex; }
    public boolean isReadable() { return readableBytes() > 0; }

    public class_2540 copy() {
        class_2540 copy = new class_2540();
        copy.data = Arrays.copyOfRange(data, readerIndex, Math.max(writerIndex, readerIndex + 1));
        copy.writerIndex = readableBytes();
        return copy;
    }

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    private int take() {
        if (readerIndex >= writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }

    public class_2540 method_52997(int value) { put(value); return this; }
    public byte readByte() { return (byte) take(); }
    public class_2540 method_52964(boolean value) { put(value ? 1 : 0); return this; }
    public boolean readBoolean() { return take() != 0; }

    public class_2540 method_53002(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) put(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | take() & 0xFF;
        return value;
    }

    public class_2540 method_52974(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) put((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | take() & 0xFF;
        return value;
    }

    public class_2540 method_52941(float value) { return method_53002(Float.floatToIntBits(value)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public class_2540 method_52940(double value) { return method_52974(Double.doubleToLongBits(value)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new RuntimeException("VarInt too big");
            int b = take();
            value |= (b & 0x7F) << i * 7;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * Unlike Minecraft, there is no length check; Minecraft's writer throws for strings over 32767
     * characters.
     */
    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) put(b);
        return this;
    }

    /**
     * Minecraft also rejects strings longer than its maximum length; this reader only checks the
     * bytes left.
     */
    public String method_19772() {
        int length = method_10816();
        if (length < 0 || length > readableBytes())
            throw new IndexOutOfBoundsException("String of " + length + " bytes exceeds the " + readableBytes() + " readable bytes");
        String value = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    /**
     * Minecraft packs the position into one long; this stub writes three big-endian ints, twelve
     * bytes instead of eight.
     */
    public class_2540 method_10807(class_2338 pos) {
        method_53002(pos.method_10263());
        method_53002(pos.method_10264());
        return method_53002(pos.method_10260());
    }

    public class_2338 method_10811() { return new class_2338(readInt(), readInt(), readInt()); }

    public class_2540 method_10797(UUID uuid) {
        method_52974(uuid.getMostSignificantBits());
        return method_52974(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() { return new UUID(readLong(), readLong()); }

    public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); }

    public class_2960 method_10810() { return new class_2960(method_19772()); }

    public class_2540 method_10794(class_2520 nbt) {
        if (nbt == null) return method_52997(0);
        method_52997(nbt.method_10711());
        writeElement(nbt);
        return this;
    }

    /**
     * Unlike Minecraft, no size quota limits the NBT read here.
     */
    public class_2487 method_10798() {
        byte type = readByte();
        if (type == 0) return null;
        class_2520 element = readElement(type);
        if (element instanceof class_2487 compound) return compound;
        throw new IllegalStateException("Expected a compound tag, found type " + type);
    }

    /**
     * Minecraft writes the item's raw id as a VarInt, the count as a byte and then only the
     * stack's tag; this stub writes the whole saved stack as one compound.
     */
    public class_2540 method_10793(class_1799 stack) {
        if (stack.method_7960()) return method_52964(false);
        method_52964(true);
        return method_10794(stack.method_7953(new class_2487()));
    }

    public class_1799 method_10819() {
        if (!readBoolean()) return class_1799.field_8037;
        return class_1799.method_7915(method_10798());
    }

    /**
     * This is not Minecraft's NBT byte layout: strings take a VarInt length instead of two bytes,
     * list and array sizes are VarInts instead of four-byte ints, and shorts take four bytes.
     */
    private void writeElement(class_2520 e) {
        if (e instanceof class_2487 compound) {
            for (Map.Entry<String, class_2520> entry : compound.entries.entrySet()) {
                method_52997(entry.getValue().method_10711());
                method_10814(entry.getKey());
                writeElement(entry.getValue());
            }
            method_52997(0);
        } else if (e instanceof class_2499 list) {
            method_52997(list.method_10601());
            method_10804(list.size());
            for (class_2520 element : list) writeElement(element);
        } else if (e instanceof class_2519 string) {
            method_10814(string.method_10714());
        } else if (e instanceof class_2501 longs) {
            method_10804(longs.size());
            for (long l : longs.method_10615()) method_52974(l);
        } else if (e instanceof class_2487.Value v) {
            switch (v.type) {
                case 1 -> method_52997(v.number().byteValue());
                case 2 -> method_53002(v.number().shortValue());
                case 3 -> method_53002(v.number().intValue());
                case 4 -> method_52974(v.number().longValue());
                case 5 -> method_52941(v.number().floatValue());
                case 6 -> method_52940(v.number().doubleValue());
                case 7 -> {
                    byte[] bytes = (byte[]) v.value;
                    method_10804(bytes.length);
                    for (byte b : bytes) put(b);
                }
                case 11 -> {
                    int[] ints = (int[]) v.value;
                    method_10804(ints.length);
                    for (int i : ints) method_53002(i);
                }
                default -> throw new IllegalStateException("Unknown tag type " + v.type);
            }
        } else {
            throw new IllegalStateException("Unknown tag " + e);
        }
    }

    private class_2520 readElement(byte type) {
        switch (type) {
            case 10 -> {
                class_2487 compound = new class_2487();
                for (byte t = readByte(); t != 0; t = readByte()) {
                    String key = method_19772();
                    compound.method_10566(key, readElement(t));
                }
                return compound;
            }
            case 9 -> {
                byte held = readByte();
                int size = method_10816();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) list.add(readElement(held));
                return list;
            }
            case 8 -> { return class_2519.method_23256(method_19772()); }
            case 12 -> {
                long[] longs = new long[method_10816()];
                for (int i = 0; i < longs.length; i++) longs[i] = readLong();
                return new class_2501(longs);
            }
            case 1 -> { return new class_2487.Value(type, readByte()); }
            case 2 -> { return new class_2487.Value(type, (short) readInt()); }
            case 3 -> { return new class_2487.Value(type, readInt()); }
            case 4 -> { return new class_2487.Value(type, readLong()); }
            case 5 -> { return new class_2487.Value(type, readFloat()); }
            case 6 -> { return new class_2487.Value(type, readDouble()); }
            case 7 -> {
                byte[] bytes = new byte[method_10816()];
                for (int i = 0; i < bytes.length; i++) bytes[i] = readByte();
                return new class_2487.Value(type, bytes);
            }
            case 11 -> {
                int[] ints = new int[method_10816()];
                for (int i = 0; i < ints.length; i++) ints[i] = readInt();
                return new class_2487.Value(type, ints);
            }
            default -> throw new IllegalStateException("Unknown tag type " + type);
        }
    }
}
