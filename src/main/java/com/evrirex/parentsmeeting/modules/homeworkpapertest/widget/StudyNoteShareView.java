/*
 * Inflates study_note_share_view and fills it for a share picture: the signed-in user's name and
 * avatar at construction, and the clock-in photos whenever refresh is called. refresh chooses
 * between one large image and a row of 96 dp thumbnails by the number of paths, and rebuilds the
 * thumbnails on each call.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding.StudyNoteShareViewBinding;

import java.io.File;
import java.util.List;

/**
 * The share picture of a study clock-in (study_note_share_view): the student's name and avatar and
 * the photos of the clock-in, one large or several in a row. Kept off screen and drawn into an
 * image when shared.
 */
public class StudyNoteShareView extends FrameLayout {
    private final StudyNoteShareViewBinding mBinding;

    public StudyNoteShareView(Context context) {
        this(context, null);
    }

    public StudyNoteShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = StudyNoteShareViewBinding.inflate(LayoutInflater.from(context), this, true);
        // The user is read only once, here; with no user, the name and avatar keep what the layout
        // defines.
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        if (user != null) {
            mBinding.tvShareNoteName.setText(user.getNickName());
            // Loads go through the application context, so they are not tied to an Activity's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(user.getHeadImg()).into(mBinding.ivNoteShareAvatar);
        }
    }

    /**
     * Shows the clock-in photos (local paths).
     */
    public void refresh(List<String> paths) {
        // Cleared first so that repeated calls replace the thumbnails instead of adding to them.
        mBinding.rvShareImages.removeAllViews();
        if (paths == null || paths.isEmpty()) {
            mBinding.ivStudyNoteOneImage.setVisibility(View.GONE);
            mBinding.rvShareImages.setVisibility(View.GONE);
            return;
        }
        // A single path shows the large image and hides the thumbnail container.
        if (paths.size() == 1) {
            mBinding.rvShareImages.setVisibility(View.GONE);
            mBinding.ivStudyNoteOneImage.setVisibility(View.VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(new File(paths.get(0))).into(mBinding.ivStudyNoteOneImage);
            return;
        }
        mBinding.ivStudyNoteOneImage.setVisibility(View.GONE);
        mBinding.rvShareImages.setVisibility(View.VISIBLE);
        int size = XesDensityUtils.dp2px(96);
        for (String path : paths) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each thumbnail is a 96 dp square added directly to rvShareImages as a child view, in
            // path order.
            mBinding.rvShareImages.addView(imageView, new ViewGroup.MarginLayoutParams(size, size));
            Glide.with(getContext().getApplicationContext()).load(new File(path)).into(imageView);
        }
    }
}
