/*
 * Renders one row of a recommended discount course list: an optional check box, the course name
 * with a subject badge in front, and the price. convert decides from the item whether the check
 * box shows, then attaches click listeners to both the check box and the whole row that report the
 * row position to the OnExpandCourseSelect callback given by the owner. initView has to run before
 * convert, because convert and the listeners use the views it stores in fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RecommendDiscountEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ExpandCourseItem implements RItemViewInterface<RecommendDiscountEntity.ExpandCourseItem> {
    private Context mContext;
    private View mRootView;
    private CheckBox mCb;
    private TextView mTvCourseName;
    private TextView mTvCoursePrice;
    /**
     * Set on every convert and read by the listeners when clicked, so a click reports the value
     * from the most recent convert on this item object.
     */
    private boolean isCheckAll;

    /**
     * Called on every click without a null check, so the constructor needs a non-null callback.
     */
    private OnExpandCourseSelect mOnExpandCourseSelect;

    public ExpandCourseItem(final Context context, OnExpandCourseSelect onExpandCourseSelect) {
        mContext = context;
        this.mOnExpandCourseSelect = onExpandCourseSelect;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        mRootView = holder.getConvertView().findViewById(R.id.ll_root_expand_course);
        mCb = (CheckBox) holder.getConvertView().findViewById(R.id.cb_expand_course);
        mTvCourseName = (TextView) holder.getConvertView().findViewById(R.id.tv_expand_course_name);
        mTvCoursePrice = (TextView) holder.getConvertView().findViewById(R.id.tv_expand_course_price);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_expand_course;
    }

    @Override
    public boolean isShowView(RecommendDiscountEntity.ExpandCourseItem item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, RecommendDiscountEntity.ExpandCourseItem item, int position) {
        // For a check-all entry the check box is hidden and no checked state is set; otherwise it
        // shows as checked only when getChecked() is 1, so 0 or any other value renders unchecked.
        if ((isCheckAll = item.isCheckAll())) {
            mCb.setVisibility(View.GONE);
        } else {
            mCb.setVisibility(View.VISIBLE);
            mCb.setChecked(item.getChecked() == 1);
        }
        setCourseName(mTvCourseName, item.getSubject(), item.getTitle());
        // The price gets a full-width yuan sign prefix, e.g. 99 is shown as "￥99".
        mTvCoursePrice.setText("￥" + item.getPrice());

        bindListener(position);
    }

    /**
     * The listeners are created again on every convert, so each one carries the position of the
     * current bind; the check box and the row root both report the same position and flag.
     */
    private void bindListener(final int position) {
        mCb.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mOnExpandCourseSelect.onSelect(position, isCheckAll);
            }
        });
        mRootView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mOnExpandCourseSelect.onSelect(position, isCheckAll);
            }
        });
    }

    private void setCourseName(TextView view, String subject, String title) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(subject)) {
            //学科
            Drawable drawable = DrawUtil.create(subject,
                    R.color.COLOR_5E617C, R.color.COLOR_FFFFFF);
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // The image span covers the two placeholder characters (range 0 to 2, exclusive at
            // both ends), so the badge is drawn in their place, and the trailing space separates
            // the badge from the title.
            SpannableString spannableString = new SpannableString("xk" + " ");
            spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
        }
        //标题
        stringBuilder.append(title);
        view.setText(stringBuilder);
    }

    /**
     * Implemented by the owner to react to a tap on a row or check box; position is the one passed
     * to convert, and isCheckAll tells whether the tapped row is the check-all entry.
     */
    public interface OnExpandCourseSelect {
        void onSelect(int position, boolean isCheckAll);
    }
}
