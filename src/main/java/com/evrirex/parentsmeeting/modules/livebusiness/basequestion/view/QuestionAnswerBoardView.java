/*
 * Builds the answer board that hosts a question's content and lets the user fold it away to the
 * left. initView inflates the layout and caches its panels, so it must run before changeBoard,
 * addQuestionSubmitView or getKPSwitchFSPanelLinearLayout, which use those cached fields. Each
 * fold click first notifies the board listener, then flips the clip icon's selected state and
 * plays the matching slide and rotation animation. The icon's selected state is the only record of
 * whether the board is folded.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerBoardListener;

public class QuestionAnswerBoardView implements View.OnClickListener{
    private View view;
    private ImageView ivQuestionClip;
    private View vQuestionClipLine;
    private RelativeLayout rlQuestionMain;
    private RelativeLayout rlQuestionContent;
    private QuestionAnswerBoardListener questionAnswerBoardListener;
    private LinearLayout ll_QuestionClip;
    private ImageView ivQuestionClipShadow;
    protected Context mContext;

    public QuestionAnswerBoardView(Context context, QuestionAnswerBoardListener questionAnswerBoardListener){
        this.mContext = context;
        this.questionAnswerBoardListener = questionAnswerBoardListener;
    }

    /**
     * Each call inflates a new layout and replaces every cached field, so views returned by
     * earlier calls are no longer updated by this object.
     */
    public View initView(){
        view = getLayout();
        rlQuestionMain = view.findViewById(R.id.rlQuestionMain);
        rlQuestionContent = view.findViewById(R.id.rl_live_business_question_content_layout);
        ll_QuestionClip = view.findViewById(R.id.ll_QuestionClip);
        ivQuestionClip = (ImageView) view.findViewById(R.id.ivQuestionClip);
        vQuestionClipLine = view.findViewById(R.id.vQuestionClip_line);
        ivQuestionClipShadow = view.findViewById(R.id.iv_questionClip_shadow);
        ll_QuestionClip.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
               // The listener is told about every fold toggle, in both directions, before the
               // animation starts.
               if (questionAnswerBoardListener != null){
                   questionAnswerBoardListener.questionClip();
               }
               // Selected means folded: a click on a folded board unfolds it, and a click on an
               // open board folds it.
               if (ivQuestionClip.isSelected()){
                   ivQuestionClip.setSelected(false);
                   QuestionClipAnim(false);
               }else {
                   ivQuestionClip.setSelected(true);
                   QuestionClipAnim(true);
               }
            }
        });
        return view;
    }

    /**
     * Subclasses may return another layout, but it must contain every id looked up in initView, or
     * the cached fields are null.
     */
    protected View getLayout() {
        return View.inflate(mContext, R.layout.live_business_quality_question_answer_board, null);
    }

    /**
     * 获取最外层布局，用于挂载键盘布局
     */
    public KPSwitchFSPanelLinearLayout getKPSwitchFSPanelLinearLayout(){
        // Looked up on each call rather than cached, so it only works after initView has set the
        // view.
        return view.findViewById(R.id.v_livevideo_question_content_bord);
    }

    /**
     * 添加主观提提交布局
     */
    public void addQuestionSubmitView(View view){
        // The submit view fills the content width, keeps its own height and is centred vertically
        // in the content area.
        RelativeLayout.LayoutParams qlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlQuestionContent.addView(view,qlp);
    }

    @Override
    public void onClick(View view) {
        // This branch is empty; every click passed here is only reported to SensorsData tracking.
        if (view.getId() == R.id.ll_QuestionClip) {
            // 折叠点击由 initView 中的 OnUnDoubleClickListener 处理
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**折叠效果 ObjectAnimator
     */
    private void QuestionClipAnim(Boolean isClip){
        // Folding rotates the clip arrow 0 to 180 degrees and slides the main panel left by its
        // current width over 500 ms; for a 600 px panel, translationX runs from 0 to -600.
        if (isClip){
            ObjectAnimator shadowRotation = ObjectAnimator.ofFloat(ivQuestionClip, "rotation", new float[]{0, 180});
            shadowRotation.setDuration(500);
            shadowRotation.start();
            ObjectAnimator main = ObjectAnimator.ofFloat(rlQuestionMain, "translationX", new float[]{0, -rlQuestionMain.getWidth()});
            main.setDuration(500);
            main.start();
            // The divider line disappears at once, while the panel is hidden only after its slide
            // ends.
            vQuestionClipLine.setVisibility(View.GONE);
            main.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    //动画执行完毕后,将父部件隐藏
                    rlQuestionMain.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }else {
            // The panel and line are made visible before the animations start, so the slide back
            // in can be seen.
            rlQuestionMain.setVisibility(View.VISIBLE);
            vQuestionClipLine.setVisibility(View.VISIBLE);
            ObjectAnimator shadowRotation = ObjectAnimator.ofFloat(ivQuestionClip, "rotation", new float[]{180, 0});
            shadowRotation.setDuration(500);
            shadowRotation.start();
            // Starts at minus the panel width, so the panel re-enters from the left and settles at
            // 0.
            ObjectAnimator main = ObjectAnimator.ofFloat(rlQuestionMain, "translationX", new float[]{-rlQuestionMain.getWidth(), 0});
            main.setDuration(500);
            main.start();
        }
    }

    /**
     * Gives the main panel and the clip strip the same height in pixels, e.g. 400 for both, so the
     * strip stays aligned with the panel; both must sit in RelativeLayout parents for the casts to
     * hold.
     */
    public void changeBoard(int height){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlQuestionMain.getLayoutParams();
        layoutParams.height = height;
        rlQuestionMain.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_QuestionClip.getLayoutParams();
        layoutParams1.height = height;
        ll_QuestionClip.setLayoutParams(layoutParams1);
    }
}
