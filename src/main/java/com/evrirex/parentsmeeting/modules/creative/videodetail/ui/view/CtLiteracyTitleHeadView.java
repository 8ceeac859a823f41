/*
 * Fills the title block of the detail head from the course info and play info in the head data.
 * The title falls back to the router's course name, and the expiry tip and finish count each hide
 * their own line when empty. Null course or play info simply leaves those texts empty.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyPlayInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;

/**
 * Title block of the video detail head: the course's name, its expiry tip and how many finished
 * the video, with the challenge-one-question entry (rl_video_detail_exer_head) that CourseInfoFun
 * fills and wires.
 */
public class CtLiteracyTitleHeadView extends LinearLayout {

    private final PlayerControlHelper playerControlHelper;
    private final TextView tvTitle;
    private final TextView tvTips;
    private final TextView tvFinish;

    public CtLiteracyTitleHeadView(Context context, PlayerControlHelper playerControlHelper) {
        super(context);
        this.playerControlHelper = playerControlHelper;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ct_video_layout_title_head, this, true);
        tvTitle = findViewById(R.id.tv_ct_video_title_head_title);
        tvTips = findViewById(R.id.tv_ct_video_title_head_tips);
        tvFinish = findViewById(R.id.tv_ct_video_title_head_finish);
    }

    public void fileData(CtLiteracyDetailHeadReturnData data, CtLiteracyJsonParam jsonParam) {
        // Null data leaves whatever an earlier call showed.
        if (data == null) {
            return;
        }
        CtLiteracyCourseInfoEntity courseInfo = data.getCourseInfo();
        String title = courseInfo == null ? null : courseInfo.getName();
        // The fallback applies only when the title is empty and a parameter exists. A name of ""
        // with the parameter's course name "Art" shows "Art". Without a parameter the empty or
        // null title is set as is.
        tvTitle.setText(TextUtils.isEmpty(title) && jsonParam != null ? jsonParam.getCourseName() : title);
        String tips = courseInfo == null ? null : courseInfo.getExpireTips();
        tvTips.setText(tips);
        // An empty tip hides its line so no blank row is left in the head.
        tvTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        CtLiteracyPlayInfoEntity playInfo = data.getPlayInfo();
        String finish = playInfo == null ? null : playInfo.getFinishCount();
        tvFinish.setText(finish);
        // The finish count is shown as the text it arrives as, and is hidden when empty or when
        // there is no play info.
        tvFinish.setVisibility(TextUtils.isEmpty(finish) ? View.GONE : View.VISIBLE);
    }
}
