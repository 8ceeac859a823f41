/*
 * Binds one row of a course-group list. Each row shows the first course's cover, teacher avatar,
 * title, date and teacher name, plus a colored status badge taken from that course's status. The
 * list given to the constructor serves only to detect the last position so a bottom spacer can be
 * shown. It has to be the same list the adapter displays, or the spacer lands on the wrong row.
 * isShowView accepts every item.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class PublicSerialListItem implements RItemViewInterface<PublicLiveCourseTwoEntity> {

    Context mContext;
    List<PublicLiveCourseTwoEntity> mPublicLiveCourseTwoEntityLst;

    public PublicSerialListItem(Context mContext, List<PublicLiveCourseTwoEntity> mPublicLiveCourseTwoEntityLst) {
        this.mContext = mContext;
        this.mPublicLiveCourseTwoEntityLst = mPublicLiveCourseTwoEntityLst;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_public_detail_serials_list;
    }

    @Override
    public void convert(ViewHolder holder, PublicLiveCourseTwoEntity publicLiveCourseTwoEntity, int position) {
        ImageView ivCourseIcon = holder.getView(R.id.iv_course_icon);
        TextView tvCourseStatus = holder.getView(R.id.tv_course_status);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvTeacher = holder.getView(R.id.tv_teacher);
        ImageView ivCreatorLogo = holder.getView(R.id.iv_creator_logo);
        LinearLayout llLiveStatus = holder.getView(R.id.ll_live_status);
        LottieAnimationView lottieAnimationView = holder.getView(R.id.lottie_view_live);

        List<PublicLiveCourseEntity> mPublicLiveCourseLst = publicLiveCourseTwoEntity.getPublicLiveCourseEntities();
        // A group without courses clears the row before returning, so a reused holder does not
        // keep the previous row's content.
        if (XesEmptyUtils.isEmpty(mPublicLiveCourseLst)) {
            ivCourseIcon.setImageDrawable(null);
            ivCreatorLogo.setImageDrawable(null);
            tvTitle.setText("");
            tvDate.setText("");
            tvTeacher.setText("");
            llLiveStatus.setVisibility(View.INVISIBLE);
            return;
        }
        // Only the first course of a group is shown; the others are ignored.
        PublicLiveCourseEntity entity = mPublicLiveCourseLst.get(0);
        // The cover is center-cropped with 4-unit rounded corners; the avatar loads without
        // placeholders.
        ImageLoader.with(mContext).load(entity.getTopCover()).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(4).into(ivCourseIcon);
        ImageLoader.with(mContext).load(entity.getTeacherHeadUrl()).into(ivCreatorLogo);
        tvTitle.setText(entity.getCourseName());
        tvDate.setText(entity.getScheduleTime());
        tvTeacher.setText(entity.getTeacherName());
        // The spacer is shown only for the final row, e.g. with 5 groups only position 4 gets it.
        if (mPublicLiveCourseTwoEntityLst.size() - 1 == position) {
            holder.setVisible(R.id.space_bottom, true);
        } else {
            holder.setVisible(R.id.space_bottom, false);
        }

        // Made visible again because an earlier bind, of an empty group or an unknown status, may
        // have hidden it.
        llLiveStatus.setVisibility(View.VISIBLE);
        int status = entity.getStatus();
        // Status 1 or 2 shows a blue preview badge, 3 shows a red live badge with the animation, 4
        // shows a replay badge, and any other status hides the badge.
        if (status == 1 || status == 2) {//预告
            llLiveStatus.setBackgroundResource(R.drawable.shape_publiclive_cross_corners_4_blue);
            tvCourseStatus.setText("预告");
            lottieAnimationView.setVisibility(View.GONE);
        } else if (status == 3) {//直播中
            llLiveStatus.setBackgroundResource(R.drawable.shape_publiclive_cross_corners_4_red);
            tvCourseStatus.setText("直播中");
            lottieAnimationView.setVisibility(View.VISIBLE);
        } else if (status == 4) {//回放
            llLiveStatus.setBackgroundResource(R.drawable.shape_publiclive_cross_corners_4_9eaec7);
            tvCourseStatus.setText("回放");
            lottieAnimationView.setVisibility(View.GONE);
        } else {//未知
            llLiveStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public boolean isShowView(PublicLiveCourseTwoEntity adapterItem, int position) {
        // Every item uses this row type.
        return true;
    }

    public void setMargins(View v, int l, int t, int r, int b) {
    }
}
