/*
 * Feeds a ViewPager with one single-line TextView page per sub-card of a tile. setDataList
 * replaces the list and notifies the pager. instantiateItem builds each page, colours the
 * highlight word through highlight, and wires a tap that opens the sub-card's jump url and reports
 * the tile's click id. destroyItem removes the page again. Each page view is its own key, and
 * isViewFromObject relies on that.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.SonPageCardEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.TileCardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a small tile: one line per sub-card, with its highlight word in red. Tapping a page
 * opens that sub-card's page and reports the tile's click id.
 */
public class MineSmallPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final TileCardEntity mTileCardEntity;
    private List<SonPageCardEntity> mDataList = new ArrayList<>();

    public MineSmallPagerAdapter(Context context, TileCardEntity tileCardEntity) {
        this.mContext = context;
        this.mTileCardEntity = tileCardEntity;
    }

    public void setDataList(List<SonPageCardEntity> dataList) {
        // A null list becomes an empty one so getCount and instantiateItem never hit null; a
        // non-null list is kept as given, not copied.
        mDataList = dataList == null ? new ArrayList<SonPageCardEntity>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the TextView itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final SonPageCardEntity entity = mDataList.get(position);
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#FF8E9199"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(highlight(entity));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump needs an Activity context and a non-empty url; otherwise only the click
                // is reported.
                if (entity != null && !TextUtils.isEmpty(entity.getJumpUrl()) && mContext instanceof Activity) {
                    StartPath.start((Activity) mContext, entity.getJumpUrl());
                }
                // The click id is reported even when no page opened.
                if (mTileCardEntity != null) {
                    XrsBury.click(mTileCardEntity.getClickBury());
                }
            }
        });
        container.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private CharSequence highlight(SonPageCardEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getSubTitle())) {
            return "";
        }
        String text = entity.getSubTitle();
        String word = entity.getHightLightWord();
        // Without a word, or when the subtitle lacks it, the plain text is shown. Only the first
        // occurrence is coloured: for example, word "ab" in "xabab" colours index 1 to 3.
        if (TextUtils.isEmpty(word) || !text.contains(word)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(word);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE02727")), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view that instantiateItem returned keeps the container free of stale pages.
        container.removeView((View) object);
    }
}
