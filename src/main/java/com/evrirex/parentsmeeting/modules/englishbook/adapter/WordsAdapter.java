/*
 * Shows category names as tappable words. Each row takes its text from catName, is drawn bold, and
 * is coloured by whether it is selected. A category with catId -1 is greyed out and its taps are
 * only tracked for analytics. Every other row reports its position and root view to the listener
 * passed to the constructor.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;

public class WordsAdapter extends AbstractIRecyclerAdapter<PicBookCatEntity.ListBean, WordsAdapter.WordHolder> {

    private LayoutInflater inflater;

    public WordsAdapter(OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
    }


    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new WordHolder(inflater.inflate(R.layout.item_word_englishbook, parent, false));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class WordHolder extends RecyclerView.ViewHolder {

        /**
         * tvWord 文件夹名称
         * rootView 根布局
         * context 上下文
         */
        private FangZhengCuYuanTextView tvWord;
        private View rootView;
        private Context context;
        /**
         * everyWordWidth 每一个文字的宽度
         */
        private float everyWordWidth = 0f;
        private ViewGroup.LayoutParams params;

        WordHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            context = itemView.getContext();
            tvWord = itemView.findViewById(R.id.tv_word_englishbook);
            everyWordWidth = tvWord.getPaint().measureText("W");
        }

        public void initData(PicBookCatEntity.ListBean bean, final int position) {
            tvWord.setText(bean.catName);
            // The typeface is set again on every bind, so recycled holders always stay bold.
            tvWord.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            // The selection colour is set first; the catId check below can override it.
            if (bean.isSelected) {
                tvWord.setTextColor(Color.parseColor("#9169FB"));
            } else {
                tvWord.setTextColor(Color.parseColor("#212831"));
            }
            // catId -1 takes precedence over selection, so such a row is grey even when selected.
            // Its root listener is cleared, and the text view gets a listener that only tracks the
            // click, so the item listener never fires for this row.
            if (bean.catId == -1) {
                tvWord.setTextColor(Color.parseColor("#FFB4B4B4"));
                rootView.setOnClickListener(null);
                tvWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                // setOnClickListener marks a view clickable even when given null, so
                // setClickable(false) must follow. Without it, the text view would keep consuming
                // taps left over from a catId -1 binding, and they would not reach rootView.
                tvWord.setOnClickListener(null);
                tvWord.setClickable(false);
                // A new listener is set on each bind, so a click reports the position this holder
                // was last bound to.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemCLickListener.onItemClick(position, rootView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }
}
