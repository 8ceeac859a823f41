/*
 * Renders one poem-collection row for the adapter. initView caches the name, description and
 * progress TextViews in fields, and convert writes to whatever views the most recent initView
 * cached, so initView must run for a holder before convert does. convert fills the text from a
 * SetinfoBean and replaces the row's click listener. A tap sends two tracking events and opens the
 * poem list for that collection, carrying the grade given at construction.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chineserecite.R;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseRecitePoemListActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.widget.CustomTextSpan;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ChineseReciteListItem implements RItemViewInterface<ChineseReciteEntity.SetinfoBean> {

    /**
     * Grade given at construction; every row this instance renders reports and forwards the same
     * value.
     */
    private String mGrade;
    private Context mContext;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvProgress;

    public ChineseReciteListItem(Context context, String grade) {
        this.mContext = context;
        this.mGrade = grade;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_chinese_recite_list;
    }

    @Override
    public boolean isShowView(ChineseReciteEntity.SetinfoBean setinfoBean, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        tvName = (TextView) viewHolder.getView(R.id.tv_chinese_recite_list_collect_name);
        tvDesc = (TextView) viewHolder.getView(R.id.tv_chinese_recite_list_collect_desc);
        tvProgress = (TextView) viewHolder.getView(R.id.tv_chinese_recite_list_collect_progress);
    }

    @Override
    public void convert(ViewHolder viewHolder, final ChineseReciteEntity.SetinfoBean entity, int position) {
        tvName.setText(entity.getName());
        tvDesc.setText(entity.getDesc());
        // Example: read 3 and total 10 give "3/10". The span covers the first
        // String.valueOf(read).length() characters, here 1, so only the read count gets the
        // colored 12dp style; read 12 would style "12".
        SpannableString spannableString = new SpannableString(entity.getRead() + "/" + entity.getTotal());
        spannableString.setSpan(new CustomTextSpan(Color.parseColor("#E47E59"), XesDensityUtils.dp2px(12)),
                0, String.valueOf(entity.getRead()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProgress.setText(spannableString);
        // A new listener is set on each bind, so a recycled row opens the collection it currently
        // shows.
        viewHolder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The bury event carries the grade and the UMS event carries the collection id.
                // Both fire before the poem list opens with name, desc, read, total, id and grade.
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_08_17_003), mGrade);
                UmsAgentManager.umsAgentCustomerBusiness(mContext,
                        mContext.getString(R.string.chinese_recite_1224007), entity.getId());
                ChineseRecitePoemListActivity.open(mContext, entity.getName(), entity.getDesc(),
                        entity.getRead(), entity.getTotal(), entity.getId(), mGrade);
            }
        });
    }

}
