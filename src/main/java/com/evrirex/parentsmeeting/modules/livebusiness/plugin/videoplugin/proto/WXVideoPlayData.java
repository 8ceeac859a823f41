/*
 * Reads and writes the inserted-video message with WireFormat. parseFrom reads tags until it gets
 * 0 and dispatches on the field number. toByteArray writes all five fields in order. The Builder
 * fills a single instance in place.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.proto;

import com.evrirex.lib.graffiti.WireFormat;

import java.io.IOException;

/**
 * The inserted-video business message carried in a whiteboard message (message type 1000,
 * business type 1), in the generated message form.
 */
public final class WXVideoPlayData {

    /**
     * The outer class only groups the message type and is never instantiated.
     */
    private WXVideoPlayData() {
    }

    /**
     * Fields: 1 type (0 start, 1 pause, 2 stop, 3 start with volume, 4 volume), 2 url, 3 time
     * (seconds into the video), 4 volume, 5 version.
     */
    public static final class WXVideoData {
        private int type;
        /**
         * Starts empty, so a message whose data lacks field 2 reads an empty string rather than
         * null.
         */
        private String url = "";
        private long time;
        private float volume;
        private float version;

        public int getTypeValue() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public long getTime() {
            return time;
        }

        public float getVolume() {
            return volume;
        }

        public float getVersion() {
            return version;
        }

        public static WXVideoData parseFrom(byte[] data) throws IOException {
            WXVideoData d = new WXVideoData();
            WireFormat.Reader r = new WireFormat.Reader(data);
            int tag;
            // A tag of 0 marks the end of the data.
            while ((tag = r.readTag()) != 0) {
                // A tag's field number is its value shifted right by three bits, with the low bits
                // holding the wire type. For example, tag 18 gives 18 >>> 3 = 2, which is the url.
                switch (tag >>> 3) {
                    // The varint is read as a long and narrowed to int.
                    case 1: d.type = (int) r.readVarint(); break;
                    case 2: d.url = r.readString(); break;
                    case 3: d.time = r.readVarint(); break;
                    case 4: d.volume = r.readFloat(); break;
                    case 5: d.version = r.readFloat(); break;
                    // An unknown field is skipped by its whole tag, so that its wire type decides
                    // how much is passed over.
                    default: r.skip(tag);
                }
            }
            return d;
        }

        public byte[] toByteArray() {
            // All five fields are written every time, including ones left at their defaults.
            return new WireFormat.Writer().writeLong(1, type).writeString(2, url).writeLong(3, time)
                    .writeFloat(4, volume).writeFloat(5, version).toByteArray();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * build returns this same instance, so any setter called after build changes the
             * message already built.
             */
            private final WXVideoData d = new WXVideoData();

            public Builder setTypeValue(int v) { d.type = v; return this; }
            public Builder setUrl(String v) { d.url = v; return this; }
            public Builder setTime(long v) { d.time = v; return this; }
            public Builder setVolume(float v) { d.volume = v; return this; }
            public Builder setVersion(float v) { d.version = v; return this; }

            public WXVideoData build() {
                return d;
            }
        }
    }
}
