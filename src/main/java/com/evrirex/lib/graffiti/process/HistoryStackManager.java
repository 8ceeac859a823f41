/*
 * Keeps one layer's drawn records and the operations applied to them, and works out what the layer
 * should show. Three structures share this state: historyGraphics maps a record key to its drawing
 * entry, stack holds every operation in arrival order, and operations maps a key to its latest
 * operation for undo and redo. record and the lasso methods add entries through push. cancel and
 * recover flip an entry's flag and, for moves, scalings and style changes, also reverse or reapply
 * their effect on the drawables. getGraphicsPainterList replays the stack to build the visible
 * list. Every method that touches this state holds this object's lock.
 */
package com.evrirex.lib.graffiti.process;

import android.util.Pair;

import com.evrirex.lib.graffiti.LocalCanvasSize;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableOBJFactory;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.entity.UpdateStyleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The history of one layer of a board (strokes or shapes): every drawn record by its key
 * (uid_lineIndex) and the operations in the order they came, each of which can be undone and
 * redone by a message with its key.
 */
public class HistoryStackManager {

    /**
     * These are the values of Entry.type. In getGraphicsPainterList only graphics, clear, lasso
     * delete and lasso copy entries change the visible list.
     */
    public static final int TYPE_GRAPHICS = 0;
    public static final int TYPE_CLEAR = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_LASSO_MOVE = 3;
    public static final int TYPE_LASSO_DELETE = 4;
    public static final int TYPE_LASSO_COPY = 5;
    public static final int TYPE_LASSO_SCALING = 6;
    public static final int TYPE_LASSO_UPDATE_STYLE = 7;

    /**
     * Drawing entries by record key, in insertion order. A key can be here without being on the
     * stack (see shapeUpdate), and push drops undone graphics entries from this map.
     */
    private final LinkedHashMap<String, Entry> historyGraphics = new LinkedHashMap<>();
    /**
     * Every pushed operation in arrival order. getGraphicsPainterList replays it from front to
     * back, and the getLeast methods scan it from back to front.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * The latest pushed entry for each key, looked up by getRecord and therefore by cancel and
     * recover. Pushing a second entry with the same key replaces the first here but leaves both on
     * the stack.
     */
    private final Map<String, Entry> operations = new HashMap<>();

    public static String getActionKey(WXWBAction action) {
        // Keys have the form uid_lineIndex, so uid "a" with line index 3 gives "a_3". Interning
        // gives equal keys one shared instance.
        return (action.getUid() + "_" + action.getLineIndex()).intern();
    }

    private static String key(String uid, long index) {
        // Builds the same key from its parts, so a selection's line indexes can be turned into
        // record keys.
        return (uid + "_" + index).intern();
    }

    /** One drawn thing: its drawable and the messages that drew it. */
    public static class LineIndexRecord {
        private final String key;
        private final String uid;
        private final long lineIndex;
        private final DrawableObject drawableObject;
        /**
         * The messages given to this record, in arrival order; every read and append goes through
         * the record's own lock.
         */
        private final List<WXWBAction> actionList = new ArrayList<>();

        public LineIndexRecord(String key, String uid, long lineIndex, DrawableObject drawableObject, WXWBAction action) {
            this.key = key;
            this.uid = uid;
            this.lineIndex = lineIndex;
            this.drawableObject = drawableObject;
            if (action != null) {
                actionList.add(action);
            }
        }

        public String getKey() {
            return key;
        }

        public String getUid() {
            return uid;
        }

        public long getLineIndex() {
            return lineIndex;
        }

        public DrawableObject getDrawableObject() {
            return drawableObject;
        }

        public synchronized List<WXWBAction> getActionList() {
            // Returns a copy, so callers can walk it while more messages arrive.
            return new ArrayList<>(actionList);
        }

        public synchronized WXWBAction getLastAction() {
            // Null when the record was made without an action.
            return actionList.isEmpty() ? null : actionList.get(actionList.size() - 1);
        }

        synchronized void addAction(WXWBAction action) {
            // Package-private, so code outside the package adds messages only through the manager.
            actionList.add(action);
        }

        public DrawActionParams toDrawEntity() {
            // The last action and the full list are read under two separate holds of the lock.
            return new DrawActionParams(drawableObject, getLastAction(), getActionList());
        }
    }

    /** One operation of the history. */
    public static class Entry {
        /**
         * One of the TYPE_ constants, fixed for the entry's life.
         */
        final int type;
        final String key;
        /**
         * The user this entry belongs to for undo and redo; push and the getLeast methods match on
         * it, and a null uid never matches.
         */
        final String uid;
        /**
         * cancel sets it and recover clears it. getGraphicsPainterList skips undone entries, and
         * push removes them once the same user pushes a new operation.
         */
        boolean cancelled;
        /**
         * Set only for graphics entries.
         */
        public LineIndexRecord actionRecord;
        /**
         * The records a lasso delete hides, found when the entry is made.
         */
        public List<LineIndexRecord> lassoDeleteShapeData;
        /**
         * The copy message and the records it shows; the list is a copy made in lassoCopy.
         */
        public Pair<WXWBAction, List<LineIndexRecord>> lassoCopyData;
        /** Moves: {dx, dy}; scalings: {scale, angle, centerX, centerY}, as applied now. */
        final LinkedHashMap<LineIndexRecord, float[]> transforms = new LinkedHashMap<>();
        /**
         * For each record, the colours before and after this style change, used to put them back
         * or to give them again.
         */
        final LinkedHashMap<LineIndexRecord, UpdateStyleEntity> styles = new LinkedHashMap<>();

        Entry(int type, String key, String uid) {
            this.type = type;
            this.key = key;
            this.uid = uid;
        }

        public boolean isGraphics() {
            return type == TYPE_GRAPHICS;
        }

        public boolean isClear() {
            return type == TYPE_CLEAR;
        }

        public boolean isDelete() {
            return type == TYPE_DELETE;
        }

        public boolean isLassoMove() {
            return type == TYPE_LASSO_MOVE;
        }

        public boolean isLassoDelete() {
            return type == TYPE_LASSO_DELETE;
        }

        public boolean isLassoCopy() {
            return type == TYPE_LASSO_COPY;
        }

        public boolean isLassoScaling() {
            return type == TYPE_LASSO_SCALING;
        }

        public boolean isLassoUpdateStyle() {
            return type == TYPE_LASSO_UPDATE_STYLE;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * A new operation cuts off what its user had undone.
     */
    private void push(Entry entry) {
        // Removes every undone entry of the same user from the stack and from operations, and
        // undone graphics entries from historyGraphics as well, so they can no longer be redone.
        // Other users' undone entries stay.
        Iterator<Entry> it = stack.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            if (e.cancelled && e.uid != null && e.uid.equals(entry.uid)) {
                it.remove();
                operations.remove(e.key);
                if (e.isGraphics()) {
                    historyGraphics.remove(e.key);
                }
            }
        }
        // The new entry goes last, and it replaces any entry with the same key in operations.
        stack.add(entry);
        operations.put(entry.key, entry);
    }

    /**
     * Adds the message to the record of its key, or starts a record with a drawable for its point
     * type (null when there is none). isNew[0] tells whether the record was started.
     */
    public synchronized LineIndexRecord record(WXWBAction action, boolean[] isNew, LocalCanvasSize size, DrawableOBJFactory factory) {
        // isNew[0] is reset first, so the caller reads false after every early return.
        if (isNew != null && isNew.length > 0) {
            isNew[0] = false;
        }
        if (action == null) {
            return null;
        }
        String key = getActionKey(action);
        Entry existing = historyGraphics.get(key);
        // A known key adds the message to the existing record instead of making a second drawable,
        // so all messages with one uid and line index build one record.
        if (existing != null && existing.actionRecord != null) {
            existing.actionRecord.addAction(action);
            return existing.actionRecord;
        }
        // A missing factory, or a point type the factory does not know, gives null and no entry is
        // made.
        DrawableObject object = factory == null ? null : factory.onFactory(action.getPointType());
        if (object == null) {
            return null;
        }
        // A null size keeps the drawable's default, since setLocalCanvasSize ignores null.
        object.setLocalCanvasSize(size);
        LineIndexRecord record = new LineIndexRecord(key, action.getUid(), action.getLineIndex(), object, action);
        Entry entry = new Entry(TYPE_GRAPHICS, key, action.getUid());
        entry.actionRecord = record;
        historyGraphics.put(key, entry);
        // A new record also goes through push, so a new stroke drops the user's undone operations.
        push(entry);
        if (isNew != null && isNew.length > 0) {
            isNew[0] = true;
        }
        return record;
    }

    /** Keeps a record made elsewhere (a copy) findable by its key. */
    public synchronized void shapeUpdate(LineIndexRecord record) {
        // An existing key is left as it is. The entry is not pushed, so the record can be found by
        // key but shows only through a copy entry that lists it.
        if (record != null && !historyGraphics.containsKey(record.getKey())) {
            Entry entry = new Entry(TYPE_GRAPHICS, record.getKey(), record.getUid());
            entry.actionRecord = record;
            historyGraphics.put(record.getKey(), entry);
        }
    }

    public synchronized Entry getRecord(WXWBAction action) {
        // Looks in operations, so it finds the latest operation with that key, of any type.
        return action == null ? null : operations.get(getActionKey(action));
    }

    public synchronized Entry cancel(WXWBAction action) {
        Entry entry = getRecord(action);
        // An unknown key or an entry that is already undone gives null, so a repeated undo message
        // does nothing.
        if (entry == null || entry.cancelled) {
            return null;
        }
        // Moves, scalings and style changes are reversed on the drawables, and those helpers also
        // set the flag. Other types only set the flag, which getGraphicsPainterList reads.
        if (entry.isLassoMove() || entry.isLassoScaling()) {
            updateLassoDataWhenRecoverOrCancel(entry, true);
        } else if (entry.isLassoUpdateStyle()) {
            cancelOrRecoverLassoUpdateStyle(action, entry, true);
        } else {
            entry.cancelled = true;
        }
        return entry;
    }

    public synchronized Entry recover(WXWBAction action) {
        Entry entry = getRecord(action);
        // Only undone entries can be redone; any other case gives null.
        if (entry == null || !entry.cancelled) {
            return null;
        }
        if (entry.isLassoMove() || entry.isLassoScaling()) {
            updateLassoDataWhenRecoverOrCancel(entry, false);
        } else if (entry.isLassoUpdateStyle()) {
            cancelOrRecoverLassoUpdateStyle(action, entry, false);
        } else {
            entry.cancelled = false;
        }
        return entry;
    }

    /** Deletes a drawn record for good. */
    public synchronized Entry remove(WXWBAction action) {
        if (action == null) {
            return null;
        }
        // The graphics entry leaves all three structures. operations drops whatever entry holds
        // that key, even an operation of another type.
        Entry entry = historyGraphics.remove(getActionKey(action));
        if (entry != null) {
            stack.remove(entry);
            operations.remove(entry.key);
        }
        return entry;
    }

    /**
     * Clears the layer; with save the clear is an operation that can be undone, else the history
     * is dropped.
     */
    public synchronized void clearAndSave(WXWBAction action, boolean save) {
        // Without save, or without a message to key the clear on, the whole history is dropped and
        // nothing can be undone.
        if (!save || action == null) {
            clear();
            return;
        }
        // With save, the records stay in place: the clear entry only empties the visible list from
        // its position onward, so undoing it shows them again.
        push(new Entry(TYPE_CLEAR, getActionKey(action), action.getUid()));
    }

    public synchronized void clear() {
        historyGraphics.clear();
        stack.clear();
        operations.clear();
    }

    /** What the layer shows now, in drawing order. */
    public synchronized List<LineIndexRecord> getGraphicsPainterList() {
        List<LineIndexRecord> visible = new ArrayList<>();
        // Replays the stack from oldest to newest and skips undone entries.
        for (Entry e : stack) {
            if (e.cancelled) {
                continue;
            }
            switch (e.type) {
                case TYPE_GRAPHICS:
                    // Only the entry that historyGraphics still holds for the key is drawn.
                    // Removing and then adding the record moves it to the end, so it draws on top.
                    if (historyGraphics.get(e.key) == e) {
                        visible.remove(e.actionRecord);
                        visible.add(e.actionRecord);
                    }
                    break;
                case TYPE_CLEAR:
                    // A clear hides everything before it, while entries after it still show.
                    visible.clear();
                    break;
                case TYPE_LASSO_DELETE:
                    if (e.lassoDeleteShapeData != null) {
                        // A lasso delete hides the listed records that were visible up to this
                        // point.
                        visible.removeAll(e.lassoDeleteShapeData);
                    }
                    break;
                case TYPE_LASSO_COPY:
                    if (e.lassoCopyData != null && e.lassoCopyData.second != null) {
                        // A copy brings the listed records to the top, whether or not they were
                        // shown before.
                        visible.removeAll(e.lassoCopyData.second);
                        visible.addAll(e.lassoCopyData.second);
                    }
                    break;
                // Moves, scalings and style changes act on the drawables themselves and do not
                // change the list.
                default:
                    break;
            }
        }
        return visible;
    }

    public synchronized LinkedHashMap<String, Entry> getHistoryGraphics() {
        // Returns the map itself, not a copy, so reads made after this call returns do not hold
        // the lock.
        return historyGraphics;
    }

    /** The user's last operation that stands (what an undo would take back). */
    public synchronized Entry getLeastAddEntry(String uid) {
        // Scans from the newest entry, so the user's most recent standing operation is returned;
        // null when none stands.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.cancelled && e.uid != null && e.uid.equals(uid)) {
                return e;
            }
        }
        return null;
    }

    /** The user's last undone operation (what a redo would bring back). */
    public synchronized Entry getLeastCancelEntry(String uid) {
        // Scans from the newest entry in the same way; null when the user has nothing to redo.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.cancelled && e.uid != null && e.uid.equals(uid)) {
                return e;
            }
        }
        return null;
    }

    private List<LineIndexRecord> find(String uid, long[] indexes) {
        List<LineIndexRecord> records = new ArrayList<>();
        // Null indexes give an empty list, and indexes without a record are skipped. Keys are
        // built with the given uid, so only that user's records are found.
        if (indexes != null) {
            for (long index : indexes) {
                Entry e = historyGraphics.get(key(uid, index));
                if (e != null && e.actionRecord != null) {
                    records.add(e.actionRecord);
                }
            }
        }
        return records;
    }

    private Entry operation(WXWBAction action, int type) {
        String key = getActionKey(action);
        Entry entry = operations.get(key);
        // Repeated messages with the same key and type reuse one entry, so they add up to a single
        // undoable step. A new key, or the same key with another type, pushes a new entry.
        if (entry == null || entry.type != type) {
            entry = new Entry(type, key, action.getUid());
            push(entry);
        }
        return entry;
    }

    /** Lasso delete of the selected strokes. */
    public synchronized void deleteSelectAndSave(WXWBAction action) {
        // Without a selection nothing is recorded.
        if (action == null || action.getSelectAreaConfig() == null) {
            return;
        }
        Entry entry = new Entry(TYPE_LASSO_DELETE, getActionKey(action), action.getUid());
        // Records are looked up by the selection's stroke line indexes.
        entry.lassoDeleteShapeData = find(action.getUid(), action.getSelectAreaConfig().getLineIndexs());
        push(entry);
    }

    /** Lasso delete of the selected shapes. */
    public synchronized void shapeDeleteSelectAndSave(WXWBAction action) {
        if (action == null || action.getSelectAreaConfig() == null) {
            return;
        }
        Entry entry = new Entry(TYPE_LASSO_DELETE, getActionKey(action), action.getUid());
        // The shape version reads the selection's shape indexes instead.
        entry.lassoDeleteShapeData = find(action.getUid(), action.getSelectAreaConfig().getShapeIndexs());
        push(entry);
    }

    /** Keeps one copied record findable by its key. */
    public synchronized void lassoCopy(WXWBAction item, LineIndexRecord record) {
        // Nothing is pushed, so the record shows only once a copy entry lists it.
        shapeUpdate(record);
    }

    /** The copy operation that shows the copied records. */
    public synchronized void lassoCopy(WXWBAction action, List<LineIndexRecord> records) {
        Entry entry = new Entry(TYPE_LASSO_COPY, getActionKey(action), action.getUid());
        // The list is copied, so later changes to the caller's list do not change the entry. The
        // action and the records must not be null.
        entry.lassoCopyData = new Pair<>(action, new ArrayList<>(records));
        push(entry);
    }

    /**
     * Moves the selected records; the offsets count from the start of the drag, so each message
     * moves them by what changed since the last one.
     */
    public synchronized List<LineIndexRecord> lassoMove(WXWBAction action, Map<Long, WXWBAction.Offset> offsets) {
        List<LineIndexRecord> moved = new ArrayList<>();
        // A null message or null offsets give an empty list and record nothing.
        if (action == null || offsets == null) {
            return moved;
        }
        Entry entry = operation(action, TYPE_LASSO_MOVE);
        for (Map.Entry<Long, WXWBAction.Offset> o : offsets.entrySet()) {
            // Offsets are keyed by line index and resolved with the acting user's uid. Missing
            // records and null offsets are skipped.
            Entry e = historyGraphics.get(key(action.getUid(), o.getKey()));
            if (e == null || e.actionRecord == null || o.getValue() == null) {
                continue;
            }
            LineIndexRecord record = e.actionRecord;
            // applied holds the offset already given to this record by this operation, starting at
            // {0, 0}.
            float[] applied = entry.transforms.get(record);
            if (applied == null) {
                applied = new float[]{0, 0};
                entry.transforms.put(record, applied);
            }
            // Only the change since the last message is applied: offsets of 0.1 and then 0.25
            // translate by 0.1 and then by 0.15. That leaves applied at 0.25, the full amount that
            // cancel reverses.
            float dx = o.getValue().getX() - applied[0];
            float dy = o.getValue().getY() - applied[1];
            record.getDrawableObject().translate(dx, dy);
            applied[0] = o.getValue().getX();
            applied[1] = o.getValue().getY();
            moved.add(record);
        }
        return moved;
    }

    /** Scales and turns the selected records as the selection says. */
    public synchronized List<LineIndexRecord> lassoScaling(WXWBAction action, long[] indexes) {
        List<LineIndexRecord> scaled = new ArrayList<>();
        if (action == null || action.getSelectAreaConfig() == null) {
            return scaled;
        }
        WXWBAction.SelectAreaConfig config = action.getSelectAreaConfig();
        Entry entry = operation(action, TYPE_LASSO_SCALING);
        // The caller supplies the indexes, while the selection supplies the scale, angle and
        // centre.
        for (LineIndexRecord record : find(action.getUid(), indexes)) {
            float[] applied = entry.transforms.get(record);
            // A scaling already applied by this operation is taken off first, so each message sets
            // the scale from the original: a scale of 2 and then 3 ends at 3, not 6.
            if (applied != null) {
                undoScale(record, applied);
            }
            // A scale of zero or less becomes 1, which also keeps undoScale from dividing by zero.
            float scale = config.getScale() <= 0 ? 1f : config.getScale();
            applied = new float[]{scale, config.getAngle(), config.getCenterX(), config.getCenterY()};
            record.getDrawableObject().scale(applied[0], applied[1], applied[2], applied[3]);
            entry.transforms.put(record, applied);
            scaled.add(record);
        }
        return scaled;
    }

    private static void undoScale(LineIndexRecord record, float[] t) {
        // DrawableObject.scale posts the scale before the rotation, so the inverse first posts the
        // opposite rotation and then 1 / scale about the same centre. The scale of 1 and the angle
        // of 0 make each call do only one of the two.
        record.getDrawableObject().scale(1f, -t[1], t[2], t[3]);
        record.getDrawableObject().scale(1f / t[0], 0, t[2], t[3]);
    }

    /**
     * Undoes (cancel) or redoes a lasso move or scaling; returns the records it changed.
     */
    public synchronized List<LineIndexRecord> updateLassoDataWhenRecoverOrCancel(Entry entry, boolean cancel) {
        List<LineIndexRecord> changed = new ArrayList<>();
        // A null entry, or one already in the requested state, changes nothing, so a repeated undo
        // or redo is not applied twice.
        if (entry == null || entry.cancelled == cancel) {
            return changed;
        }
        for (Map.Entry<LineIndexRecord, float[]> t : entry.transforms.entrySet()) {
            LineIndexRecord record = t.getKey();
            float[] v = t.getValue();
            if (entry.isLassoMove()) {
                float sign = cancel ? -1f : 1f;
                // A move is undone by translating back by the total offset stored for the record,
                // and redone by translating forward by it again.
                record.getDrawableObject().translate(sign * v[0], sign * v[1]);
            } else if (entry.isLassoScaling()) {
                if (cancel) {
                    undoScale(record, v);
                } else {
                    record.getDrawableObject().scale(v[0], v[1], v[2], v[3]);
                }
            }
            changed.add(record);
        }
        // The flag is set only after every record has been updated.
        entry.cancelled = cancel;
        return changed;
    }

    /** Gives the record the item names the item's colours; returns the records changed so far. */
    public synchronized List<LineIndexRecord> lassoUpdateStyle(WXWBAction action, WXWBAction item) {
        List<LineIndexRecord> changed = new ArrayList<>();
        if (action == null || item == null) {
            return changed;
        }
        // The item names its record by its own key, which need not match the operation's key.
        Entry e = historyGraphics.get(getActionKey(item));
        if (e == null || e.actionRecord == null) {
            return changed;
        }
        Entry entry = operation(action, TYPE_LASSO_UPDATE_STYLE);
        DrawableObject object = e.actionRecord.getDrawableObject();
        // The colours from before the change are taken only the first time a record appears in
        // this operation. Later messages keep them, so cancel goes back to the colours from before
        // the whole change.
        UpdateStyleEntity old = entry.styles.get(e.actionRecord);
        int lastStroke = old != null ? old.lastStrokeColor : object.getStrokeColorValue();
        int lastFill = old != null ? old.lastFillColor : object.getFillColor();
        entry.styles.put(e.actionRecord, new UpdateStyleEntity(item.getStrokeColor(), item.getFillColor(),
                lastStroke, lastFill, item.getPenAlpha(), item.getPointType()));
        // A colour of 0 in the item is not applied, so the current colour stays.
        applyStyle(object, item.getStrokeColor(), item.getFillColor());
        // Returns every record this operation has styled so far, not only this item's record.
        changed.addAll(entry.styles.keySet());
        return changed;
    }

    private static void applyStyle(DrawableObject object, int stroke, int fill) {
        // 0 means no colour was given, so it is skipped.
        if (stroke != 0) {
            object.setStrokeColor(stroke);
        }
        if (fill != 0) {
            object.setFillColor(fill);
        }
    }

    /** Puts back (cancel) or gives again the colours of a style change. */
    public synchronized List<LineIndexRecord> cancelOrRecoverLassoUpdateStyle(WXWBAction action, Entry entry, boolean cancel) {
        List<LineIndexRecord> changed = new ArrayList<>();
        if (entry == null || entry.cancelled == cancel) {
            return changed;
        }
        for (Map.Entry<LineIndexRecord, UpdateStyleEntity> s : entry.styles.entrySet()) {
            UpdateStyleEntity style = s.getValue();
            DrawableObject object = s.getKey().getDrawableObject();
            // Undo writes the old colours directly, zeros included, while redo goes through
            // applyStyle, which skips zeros.
            if (cancel) {
                object.setStrokeColor(style.lastStrokeColor);
                object.setFillColor(style.lastFillColor);
            } else {
                applyStyle(object, style.currStrokeColor, style.currFillColor);
            }
            changed.add(s.getKey());
        }
        entry.cancelled = cancel;
        return changed;
    }
}
