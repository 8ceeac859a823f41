/*
 * Shows a suggestion row of view type 1 whose title has the first occurrence of the current
 * keyword coloured. The keyword is given at construction and can be replaced with setKeyWord, so
 * later binds highlight the new keyword.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchThroughEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class PrefixesWordItem implements RItemViewInterface<SearchThroughEntity> {
    private String mKeyWord;
    TextView tvPrefixesWord;
    Context mContext;

    public PrefixesWordItem(Context context,String keyWord) {
        mContext = context;
        mKeyWord = keyWord;

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_search_prefixes_word;
    }

    @Override
    public boolean isShowView(SearchThroughEntity item, int position) {
        return item.getViewType() == 1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvPrefixesWord = (TextView) holder.getView(R.id.tv_item_course_search_prefixes_word_name);
    }

    @Override
    public void convert(ViewHolder holder, SearchThroughEntity item, int position) {
        setStr(mKeyWord, item.getTitle(), tvPrefixesWord);

    }

    /**
     * Colours only the first match of str in totalStr. For example, keyword "ab" in "cabab"
     * colours [1,3). Matching is case-sensitive, and with no match the plain title is shown. Both
     * strings must be non-null because contains is called on them. An empty keyword matches at 0
     * with a zero-length span, so nothing is coloured.
     */
    private void setStr(String str, String totalStr, TextView textView) {
        if (totalStr.contains(str)) {
            int index = totalStr.indexOf(str);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalStr);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_FF5E50)), index, index + str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(totalStr);
        }
    }

    /**
     * Takes effect on the next convert call, so rows already bound keep their old highlight until
     * they are rebound.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }
}
