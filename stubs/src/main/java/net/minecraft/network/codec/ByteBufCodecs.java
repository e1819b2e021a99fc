// Stand-in for the game's buffer codecs: fixed four-byte ints, length-prefixed UTF-8 strings and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            return buffer.readInt();
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            buffer.writeInt(value);
        }
    };

    /**
     * Strings carry a four-byte length and no size cap, where the game writes a VarInt length and
     * limits them to 32767.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            return buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buffer.writeInt(bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    /**
     * The count is a four-byte int, not the game's VarInt.
     */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> new StreamCodec<>() {
            @Override
            public List<V> decode(B buffer) {
                int size = buffer.readInt();
                List<V> values = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    values.add(codec.decode(buffer));
                }
                return values;
            }

            @Override
            public void encode(B buffer, List<V> values) {
                buffer.writeInt(values.size());
                for (V value : values) {
                    codec.encode(buffer, value);
                }
            }
        };
    }
}
