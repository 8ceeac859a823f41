/*
 * Draws one row for each course group in a series, using only the group's first course. The row
 * shows that course's cover, its title and a status badge. The title turns red when the course id
 * matches courseId, which is set by the constructor or setCourseId. The badge colour, text and
 * live animation depend on the course's numeric status.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity.item;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 课程系列的相应的itemView
 */
public class PublicDetailSerialItem implements RItemViewInterface<PublicLiveCourseTwoEntity> {

    Context mContext;

    /**
     * The id of the course to highlight. Changing it through setCourseId affects only rows bound
     * after the change.
     */
    private String courseId;

    public PublicDetailSerialItem(Context context, String courseId) {
        mContext = context;
        this.courseId = courseId;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_public_detail_serials;
    }

    @Override
    public boolean isShowView(PublicLiveCourseTwoEntity publicLiveCourseTwoEntity, int pos) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void convert(ViewHolder holder, PublicLiveCourseTwoEntity entity, int position) {
        List<PublicLiveCourseEntity> publicLiveCourseEntities = entity.getPublicLiveCourseEntities();
        // Groups whose course list is null or empty return early without touching any of the row's
        // views.
        if (XesEmptyUtils.isEmpty(publicLiveCourseEntities)) {
            return;
        }
        PublicLiveCourseEntity item = publicLiveCourseEntities.get(0);

        ImageView ivLogo = (ImageView) holder.getView(R.id.iv_public_detail_logo);
        TextView tvTitle = (TextView) holder.getView(R.id.iv_public_detail_title);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_course_status);
        LinearLayout mLlStatus = (LinearLayout) holder.getView(R.id.ll_live_status);
        LottieAnimationView mLivingImg = (LottieAnimationView) holder.getView(R.id.lottie_view_live);
        // TextUtils.equals is null-safe, so a course with a null id is highlighted when courseId
        // is also null.
        if (TextUtils.equals(item.getCourseId(), courseId)) {
            tvTitle.setTextColor(mContext.getColor(R.color.COLOR_E02727));
        } else {
            tvTitle.setTextColor(mContext.getColor(R.color.COLOR_333333));
        }
        tvTitle.setText(item.getCourseName());
        // The cover is center-cropped and given rounded corners of radius 4.
        ImageLoader.with(mContext).load(item.getTopCover()).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(4).into(ivLogo);
        // The badge is made visible first because the default branch hides it, and a reused row
        // could otherwise stay hidden.
        mLlStatus.setVisibility(View.VISIBLE);
        // Statuses 1 and 2 show a blue "preview" badge, 3 shows a red "live" badge with the Lottie
        // animation, and 4 shows a grey-blue "replay" badge; for example, status 3 is the only
        // case that shows the animation.
        switch (item.getStatus()) {
            case 1:
            case 2:
                mLlStatus.setBackgroundResource(R.drawable.shape_publiclive_cross_corners_4_blue);
                tvStatus.setText("预告");
                mLivingImg.setVisibility(View.GONE);
                break;
            case 3:
                mLlStatus.setBackgroundResource(R.drawable.shape_publiclive_cross_corners_4_red);
                tvStatus.setText("直播中");
                mLivingImg.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLlStatus.setBackgroundResource(R.drawable.shape_publiclive_cross_corners_4_9eaec7);
                tvStatus.setText("回放");
                mLivingImg.setVisibility(View.GONE);
                break;
            default:
                // INVISIBLE keeps the badge's layout space, and the animation's visibility is left
                // as it was set before.
                mLlStatus.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
