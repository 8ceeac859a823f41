/*
 * Renders the header row of a mixed list. The current user's avatar and display name come from the
 * user singleton. Accuracy and completed-lesson count come from the passed
 * HomeWorkPaperTestEntity. isShowView claims only rows holding that entity, which is what makes
 * the cast in convert valid. Both numbers get their one-character unit suffix drawn smaller by
 * getSpanString.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 外部业务图片识别的顶部item
 * 显示正确率、做题节数、用户头像、用户名
 * 数据由外部传进来的 HomeWorkPaperTestEntity充提供 所以用此对象作迪判断
 */
public class ExternalBizHeadItem implements RItemViewInterface<Object> {

    @Override
    public int getItemLayoutId() {
        return R.layout.layout_homework_external_biz_head;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        // Only rows whose item is a HomeWorkPaperTestEntity use this layout, so convert can cast
        // without its own type check.
        return item instanceof HomeWorkPaperTestEntity;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, Object object, int viewType) {
        HomeWorkPaperTestEntity entity = (HomeWorkPaperTestEntity) object;
        if (entity == null) {
            return;
        }
        // The avatar comes from the logged-in user's record, not from the entity; a failed load
        // falls back to the default avatar drawable.
        ImageLoader.with(holder.itemView.getContext())
                   .load(UserBll.getInstance().onlyGetMyUserInfoEntity().getHeadImg())
                   .error(R.drawable.ic_homework_default_avatar)
                   .into((ImageView) holder.getView(R.id.layout_homework_external_biz_head_avatar));
        // For example, an accuracy of 85 becomes "85%", and only the "%" is shrunk.
        SpannableString accuracy = getSpanString(entity.getAccuracy() + "%");
        SpannableString courseNum = getSpanString(entity.getTotalWorkNum() + "节");
        String username = getUsername();
        ((TextView) holder.getView(R.id.layout_homework_external_biz_head_accuracy_tv)).setText(accuracy);
        ((TextView) holder.getView(R.id.layout_homework_external_biz_head_course_num_tv)).setText(courseNum);
        ((TextView) holder.getView(R.id.layout_homework_external_biz_head_username)).setText(username);
    }

    /**
     * Picks the first non-empty of nickname, real name and English name, and otherwise returns a
     * fixed fallback label.
     */
    private String getUsername() {
        if(!TextUtils.isEmpty(UserBll.getInstance().onlyGetMyUserInfoEntity().getNickName())){
            return UserBll.getInstance().onlyGetMyUserInfoEntity().getNickName();
        }else if(!TextUtils.isEmpty(UserBll.getInstance().onlyGetMyUserInfoEntity().getRealName())){
            return UserBll.getInstance().onlyGetMyUserInfoEntity().getRealName();
        }else if(!TextUtils.isEmpty(UserBll.getInstance().onlyGetMyUserInfoEntity().getEnglishName())){
            return UserBll.getInstance().onlyGetMyUserInfoEntity().getEnglishName();
        } else {
            return "网校学员";
        }
    }

    /**
     * 部分字号较小
     */
    private SpannableString getSpanString(String origin) {
        // Both calls in convert append a one-character suffix, so the string is never empty there;
        // this guard covers other input.
        if (TextUtils.isEmpty(origin)) {
            return new SpannableString("");
        }
        SpannableString spanString = new SpannableString(origin);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(XesDensityUtils.dp2px(12));
        // The span covers only the last character. For "12节" (length 3) it spans index 2 to 3, so
        // that character shrinks to 12dp while the digits keep the layout's size.
        spanString.setSpan(sizeSpan, origin.length() - 1, origin.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
