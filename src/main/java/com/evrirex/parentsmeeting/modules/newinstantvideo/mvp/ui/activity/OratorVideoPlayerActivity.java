/*
 * Plays one student's speech video from PlayParams JSON and, through OratorVideoPlayPresenter,
 * lets the user like someone else's video or delete their own. The shared oratorParams, which the
 * base class sets from the Serializable extra, supply the acting student and the course for both
 * network calls. Successful calls come back through the view callbacks, which update playParams in
 * place and record the last operation in resultOperation. The overridden finish turns that into
 * the result for the caller. The view tree is built in code, and the player starts on resume,
 * stops on pause and is released on destroy.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo.ExoPlayView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideoInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorVideoLike;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorVideoPlayContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PlayParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OratorVideoPlayPresenter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTipAlertDialog;

/**
 * 演讲视频播放：播放一个学生的演讲视频，显示作者、任务和点赞数。别人的视频可以点赞，自己的视频可以删除。
 * 点赞（2001）或删除（2002）以结果 "result_data" 告诉打开它的页面。
 */
public class OratorVideoPlayerActivity extends OratorActivity<OratorVideoPlayContract.View, OratorVideoPlayPresenter>
        implements OratorVideoPlayContract.View {

    /**
     * These values go in the "result_data" extra of the result; a resultOperation of 0 means no
     * result is set.
     */
    public static final int RESULT_THUMB_UP = 2001;
    public static final int RESULT_DELETED = 2002;

    private ExoPlayView playView;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvThumb;
    private TextView tvDelete;

    private PlayParams playParams;
    /**
     * Starts at 0 and keeps only the last successful operation, so a like followed by a delete
     * reports RESULT_DELETED.
     */
    private int resultOperation;

    /**
     * @param playJson {@link PlayParams} as JSON
     */
    public static void startActivity4Result(Activity activity, OratorParams params, int requestCode, String playJson) {
        Intent intent = new Intent(activity, OratorVideoPlayerActivity.class);
        intent.putExtra(ORATOR_ARGS_COMMON_PARAM, params);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", playJson);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public OratorVideoPlayPresenter createPresenter() {
        return new OratorVideoPlayPresenter();
    }

    @Override
    public Object getLayoutResource() {
        int padding = XesDensityUtils.dp2px(12);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playView = new ExoPlayView(this);
        root.addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_broswer_back_white);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(XesDensityUtils.dp2px(48), XesDensityUtils.dp2px(48),
                Gravity.TOP | Gravity.START));

        // Bottom panel pinned to the lower edge: the title and author lines, then a row with the
        // like text and, 24dp to its right, the delete text.
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(padding, padding, padding, padding * 2);
        tvTitle = whiteText(16);
        tvAuthor = whiteText(13);
        bottom.addView(tvTitle);
        bottom.addView(tvAuthor);
        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        tvThumb = whiteText(14);
        tvDelete = whiteText(14);
        tvDelete.setText("删除");
        tvDelete.setPadding(padding * 2, 0, 0, 0);
        actions.addView(tvThumb);
        actions.addView(tvDelete);
        bottom.addView(actions);
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    /**
     * Makes white text at the given size in sp with 4dp of space above; every label on this screen
     * is built this way.
     */
    private TextView whiteText(int sp) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setPadding(0, XesDensityUtils.dp2px(4), 0, 0);
        return textView;
    }

    @Override
    protected void initView() {
        tvThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveThumb();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        playParams = JsonUtil.jsonToObject(getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY"), PlayParams.class);
        // The video URL is the only required field; without it the screen shows a toast and closes
        // before any player setup.
        if (playParams == null || TextUtils.isEmpty(playParams.getVideoUrl())) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            finish();
            return;
        }
        // Joins sort name and plan name with a space and skips empty parts: "Unit 1" and
        // "Speaking" give "Unit 1 Speaking", a plan name alone gives just that name, and a sort
        // name alone keeps a trailing space.
        String title = (TextUtils.isEmpty(playParams.getPlanSortName()) ? "" : playParams.getPlanSortName() + " ")
                + (TextUtils.isEmpty(playParams.getPlanName()) ? "" : playParams.getPlanName());
        tvTitle.setText(title);
        tvAuthor.setText(playParams.getStuName());
        // Delete is shown only for the user's own video, and giveThumb uses the same test to
        // refuse a like.
        boolean mine = playParams.getMe() == 1;
        tvDelete.setVisibility(mine ? View.VISIBLE : View.GONE);
        showThumb();
        // The cover image is set as the preview before prepare, then playback starts at once.
        playView.setActivity(this).setPreviewUrl(playParams.getImgUrl()).setVideoUrl(playParams.getVideoUrl()).prepare();
        playView.start();
    }

    private void showThumb() {
        // For example, thumbUp 0 with thumbUpNum 5 shows "点赞 5", and thumbUp 1 shows "已赞" with the
        // count.
        tvThumb.setText((playParams.getThumbUp() == 1 ? "已赞 " : "点赞 ") + playParams.getThumbUpNum());
    }

    private void giveThumb() {
        // Quietly ignores a like on the user's own video, on a video already liked, or when no
        // shared parameters exist to name the liker.
        if (playParams.getMe() == 1 || playParams.getThumbUp() == 1 || oratorParams == null) {
            return;
        }
        // The network call reads its values as: who likes, whose video, which video, which plan,
        // which course.
        mPresenter.giveThumb(oratorParams.getStuId(), playParams.getStuId(), playParams.getId(), playParams.getPlanId(),
                oratorParams.getCourseId());
    }

    private void confirmDelete() {
        // Without shared parameters there is no student or course to send, so no dialog is shown.
        if (oratorParams == null) {
            return;
        }
        // Declared final so the button listeners can close this same dialog.
        final OratorTipAlertDialog dialog = new OratorTipAlertDialog(this, getApplication());
        dialog.setTitle("确定删除这个视频吗？")
                .setPositive("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent; the screen stays open
                        // until onDeleteVideoSuccess finishes it.
                        dialog.cancelDialog();
                        mPresenter.deleteVideo(oratorParams.getStuId(), playParams.getPlanId(), playParams.getId(),
                                oratorParams.getCourseId());
                    }
                })
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancelDialog();
                    }
                });
        dialog.showDialog();
    }

    @Override
    public void onGiveThumbSuccess(String message) {
        // Updates the screen locally instead of reloading: the state flips to liked and the count
        // goes up by one, so 5 becomes 6, and giveThumb refuses any later tap.
        playParams.setThumbUp(1);
        playParams.setThumbUpNum(playParams.getThumbUpNum() + 1);
        showThumb();
        resultOperation = RESULT_THUMB_UP;
    }

    @Override
    public void onGiveThumbFailure(String errorMessage) {
        // An empty server message falls back to a fixed text.
        XesToastUtils.showToast(TextUtils.isEmpty(errorMessage) ? "点赞失败" : errorMessage);
    }

    @Override
    public void onDeleteVideoSuccess(String message) {
        // Set before finish because the overridden finish reads it to build the result.
        resultOperation = RESULT_DELETED;
        XesToastUtils.showToast("已删除");
        finish();
    }

    @Override
    public void onDeleteVideoFailure(String errorMessage) {
        XesToastUtils.showToast(TextUtils.isEmpty(errorMessage) ? "删除失败" : errorMessage);
    }

    @Override
    public void onGetThumbNumSuccess(OratorVideoLike videoLike) {
    }

    @Override
    public void onGetMarkSuccess(OrationScore score) {
    }

    @Override
    public void onGetMarkFailure(String errorMessage) {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadVideoFailure() {
    }

    @Override
    public void onDownloadVideoSuccess(String path) {
    }

    @Override
    public void onGetVideoDetailFailure(String errorMsg) {
    }

    @Override
    public void onGetVideoDetailSuccess(OrationVideoInfo videoInfo) {
    }

    @Override
    public void onMarkVideoSuccess(String message) {
    }

    @Override
    public void onMarkVideoFailure(String errorMessage) {
    }

    @Override
    public void onInformSuccess(String message) {
    }

    @Override
    public void onInformFailure(String errorMessage) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playView != null) {
            playView.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            playView.onStop();
        }
    }

    @Override
    public void finish() {
        // With no successful like or delete no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (resultOperation != 0) {
            Intent data = new Intent();
            data.putExtra("result_data", resultOperation);
            // setResult has to come before super.finish for the result to be delivered; the back
            // button and a successful delete both close through here.
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (playView != null) {
            // Released before super.onDestroy, where the base class detaches the presenter.
            playView.release();
        }
        super.onDestroy();
    }
}
