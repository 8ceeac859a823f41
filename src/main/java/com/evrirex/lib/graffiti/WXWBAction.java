/*
 * Holds one decoded whiteboard message and converts it to and from its wire bytes through the
 * Reader and Writer of WireFormat. parseFrom walks the tags, fills scalar fields by field number,
 * collects repeated points and nested batch messages into lists, and passes over fields it does
 * not know. The nested PointData, Offset, CanvasInfo and SelectAreaConfig types follow the same
 * pattern. toByteArray writes the fields back in field-number order and leaves out zero, empty and
 * null values, so a round trip turns them into defaults. Builder gathers values in a scratch
 * instance that build copies into a fresh one, and the business payload stays as raw bytes until
 * getBusiness parses it.
 */
package com.evrirex.lib.graffiti;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One whiteboard message of the room's binary protocol, in the generated message form (parseFrom,
 * toByteArray, a builder). Field numbers:
 * 1 messageType, 2 businessType, 3 pointType, 4 canvasId, 5 uid, 6 lineIndex, 7 strokeColor,
 * 8 fillColor, 9 rotation, 10 lineWidth, 11 lineType, 12 pointList (PointData), 13 msgId,
 * 14 timestamp, 15 courseId, 16 pageKey, 17 canvasInfo, 18 selectAreaConfig, 19 batchData
 * (WXWBAction), 20 business (bytes of the business message), 21 penAlpha, 22 content (the
 * picture address of an image shape).
 * The key (the room key the message came in under) is not on the wire.
 */
public final class WXWBAction {

    private int messageType;
    private int businessType;
    private int pointType;
    private int canvasId;
    /**
     * String fields start empty rather than null, so a parsed message that lacks them still
     * returns "" from its getter.
     */
    private String uid = "";
    private long lineIndex;
    private int strokeColor;
    private int fillColor;
    private float rotation;
    private float lineWidth;
    private int lineType;
    /**
     * Holds the shared immutable empty list until points are parsed or built, so getPointList is
     * not null for parsed or built messages.
     */
    private List<PointData> pointList = Collections.emptyList();
    private long msgId;
    private long timestamp;
    private String courseId = "";
    private String pageKey = "";
    /**
     * canvasInfo and selectAreaConfig stay null when their fields are absent, and toByteArray then
     * leaves them out.
     */
    private CanvasInfo canvasInfo;
    private SelectAreaConfig selectAreaConfig;
    private List<WXWBAction> batchData = Collections.emptyList();
    /**
     * Raw payload of field 20, kept undecoded until getBusiness. It is null when the field is
     * absent, while a field that is present but empty gives a zero-length array.
     */
    private byte[] business;
    private float penAlpha;
    private String content = "";
    /**
     * Set only from the key argument of parseFrom and copied to every nested batch message.
     * toByteArray never writes it, so it is lost on a round trip through bytes.
     */
    private String key = "";

    /**
     * Private, so instances come only from parseFrom or the Builder.
     */
    private WXWBAction() {
    }

    public int getMessageType() {
        return messageType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getPointType() {
        return pointType;
    }

    public int getCanvasId() {
        return canvasId;
    }

    public String getUid() {
        return uid;
    }

    public long getLineIndex() {
        return lineIndex;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getRotation() {
        return rotation;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getLineType() {
        return lineType;
    }

    /**
     * Unmodifiable for parsed and built messages; adding to it throws
     * UnsupportedOperationException.
     */
    public List<PointData> getPointList() {
        return pointList;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPageKey() {
        return pageKey;
    }

    public CanvasInfo getCanvasInfo() {
        return canvasInfo;
    }

    public SelectAreaConfig getSelectAreaConfig() {
        return selectAreaConfig;
    }

    /**
     * Nested messages from field 19, each parsed with this message's key; unmodifiable like the
     * point list.
     */
    public List<WXWBAction> getBatchData() {
        return batchData;
    }

    public float getPenAlpha() {
        return penAlpha;
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    /**
     * Parses the business payload (field 20) into the given generated message class through its
     * static parseFrom(byte[]).
     */
    public <T> T getBusiness(Class<T> clazz) throws Exception {
        // An absent payload fails here with an IOException instead of passing null to the parser.
        if (business == null) {
            throw new IOException("no business data");
        }
        // The target class must have a public static parseFrom(byte[]); otherwise getMethod throws
        // NoSuchMethodException. A failure inside parseFrom arrives wrapped in an
        // InvocationTargetException.
        Method parse = clazz.getMethod("parseFrom", byte[].class);
        // The receiver is null because parseFrom is static, and the payload is passed as its only
        // argument.
        return clazz.cast(parse.invoke(null, (Object) business));
    }

    public static WXWBAction parseFrom(byte[] data) throws IOException {
        // Parses with an empty key, so getKey returns "" for the message and for each batch child.
        return parseFrom(data, "");
    }

    public static WXWBAction parseFrom(byte[] data, String key) throws IOException {
        WXWBAction a = new WXWBAction();
        // A null key is stored as "", so getKey never returns null.
        a.key = key == null ? "" : key;
        WireFormat.Reader r = new WireFormat.Reader(data);
        // The lists are made only when a repeated field appears, so a message without points or
        // batch entries keeps the shared empty lists.
        List<PointData> points = null;
        List<WXWBAction> batch = null;
        int tag;
        // readTag gives 0 at the end of the data, which ends the loop; a tag value of 0 inside the
        // data ends it as well.
        while ((tag = r.readTag()) != 0) {
            // The upper bits of a tag are the field number and the low three bits the wire type;
            // for example, tag 98 is field 12 with wire type 2. Known fields are read by number
            // alone. A field that repeats overwrites the earlier value, except fields 12 and 19,
            // which append.
            switch (tag >>> 3) {
                // Varints come back as long and int fields are narrowed by the cast. The cast
                // restores a negative int, such as a colour that toByteArray wrote sign-extended.
                case 1: a.messageType = (int) r.readVarint(); break;
                case 2: a.businessType = (int) r.readVarint(); break;
                case 3: a.pointType = (int) r.readVarint(); break;
                case 4: a.canvasId = (int) r.readVarint(); break;
                case 5: a.uid = r.readString(); break;
                case 6: a.lineIndex = r.readVarint(); break;
                case 7: a.strokeColor = (int) r.readVarint(); break;
                case 8: a.fillColor = (int) r.readVarint(); break;
                case 9: a.rotation = r.readFloat(); break;
                case 10: a.lineWidth = r.readFloat(); break;
                case 11: a.lineType = (int) r.readVarint(); break;
                case 12:
                    if (points == null) points = new ArrayList<>();
                    // Each occurrence of field 12 is one length-prefixed PointData message, kept
                    // in wire order.
                    points.add(PointData.parseFrom(r.readBytes()));
                    break;
                case 13: a.msgId = r.readVarint(); break;
                case 14: a.timestamp = r.readVarint(); break;
                case 15: a.courseId = r.readString(); break;
                case 16: a.pageKey = r.readString(); break;
                case 17: a.canvasInfo = CanvasInfo.parseFrom(r.readBytes()); break;
                case 18: a.selectAreaConfig = SelectAreaConfig.parseFrom(r.readBytes()); break;
                case 19:
                    if (batch == null) batch = new ArrayList<>();
                    // Nested messages are parsed recursively and take the parent's key, so a batch
                    // received under one room key reports that key on every entry.
                    batch.add(parseFrom(r.readBytes(), a.key));
                    break;
                case 20: a.business = r.readBytes(); break;
                case 21: a.penAlpha = r.readFloat(); break;
                case 22: a.content = r.readString(); break;
                // Unknown fields are passed over by their wire type, so messages with extra fields
                // still parse; an unknown wire type throws IOException.
                default: r.skip(tag);
            }
        }
        // Wrapped only at the end, so the lists cannot be changed after parsing.
        if (points != null) a.pointList = Collections.unmodifiableList(points);
        if (batch != null) a.batchData = Collections.unmodifiableList(batch);
        return a;
    }

    /**
     * Each scalar goes through the Writer, which drops zero values and empty strings. For example,
     * a message with messageType 0 writes no field 1 and parses back with 0.
     */
    public byte[] toByteArray() {
        WireFormat.Writer w = new WireFormat.Writer()
                .writeLong(1, messageType).writeLong(2, businessType).writeLong(3, pointType)
                .writeLong(4, canvasId).writeString(5, uid).writeLong(6, lineIndex)
                .writeLong(7, strokeColor).writeLong(8, fillColor).writeFloat(9, rotation)
                .writeFloat(10, lineWidth).writeLong(11, lineType);
        // One length-delimited field 12 per point, in list order, which parseFrom reads back in
        // the same order.
        for (PointData p : pointList) {
            w.writeBytes(12, p.toByteArray());
        }
        w.writeLong(13, msgId).writeLong(14, timestamp).writeString(15, courseId).writeString(16, pageKey);
        // An absent nested message writes nothing. A present one is serialized and written as
        // length-prefixed bytes, even when it encodes to zero bytes.
        if (canvasInfo != null) w.writeBytes(17, canvasInfo.toByteArray());
        if (selectAreaConfig != null) w.writeBytes(18, selectAreaConfig.toByteArray());
        // Batch entries are encoded recursively, and their keys are not written.
        for (WXWBAction b : batchData) {
            w.writeBytes(19, b.toByteArray());
        }
        // A null business writes nothing, while an empty array writes a field with length 0.
        w.writeBytes(20, business).writeFloat(21, penAlpha).writeString(22, content);
        return w.toByteArray();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Scratch instance holding the scalar values. build never hands it out, so later setter
         * calls do not change messages that are already built.
         */
        private final WXWBAction a = new WXWBAction();
        /**
         * Repeated values are gathered here separately and copied on each build.
         */
        private final List<PointData> points = new ArrayList<>();
        private final List<WXWBAction> batch = new ArrayList<>();

        public Builder setMessageType(int v) { a.messageType = v; return this; }
        public Builder setBusinessType(int v) { a.businessType = v; return this; }
        public Builder setPointType(int v) { a.pointType = v; return this; }
        public Builder setCanvasId(int v) { a.canvasId = v; return this; }
        /**
         * Unlike parseFrom, this does not replace null; a null uid is stored as given, and
         * toByteArray then leaves field 5 out.
         */
        public Builder setUid(String v) { a.uid = v; return this; }
        public Builder setLineIndex(long v) { a.lineIndex = v; return this; }
        public Builder setStrokeColor(int v) { a.strokeColor = v; return this; }
        public Builder setFillColor(int v) { a.fillColor = v; return this; }
        public Builder setRotation(float v) { a.rotation = v; return this; }
        public Builder setLineWidth(float v) { a.lineWidth = v; return this; }
        public Builder setLineType(int v) { a.lineType = v; return this; }
        public Builder addPointList(PointData v) { points.add(v); return this; }
        public Builder setMsgId(long v) { a.msgId = v; return this; }
        public Builder setTimestamp(long v) { a.timestamp = v; return this; }
        public Builder setCourseId(String v) { a.courseId = v; return this; }
        public Builder setPageKey(String v) { a.pageKey = v; return this; }
        public Builder setCanvasInfo(CanvasInfo v) { a.canvasInfo = v; return this; }
        public Builder setSelectAreaConfig(SelectAreaConfig v) { a.selectAreaConfig = v; return this; }
        public Builder addBatchData(WXWBAction v) { batch.add(v); return this; }
        public Builder setBusiness(byte[] v) { a.business = v; return this; }
        public Builder setPenAlpha(float v) { a.penAlpha = v; return this; }
        public Builder setContent(String v) { a.content = v; return this; }

        /**
         * Copies field by field into a new message, so one builder can make several messages that
         * differ only in the changes made between builds.
         */
        public WXWBAction build() {
            WXWBAction b = new WXWBAction();
            b.messageType = a.messageType;
            b.businessType = a.businessType;
            b.pointType = a.pointType;
            b.canvasId = a.canvasId;
            b.uid = a.uid;
            b.lineIndex = a.lineIndex;
            b.strokeColor = a.strokeColor;
            b.fillColor = a.fillColor;
            b.rotation = a.rotation;
            b.lineWidth = a.lineWidth;
            b.lineType = a.lineType;
            b.msgId = a.msgId;
            b.timestamp = a.timestamp;
            b.courseId = a.courseId;
            b.pageKey = a.pageKey;
            b.canvasInfo = a.canvasInfo;
            b.selectAreaConfig = a.selectAreaConfig;
            b.business = a.business;
            b.penAlpha = a.penAlpha;
            b.content = a.content;
            // The builder has no key setter, so this copies the default "" and built messages
            // report an empty key.
            b.key = a.key;
            // The collected lists are copied before wrapping, so points added to the builder
            // afterwards do not reach this message.
            b.pointList = Collections.unmodifiableList(new ArrayList<>(points));
            b.batchData = Collections.unmodifiableList(new ArrayList<>(batch));
            return b;
        }
    }

    /** One point of a stroke: 1 x, 2 y, 3 pointAction (0 down, 1 move, 2 up), 4 lineWidth. */
    public static final class PointData {
        /**
         * Fields are set only through of or parseFrom; there are no setters, so a point does not
         * change once it is made.
         */
        private float x;
        private float y;
        private int pointAction;
        private float lineWidth;

        public float getX() { return x; }
        public float getY() { return y; }
        public int getPointAction() { return pointAction; }
        public float getLineWidth() { return lineWidth; }

        public static PointData of(float x, float y, int pointAction, float lineWidth) {
            PointData p = new PointData();
            p.x = x;
            p.y = y;
            p.pointAction = pointAction;
            p.lineWidth = lineWidth;
            return p;
        }

        /**
         * Reads fields by number and skips the rest. Absent fields stay 0, so a point with
         * pointAction 0 comes back as 0 even though no field 3 was written.
         */
        public static PointData parseFrom(byte[] data) throws IOException {
            PointData p = new PointData();
            WireFormat.Reader r = new WireFormat.Reader(data);
            int tag;
            while ((tag = r.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: p.x = r.readFloat(); break;
                    case 2: p.y = r.readFloat(); break;
                    case 3: p.pointAction = (int) r.readVarint(); break;
                    case 4: p.lineWidth = r.readFloat(); break;
                    default: r.skip(tag);
                }
            }
            return p;
        }

        public byte[] toByteArray() {
            // Zero values are left out, so a down event at (0, 0) with width 0 encodes to an empty
            // array.
            return new WireFormat.Writer().writeFloat(1, x).writeFloat(2, y).writeLong(3, pointAction)
                    .writeFloat(4, lineWidth).toByteArray();
        }
    }

    /** A move offset: 1 x, 2 y. */
    public static final class Offset {
        private float x;
        private float y;

        public float getX() { return x; }
        public float getY() { return y; }

        public static Offset of(float x, float y) {
            Offset o = new Offset();
            o.x = x;
            o.y = y;
            return o;
        }

        /**
         * Used for the offsets of SelectAreaConfig entries. Unknown fields are skipped and absent
         * ones stay 0.
         */
        static Offset parseFrom(byte[] data) throws IOException {
            Offset o = new Offset();
            WireFormat.Reader r = new WireFormat.Reader(data);
            int tag;
            while ((tag = r.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: o.x = r.readFloat(); break;
                    case 2: o.y = r.readFloat(); break;
                    default: r.skip(tag);
                }
            }
            return o;
        }

        byte[] toByteArray() {
            return new WireFormat.Writer().writeFloat(1, x).writeFloat(2, y).toByteArray();
        }
    }

    /**
     * A sub canvas: 1 canvasId, 2 x, 3 y, 4 width, 5 height (fractions of the main canvas),
     * 6 fillColor, 7 strokeColor, 8 lineWidth.
     */
    public static final class CanvasInfo {
        private int canvasId;
        private float x;
        private float y;
        private float width;
        private float height;
        private int fillColor;
        private int strokeColor;
        private float lineWidth;

        public int getCanvasId() { return canvasId; }
        public float getX() { return x; }
        public float getY() { return y; }
        public float getWidth() { return width; }
        public float getHeight() { return height; }
        public int getFillColor() { return fillColor; }
        public int getStrokeColor() { return strokeColor; }
        public float getLineWidth() { return lineWidth; }

        /**
         * Stores the given values as they are, without any range check on the position or size.
         */
        public static CanvasInfo of(int canvasId, float x, float y, float width, float height, int fillColor, int strokeColor, float lineWidth) {
            CanvasInfo c = new CanvasInfo();
            c.canvasId = canvasId;
            c.x = x;
            c.y = y;
            c.width = width;
            c.height = height;
            c.fillColor = fillColor;
            c.strokeColor = strokeColor;
            c.lineWidth = lineWidth;
            return c;
        }

        /**
         * Same tag loop as the outer parser; the colours are narrowed from the varint, which
         * restores negative ARGB values.
         */
        static CanvasInfo parseFrom(byte[] data) throws IOException {
            CanvasInfo c = new CanvasInfo();
            WireFormat.Reader r = new WireFormat.Reader(data);
            int tag;
            while ((tag = r.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: c.canvasId = (int) r.readVarint(); break;
                    case 2: c.x = r.readFloat(); break;
                    case 3: c.y = r.readFloat(); break;
                    case 4: c.width = r.readFloat(); break;
                    case 5: c.height = r.readFloat(); break;
                    case 6: c.fillColor = (int) r.readVarint(); break;
                    case 7: c.strokeColor = (int) r.readVarint(); break;
                    case 8: c.lineWidth = r.readFloat(); break;
                    default: r.skip(tag);
                }
            }
            return c;
        }

        byte[] toByteArray() {
            // Colours are written as sign-extended varints, so a colour of -1 takes ten value
            // bytes: nine 0xFF bytes and then 0x01.
            return new WireFormat.Writer().writeLong(1, canvasId).writeFloat(2, x).writeFloat(3, y)
                    .writeFloat(4, width).writeFloat(5, height).writeLong(6, fillColor)
                    .writeLong(7, strokeColor).writeFloat(8, lineWidth).toByteArray();
        }
    }

    /**
     * A lasso selection: 1 lineIndexs, 2 shapeIndexs (repeated varint), 3 lineOffset and
     * 4 layerOffset entries (1 index, 2 Offset), 5 pointAction, 6 scale, 7 angle, 8 centerX,
     * 9 centerY.
     */
    public static final class SelectAreaConfig {
        /**
         * The arrays and maps start empty and are never left null, for both parsed and
         * factory-made instances.
         */
        private long[] lineIndexs = new long[0];
        private long[] shapeIndexs = new long[0];
        private Map<Long, Offset> lineOffsetMap = Collections.emptyMap();
        private Map<Long, Offset> layerOffsetMap = Collections.emptyMap();
        private int pointAction;
        private float scale;
        private float angle;
        private float centerX;
        private float centerY;

        public long[] getLineIndexs() { return lineIndexs; }
        public long[] getShapeIndexs() { return shapeIndexs; }
        public Map<Long, Offset> getLineOffsetMap() { return lineOffsetMap; }
        public Map<Long, Offset> getLayerOffsetMap() { return layerOffsetMap; }
        public int getPointAction() { return pointAction; }
        public float getScale() { return scale; }
        public float getAngle() { return angle; }
        public float getCenterX() { return centerX; }
        public float getCenterY() { return centerY; }

        /**
         * Null arguments keep the empty defaults. Non-null arrays and maps are stored as given,
         * without a copy, so later changes by the caller show through. scale, angle and the centre
         * stay 0 here.
         */
        public static SelectAreaConfig of(long[] lineIndexs, long[] shapeIndexs, Map<Long, Offset> lineOffsetMap,
                                          Map<Long, Offset> layerOffsetMap, int pointAction) {
            SelectAreaConfig s = new SelectAreaConfig();
            if (lineIndexs != null) s.lineIndexs = lineIndexs;
            if (shapeIndexs != null) s.shapeIndexs = shapeIndexs;
            if (lineOffsetMap != null) s.lineOffsetMap = lineOffsetMap;
            if (layerOffsetMap != null) s.layerOffsetMap = layerOffsetMap;
            s.pointAction = pointAction;
            return s;
        }

        static SelectAreaConfig parseFrom(byte[] data) throws IOException {
            SelectAreaConfig s = new SelectAreaConfig();
            WireFormat.Reader r = new WireFormat.Reader(data);
            List<Long> lines = new ArrayList<>();
            List<Long> shapes = new ArrayList<>();
            // LinkedHashMap keeps the entries in wire order, so toByteArray writes them back in
            // the order they arrived.
            Map<Long, Offset> lineOffsets = new LinkedHashMap<>();
            Map<Long, Offset> layerOffsets = new LinkedHashMap<>();
            int tag;
            while ((tag = r.readTag()) != 0) {
                switch (tag >>> 3) {
                    // Each occurrence of field 1 or field 2 adds one index, one varint per
                    // occurrence.
                    case 1: lines.add(r.readVarint()); break;
                    case 2: shapes.add(r.readVarint()); break;
                    case 3: readEntry(r.readBytes(), lineOffsets); break;
                    case 4: readEntry(r.readBytes(), layerOffsets); break;
                    case 5: s.pointAction = (int) r.readVarint(); break;
                    case 6: s.scale = r.readFloat(); break;
                    case 7: s.angle = r.readFloat(); break;
                    case 8: s.centerX = r.readFloat(); break;
                    case 9: s.centerY = r.readFloat(); break;
                    default: r.skip(tag);
                }
            }
            s.lineIndexs = toArray(lines);
            s.shapeIndexs = toArray(shapes);
            s.lineOffsetMap = lineOffsets;
            s.layerOffsetMap = layerOffsets;
            return s;
        }

        /**
         * Decodes one map entry: field 1 is the key and field 2 the Offset message. An absent key
         * becomes 0 and an absent offset becomes a zero Offset. An index seen twice keeps the
         * later offset, because put replaces the earlier one.
         */
        private static void readEntry(byte[] data, Map<Long, Offset> map) throws IOException {
            WireFormat.Reader r = new WireFormat.Reader(data);
            long index = 0;
            Offset offset = null;
            int tag;
            while ((tag = r.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: index = r.readVarint(); break;
                    case 2: offset = Offset.parseFrom(r.readBytes()); break;
                    default: r.skip(tag);
                }
            }
            map.put(index, offset == null ? new Offset() : offset);
        }

        /**
         * Unboxes the collected indices into a primitive array with the same order and length.
         */
        private static long[] toArray(List<Long> list) {
            long[] out = new long[list.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = list.get(i);
            }
            return out;
        }

        byte[] toByteArray() {
            WireFormat.Writer w = new WireFormat.Writer();
            for (long l : lineIndexs) w.writeLong(1, l);
            for (long l : shapeIndexs) w.writeLong(2, l);
            // Each map entry is written as a nested message holding the key and the encoded
            // offset, the form readEntry reads. A key of 0 or a zero offset is left out inside it,
            // and readEntry turns that back into the same defaults.
            for (Map.Entry<Long, Offset> e : lineOffsetMap.entrySet()) {
                w.writeBytes(3, new WireFormat.Writer().writeLong(1, e.getKey()).writeBytes(2, e.getValue().toByteArray()).toByteArray());
            }
            for (Map.Entry<Long, Offset> e : layerOffsetMap.entrySet()) {
                w.writeBytes(4, new WireFormat.Writer().writeLong(1, e.getKey()).writeBytes(2, e.getValue().toByteArray()).toByteArray());
            }
            return w.writeLong(5, pointAction).writeFloat(6, scale).writeFloat(7, angle)
                    .writeFloat(8, centerX).writeFloat(9, centerY).toByteArray();
        }
    }
}
