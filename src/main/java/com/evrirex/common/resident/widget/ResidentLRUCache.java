/*
 * Fixed-capacity bitmap cache keyed by URL, held as a linked list ordered from least recently used
 * at the head to most recently used at the tail. get, check and put each move a hit to the tail,
 * and put evicts and recycles the head entry when the list is full. Entries whose bitmap is null
 * or recycled are removed on lookup instead of being returned. Every lookup is a linear scan
 * comparing URLs.
 */
package com.evrirex.common.resident.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.LinkedList;

public class ResidentLRUCache {

    /**
     * 缓存数量大小
     */
    private int mMaxSize = 6;

    private LinkedList<CacheEntity> queue;

    public ResidentLRUCache(int maxSize) {
        this.mMaxSize = maxSize;
        queue = new LinkedList<>();
    }

    /**
     * 返回 url 对应的缓存图片，并将其调整到队尾；图片已回收时移除该项
     */
    public Bitmap get(String url) {
        if (queue == null) return null;
        int index = getIndex(url);
        if (index < 0) return null;
        CacheEntity entry = queue.get(index);
        //如果已经存在，则调整其到队尾
        if (entry != null && entry.bitmap != null && !entry.bitmap.isRecycled()) {
            queue.remove(index);
            queue.addLast(entry);
            return entry.bitmap;
        } else {
            queue.remove(index);
            return null;
        }
    }

    /**
     * Returns the position of the first entry whose url equals the argument, with null matching
     * null through TextUtils.equals, or -1; the order is left unchanged.
     */
    public int getIndex(String ulr) {
        if (queue == null) return -1;
        int index = -1;
        for (int i = 0; i < queue.size(); i++) {
            if (TextUtils.equals(ulr, queue.get(i).url)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void put(String url, Bitmap bitmap) {
        if (queue == null) return;
        int index = getIndex(url);
        // Example with capacity 3 holding A, B, C: putting D removes A from the head, recycles its
        // bitmap, and leaves B, C, D.
        if (index < 0) {
            //如果不存在，则加入队尾
            if (queue.size() >= mMaxSize) {
                //如果已达到限制容量，则移除队首元素
                CacheEntity remove = queue.removeFirst();
                // The evicted bitmap is recycled, so callers must not keep drawing a bitmap that
                // may since have been pushed out.
                if (remove != null && remove.bitmap != null && !remove.bitmap.isRecycled()) {
                    remove.bitmap.recycle();
                    remove.bitmap = null;
                }
            }
            queue.offerLast(new CacheEntity(url, bitmap));
        } else {
            // For an existing url the passed bitmap replaces the stored one.
            CacheEntity entry = queue.get(index);
            entry.bitmap = bitmap;
            //如果已经存在，则调整其到队尾
            queue.remove(index);
            queue.addLast(entry);
        }
    }

    //判断当前缓存是否存在
    public boolean check(String url) {
        // Same lookup as get but reports presence only; a hit still moves to the tail and a dead
        // entry is still removed.
        if (queue == null) return false;
        int index = getIndex(url);
        if (index >= 0) {
            CacheEntity entry = queue.get(index);
            //如果已经存在，则调整其到队尾
            if (entry != null && entry.bitmap != null && !entry.bitmap.isRecycled()) {
                queue.remove(index);
                queue.addLast(entry);
            } else {
                queue.remove(index);
                return false;
            }
            // Returns true only when the url was present with a usable bitmap.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inner class pairing a url with a mutable bitmap that put can replace in place.
     */
    public class CacheEntity {
        public String url;
        public Bitmap bitmap;

        public CacheEntity(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }
    }
}
