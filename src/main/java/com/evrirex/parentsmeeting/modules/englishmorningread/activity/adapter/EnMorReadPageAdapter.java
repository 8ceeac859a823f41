/*
 * Supplies ViewPager pages for a list of reading materials, and keeps each live page item in a map
 * keyed by its position. instantiateItem picks a paragraph item or a word/sentence item from the
 * material's type, attaches its view, binds the entity and stores the item. If that page is the
 * one marked current, it may also start autoPlayYuanVideo. destroyItem detaches and disposes the
 * item and drops its map entry. setCurrentIndex must run before a page is built for auto-play to
 * apply to it, and getCurrentEnMorMaterialItem looks up the map by that same index.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.item.EnMorMaterialItemInterface;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.item.EnglishParagraphItemNew;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.item.EnglishWordItemNew;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 教材适配器 类描述：
 * <p>
 */

public class EnMorReadPageAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MaterialInfoEntity> mMaterialInfoEntities;
    /**
     * Holds the items currently attached, keyed by page position; an entry exists only between
     * instantiateItem and destroyItem for that position.
     */
    private HashMap<Integer, EnMorMaterialItemInterface> mMap;
    /**
     * The page treated as current; it stays 0 until setCurrentIndex is called.
     */
    private int mIndex;

    public EnMorReadPageAdapter(Context context, List<MaterialInfoEntity> materialInfoEntities) {
        mContext = context;
        mMaterialInfoEntities = materialInfoEntities;
        mMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mMaterialInfoEntities.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are item objects, not views, so a view matches when it is the one the item's
        // getView returns.
        return arg0 == ((EnMorMaterialItemInterface) arg1).getView();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The inflater is created lazily from the first container's context and reused after that.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(container.getContext());
        }

        EnMorMaterialItemInterface emmii;
        MaterialInfoEntity entity = mMaterialInfoEntities.get(position);
        int type = entity.getType();
        // 1 and 2 are paragraph-style materials, 0 is a word, anything else a sentence
        if (type == 1 || type == 2) {
            emmii = new EnglishParagraphItemNew(mContext);

        } else {
            if (entity.getType() == 0) {
                emmii = new EnglishWordItemNew(mContext, R.layout.item_english_word_new);
                EngMorReadConstant.logger.i("mEnglishWordItem:");
            } else {
                //将句子
                emmii = new EnglishWordItemNew(mContext, R.layout.item_english_sentence_new);
                EngMorReadConstant.logger.i("mEnglishSentenceItem:");
            }
        }
        // The item builds its view and it is added to the container before bindData fills it; the
        // item is then stored so getItem can find it.
        container.addView(emmii.initView(container));
        emmii.bindData(entity, position);
        mMap.put(position, emmii);
        // Auto-play needs all three conditions: this position equals mIndex, the entity is not yet
        // marked as played, and getIsHaveVideo is 1. With mIndex 2, position 2 with the flag false
        // and video 1 plays, while position 3 never does.
        if (mIndex == position && !entity.isHasPlayYuanyin()) {
            if (entity.getIsHaveVideo() == 1) {
                emmii.autoPlayYuanVideo();
            }
        }
        return emmii;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        EnMorMaterialItemInterface emmii = (EnMorMaterialItemInterface) object;
        container.removeView(emmii.getView());
        emmii.onDestroy();
        // Removing the entry makes getItem return null for pages that are no longer attached.
        mMap.remove(position);
    }

    public EnMorMaterialItemInterface getCurrentEnMorMaterialItem() {
        // Returns null when the current page has not been instantiated yet or was already
        // destroyed.
        return getItem(mIndex);
    }

    public EnMorMaterialItemInterface getItem(int index) {
        if (mMap.containsKey(index)) {
            return mMap.get(index);
        } else {
            return null;
        }
    }

    public void setCurrentIndex(int index) {
        mIndex = index;
    }

    /**
     * Disposes every item still held, but leaves the entries in the map.
     */
    public void onDestroy() {
        if (mMap != null) {
            if (mMap.size() > 0) {
                for (EnMorMaterialItemInterface emmii : mMap.values()) {
                    emmii.onDestroy();
                }
            }
        }
    }

}
