/*
 * Drives the part of a plan screen shown before any video is recorded. It finds its views in the
 * page's Activity, fills them from an OrationPlanEntity and forwards the record tap to the page.
 * onCreate must run first, because it binds the views and listeners that setData, show and hide
 * use. setData fills the title, task text, image and ideas, and sets up an optional audio player
 * that is created once and then reused. onPause pauses the audio and onDestroy also releases it,
 * and clicks report analytics with the params from setBuryParams.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.manager.NewinstantvideoPlayerManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorBuryUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.view.NewInstantVideoPlayAndProgressView;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;

public class OratorPlanUnrecordedViewHelper extends OratorBaseViewHelper<OratorPlanPage> {

    /**
     * Root of this layout section. show and hide change only its visibility, and its click
     * listener only reports the click.
     */
    private View viewRoot;

    private TextView tvPageTitle;
    private TextView tvTaskTitle;
    private TextView tvTaskDesc;
    private ImageView ivTaskImage;
    private ViewGroup vgRecordAction;
    private NewInstantVideoPlayAndProgressView playView;
    /**
     * Created by the first setData call that has audio, and never replaced by later calls.
     */
    private SimpleExoPlayer mPlayer;
    private String audio;

    /**
     * The last entity passed to setData. The image click reads it, so before setData runs that
     * click does nothing.
     */
    private OrationPlanEntity data;
    private TextView tvIdeas;
    /**
     * Click analytics params, read when each click happens. They stay null until setBuryParams
     * runs and are handed to OratorBuryUtil as they are.
     */
    private OratorParams oratorParams;

    @Override
    public void onCreate(OratorPlanPage oratorPlanPage) {
        super.onCreate(oratorPlanPage);
        // bindView must run before bindListener, because the listeners are attached to the views
        // that bindView looks up through mPage.
        bindView();
        bindListener();

    }

    public void setData(OrationPlanEntity data) {
        // A null entity leaves both the views and the stored data unchanged.
        if (data == null)
            return;
        this.data = data;
        tvPageTitle.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        // Trimmed, so with both names empty the title is empty and the title view is hidden.
        String tvTaskTitleStr = (
                (TextUtils.isEmpty(data.getPlanSortName()) ? "" : data.getPlanSortName()) + " "
                        + (TextUtils.isEmpty(data.getPlanName()) ? "" : data.getPlanName())
        ).trim();
        String tvTaskDescStr = TextUtils.isEmpty(data.getTaskInfo().getDescription()) ? "" :
                data.getTaskInfo().getDescription();
        tvTaskTitle.setText(tvTaskTitleStr);
        tvTaskDesc.setText(tvTaskDescStr);
        // Example: an empty sort name and a plan name "A" give " A", which trims to "A", so the
        // title view is shown.
        tvTaskTitle.setVisibility(TextUtils.isEmpty(tvTaskTitleStr) ? View.GONE : View.VISIBLE);
        tvTaskDesc.setVisibility(TextUtils.isEmpty(tvTaskDescStr) ? View.GONE : View.VISIBLE);
        // With no task image URL the image view is hidden and nothing is loaded. Otherwise the
        // image loads with the page's Context.
        if (TextUtils.isEmpty(data.getTaskInfo().getTask_url())) {
            ivTaskImage.setVisibility(View.GONE);
        } else {
            ImageLoader.with(mPage.getContext()).load(data.getTaskInfo().getTask_url()).into(ivTaskImage);
            ivTaskImage.setVisibility(View.VISIBLE);
        }
        String ideas = data.getTaskInfo().getIdeas();
        // Visibility depends only on ideas, and the spanned text below is set in either case.
        tvIdeas.setVisibility(TextUtils.isEmpty(ideas) ? View.GONE : View.VISIBLE);
        String tips = "解题思路:\n";
        SpannableString spannableString = new SpannableString(tips + ideas);
        // Indexes 0 to 4 cover the first four characters of the prefix, so the colon and line
        // break after them keep normal weight.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvIdeas.setText(spannableString);
        audio = data.getTaskInfo().getAudio();
        // Without audio the play view is hidden and the method returns early, but a player created
        // by an earlier call is kept.
        if (TextUtils.isEmpty(audio)){
            playView.setVisibility(View.GONE);
            return;
        }else {
           // Only the first call that has audio creates the player. Later calls with a different
           // URL reuse it and pass the new URL only to setPlayer.
           if (mPlayer == null){
               mPlayer = NewinstantvideoPlayerManager.getmInstance().startWithSpeed(mPage.getContext(), audio, 1.0f, 1.0f, 0L);
           }
            playView.setPlayer(mPlayer, audio);
            playView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Uses INVISIBLE rather than GONE, so the root keeps its space in the layout.
     */
    public void hide() {
        viewRoot.setVisibility(View.INVISIBLE);
    }

    public void show() {
        viewRoot.setVisibility(View.VISIBLE);
    }

    private void bindListener() {
        vgRecordAction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //点击【立刻录制】
                OratorBuryUtil.clickBuryNew("click_03_124_001", oratorParams);
                // These two debug events bracket mPage.recordVideo(), so the end event is sent
                // only after that call returns normally.
                UmsAgentManager.umsAgentDebug(mPage.getContext(),"yjjRecordNowStart","");
                mPage.recordVideo();
                UmsAgentManager.umsAgentDebug(mPage.getContext(),"yjjRecordNowEnd","");
            }
        });
        //点击底层
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the click to the analytics helper. Having a click listener also
                // makes the root consume taps on its empty areas.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ivTaskImage.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Rechecks the data, task info and URL, because the tap can arrive before setData
                // has run.
                if (data != null &&
                        data.getTaskInfo() != null &&
                        !TextUtils.isEmpty(data.getTaskInfo().getTask_url())) {
                    PhotoDetailActivity.openPhotoDetailActivity(mPage.getContext(), data.getTaskInfo().getTask_url(), Color.BLACK);
                }
            }
        });
    }

    private void bindView() {
        // Each lookup searches the whole Activity, so the first view with each id in the page is
        // the one bound.
        viewRoot = findViewById(R.id.orator_layout_plan_unrecorded_root);
        tvPageTitle = (TextView) findViewById(R.id.orator_layout_plan_unrecorded_title_tv);
        tvTaskTitle = (TextView) findViewById(R.id.orator_layout_plan_task_title);
        tvTaskDesc = (TextView) findViewById(R.id.orator_layout_plan_task_desc);
        ivTaskImage = (ImageView) findViewById(R.id.orator_layout_plan_task_image);
        vgRecordAction = (ViewGroup) findViewById(R.id.orator_layout_plan_unrecorded_record_ll);
        playView = (NewInstantVideoPlayAndProgressView) findViewById(R.id.orator_layout_plan_task_audio);
        tvIdeas = (TextView) findViewById(R.id.orator_layout_plan_task_ideas);

        playView.setOnClickPlayBt(new NewInstantVideoPlayAndProgressView.OnClickPlayListener() {
            @Override
            public void onClick() {
                // Reports the event only when isPalying() returns true at the moment this listener
                // runs.
                if (playView.isPalying()) {
                    OratorBuryUtil.clickBuryNew("click_03_124_003", oratorParams);
                }
            }
        });
    }

    private  <V extends View> V findViewById(int id) {
        // The page Context must be an Activity for this cast. The cast to V is unchecked, so a
        // wrong view type fails at the caller's cast or assignment.
        return (V) ((Activity) mPage.getContext()).findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that arrives before bindView has run.
        if (playView != null){
            playView.pauseVoice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playView != null){
            // Pauses the audio before releasing the player.
            playView.pauseVoice();
            playView.relasePlayer();
        }
    }

    public void setBuryParams(OratorParams oratorParams) {
        // Listeners read this field when a click happens, so setting it after onCreate still
        // applies to later clicks.
        this.oratorParams = oratorParams;
    }
}
