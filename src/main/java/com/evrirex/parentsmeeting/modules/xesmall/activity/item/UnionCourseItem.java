/*
 * Binds one selectable union-course row for an adapter that uses RItemViewInterface delegates.
 * initView caches the row's views into fields, and convert then uses those fields. convert applies
 * the enabled look, the checked state, a name with an optional subject badge and the price, then
 * attaches new click listeners for the current position. Both the checkbox and the whole row
 * report a tap through OnUnionCourseSelect with that position. Nothing here changes the item's
 * data, so the callback's owner must update getChecked and rebind for the state to persist.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RecommendDiscountEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class UnionCourseItem implements RItemViewInterface<RecommendDiscountEntity.UnionCourseItem> {
    private Context mContext;
    private View mRootView;
    private CheckBox mCb;
    private TextView mTvCourseName;
    private TextView mTvCoursePrice;
    private OnUnionCourseSelect mOnUnionCourseSelect;
    public interface OnUnionCourseSelect{
        /**
         * Receives the adapter position of the row whose checkbox or root view was tapped.
         */
        void onSelect(int position);
    }

    public UnionCourseItem(Context context, OnUnionCourseSelect onUnionCourseSelect) {
        mContext = context;
        mOnUnionCourseSelect = onUnionCourseSelect;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        mRootView = holder.getConvertView().findViewById(R.id.ll_root_union_course);
        mCb = holder.getConvertView().findViewById(R.id.cb_expand_course);
        mTvCourseName = holder.getConvertView().findViewById(R.id.tv_expand_course_name);
        mTvCoursePrice = holder.getConvertView().findViewById(R.id.tv_expand_course_price);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_union_course;
    }

    @Override
    public boolean isShowView(RecommendDiscountEntity.UnionCourseItem unionCourseItem, int position) {
        // Always true, so this delegate renders every item its adapter holds.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, RecommendDiscountEntity.UnionCourseItem unionCourseItem, int position) {
        // Both branches set alpha and enabled state explicitly, because a reused row may still
        // carry the other state from an earlier bind. Disabled rows are dimmed to 40% opacity.
        if(unionCourseItem.isEnable()){
            mRootView.setAlpha(1f);
            mRootView.setEnabled(true);
            mCb.setEnabled(true);
        }else{
            mRootView.setAlpha(0.4f);
            mRootView.setEnabled(false);
            mCb.setEnabled(false);
        }
        // Only the value 1 counts as checked; any other value clears the box.
        mCb.setChecked(unionCourseItem.getChecked() == 1);
        setCourseName(mTvCourseName, unionCourseItem.getSubject(), unionCourseItem.getTitle());
        mTvCoursePrice.setText("￥" + unionCourseItem.getPrice());
        // Listeners are rebuilt on every bind so that they capture this bind's position rather
        // than the one from a previous use of the view.
        bindListener(position);
    }

    private void bindListener(int position){
        mCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time this runs, CheckBox has already toggled its own visual state; the
                // next convert resets it from getChecked. The helper call reports the click to the
                // Sensors analytics SDK.
                mOnUnionCourseSelect.onSelect(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Row taps go through OnUnDoubleClickListener instead of a plain listener and are not
        // reported to the tracking helper here.
        mRootView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mOnUnionCourseSelect.onSelect(position);
            }
        });
    }

    /**
     * When the tag is non-empty, a drawable built from the tag text is laid over the first two
     * characters of "xk ", leaving a space before the name. For tag "Math" and name "Algebra", the
     * text is "xk Algebra", with "xk" shown as the badge. An empty tag yields just the name.
     */
    private void setCourseName(TextView tv, String courseTag, String courseName){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(courseTag)){
            Drawable startDraw = DrawUtil.create(courseTag, R.color.COLOR_5E617C, R.color.COLOR_FFFFFF);
            CenterAlignImageSpan ais = new CenterAlignImageSpan(startDraw);
            SpannableString ss = new SpannableString("xk ");
            ss.setSpan(ais, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
        }
        ssb.append(courseName);
        tv.setText(ssb);
    }
}
