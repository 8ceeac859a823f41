/*
 * Plugin view for the audited student's area that switches between two layouts in one inflated
 * view. One is a loading state with a status icon and text; the other is a camera state with the
 * student's head image and camera text. Each show method makes the root visible and hides the
 * other pair, while hideLoading hides the whole root. initViews must run before any show call,
 * because the fields are looked up there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class StudentLoadingView extends BaseLivePluginView {

    public StudentLoadingView(Context context) {
        super(context);
    }

    private ImageView ivHead;
    private ImageView ivStatus;
    private TextView tvStatus, tvCameraStatus;

    @Override
    public void initViews() {
        super.initViews();
        ivStatus = (ImageView) findViewById(R.id.iv_live_business_play_teacher_area);
        tvStatus = (TextView) findViewById(R.id.tv_live_business_play_teacher_area_status);
        tvCameraStatus = (TextView) findViewById(R.id.tv_live_business_play_student_camera_status);
        ivHead = (ImageView) findViewById(R.id.iv_live_business_play_student_head);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.audit_live_business_teacher_area_view;
    }

    public void showLoading(String status) {
        getInflateView().setVisibility(View.VISIBLE);
        ivStatus.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift
        // between states.
        tvCameraStatus.setVisibility(View.INVISIBLE);
        ivHead.setVisibility(View.INVISIBLE);

        this.tvStatus.setText(status);
    }

    public void hideLoading() {
        // Only the root is hidden; child visibility stays as last set until the next show call.
        getInflateView().setVisibility(View.INVISIBLE);
    }

    public void showCameraStatus(String status) {
        getInflateView().setVisibility(View.VISIBLE);
        ivStatus.setVisibility(View.INVISIBLE);
        tvStatus.setVisibility(View.INVISIBLE);

        tvCameraStatus.setVisibility(View.VISIBLE);
        ivHead.setVisibility(View.VISIBLE);

        this.tvCameraStatus.setText(status);

    }

    public void setStudentHead(String imgpath) {
        // The gray placeholder shows until the image has loaded.
        ImageLoader.with(ContextManager.getContext()).load(imgpath).placeHolder(R.drawable.bg_image_default_gray)
                .into(ivHead);
    }
}
