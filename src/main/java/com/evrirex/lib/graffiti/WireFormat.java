/*
 * Encodes and decodes the protocol-buffer wire format used by the message classes. Reader walks a
 * byte range with a single cursor: each read moves past what it consumed and throws IOException
 * when the data ends early. Callers loop on readTag until it returns 0 and skip the fields they do
 * not know. Writer appends tagged fields to an in-memory buffer, and toByteArray returns
 * everything written so far.
 */
package com.evrirex.lib.graffiti;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The binary wire format of the whiteboard messages (protocol-buffer encoding: tagged varints,
 * 32-bit floats and length-delimited fields), used by the generated message classes.
 */
public final class WireFormat {

    /**
     * Wire types, held in the low three bits of every tag.
     */
    public static final int VARINT = 0;
    public static final int FIXED64 = 1;
    public static final int LENGTH = 2;
    public static final int FIXED32 = 5;

    /** Reads fields one after another from a byte array. */
    public static final class Reader {
        private final byte[] buf;
        private int pos;
        private final int limit;

        public Reader(byte[] buf) {
            // A null array is read as empty: the limit is 0, so readTag returns 0 at once.
            this(buf, 0, buf == null ? 0 : buf.length);
        }

        public Reader(byte[] buf, int offset, int length) {
            this.buf = buf;
            this.pos = offset;
            // limit is one past the last readable byte, and the reads check against it.
            this.limit = offset + length;
        }

        /** The next tag, or 0 at the end. */
        public int readTag() throws IOException {
            if (pos >= limit) {
                return 0;
            }
            return (int) readVarint();
        }

        public long readVarint() throws IOException {
            long result = 0;
            // Seven bits per byte, lowest group first, while a set high bit says more bytes
            // follow; for example, 0xAC 0x02 gives 0x2C + (2 << 7) = 300. The loop reads at most
            // ten bytes before it gives up.
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= limit) {
                    throw new IOException("truncated varint");
                }
                byte b = buf[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        public float readFloat() throws IOException {
            if (pos + 4 > limit) {
                throw new IOException("truncated float");
            }
            // Little-endian: the first byte holds the lowest eight bits.
            int bits = (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8 | (buf[pos + 2] & 0xFF) << 16 | (buf[pos + 3] & 0xFF) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        public byte[] readBytes() throws IOException {
            int len = (int) readVarint();
            // Checks the declared length against the bytes left before copying.
            if (len < 0 || len > limit - pos) {
                throw new IOException("truncated field");
            }
            byte[] out = new byte[len];
            System.arraycopy(buf, pos, out, 0, len);
            pos += len;
            return out;
        }

        public String readString() throws IOException {
            return new String(readBytes(), StandardCharsets.UTF_8);
        }

        /**
         * Called by the parsers for fields they do not know; the wire type in the low three bits
         * decides how far the cursor moves.
         */
        public void skip(int tag) throws IOException {
            switch (tag & 7) {
                case VARINT:
                    readVarint();
                    break;
                case FIXED64:
                    pos += 8;
                    break;
                case LENGTH:
                    readBytes();
                    break;
                case FIXED32:
                    pos += 4;
                    break;
                default:
                    throw new IOException("unknown wire type " + (tag & 7));
            }
            // Fixed-width skips move the cursor without reading, so running past the end is caught
            // here, after the move.
            if (pos > limit) {
                throw new IOException("truncated field");
            }
        }
    }

    /** Writes fields; zero and empty values are left out, as the encoding does. */
    public static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * For example, field 12 with type LENGTH gives (12 << 3) | 2 = 98.
         */
        private void tag(int field, int type) {
            varint(((long) field << 3) | type);
        }

        private void varint(long v) {
            // Writes the low seven bits with the continuation bit while more bits remain; the
            // unsigned shift makes a negative value end after ten bytes.
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
        }

        public Writer writeLong(int field, long value) {
            // Zero is not written, so a reader sees the same default as for a field set to 0.
            if (value != 0) {
                tag(field, VARINT);
                varint(value);
            }
            return this;
        }

        public Writer writeFloat(int field, float value) {
            // Negative zero compares equal to 0f, so it is also left out and reads back as
            // positive zero.
            if (value != 0f) {
                tag(field, FIXED32);
                int bits = Float.floatToIntBits(value);
                out.write(bits & 0xFF);
                out.write((bits >> 8) & 0xFF);
                out.write((bits >> 16) & 0xFF);
                out.write((bits >> 24) & 0xFF);
            }
            return this;
        }

        public Writer writeBytes(int field, byte[] value) {
            // Null is left out, but a zero-length array is written as a tag with length 0.
            if (value != null) {
                tag(field, LENGTH);
                varint(value.length);
                out.write(value, 0, value.length);
            }
            return this;
        }

        public Writer writeString(int field, String value) {
            if (value != null && !value.isEmpty()) {
                writeBytes(field, value.getBytes(StandardCharsets.UTF_8));
            }
            return this;
        }

        public byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    private WireFormat() {
    }
}
