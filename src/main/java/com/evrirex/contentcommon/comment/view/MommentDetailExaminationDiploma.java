/*
 * Draws an exam certificate card at a fixed 112 x 164 dp: the texts come from
 * ExaminationDiplomaInfo and the background is chosen by the title. Whether a tap opens
 * FullScreenViewDialogView is fixed by isClick when the view is built. Each constructor takes
 * isClick, and none has the (Context, AttributeSet) form that XML inflation uses, so this view is
 * created only in code.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.entity.ExaminationDiplomaInfo;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class MommentDetailExaminationDiploma extends RelativeLayout {

    /**
     * Card size in dp, converted to pixels in setImageWidthHeight.
     */
    public final static int WIDTH = 112;
    public final static int HEIGHT = 164;

    private ImageView edBg;
    private Context context;
    private TextView edName;
    private TextView edDesc;
    private TextView edTitle;
    private TextView edTitleDesc;
    private TextView edTime;
    private boolean isClick;

    public MommentDetailExaminationDiploma(Context context, boolean isClick) {
        super(context);
        initView(context, isClick);
    }

    public MommentDetailExaminationDiploma(Context context, boolean isClick, AttributeSet attrs) {
        super(context, attrs);
        initView(context, isClick);
    }

    public MommentDetailExaminationDiploma(Context context, boolean isClick, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, isClick);
    }


    public void initView(Context context, boolean isClick) {
        this.context = context;
        this.isClick = isClick;
        RelativeLayout.inflate(context, R.layout.content_moments_detail_examination_diploma, this);
        edBg = (ImageView) findViewById(R.id.moment_detail_examination_diploma_bg);
        edName = (TextView) findViewById(R.id.moment_detail_examination_diploma_name);
        edDesc = (TextView) findViewById(R.id.moment_detail_examination_diploma_desc);
        edTitle = (TextView) findViewById(R.id.moment_detail_examination_diploma_title);
        edTitleDesc = (TextView) findViewById(R.id.moment_detail_examination_diploma_title_desc);
        edTime = (TextView) findViewById(R.id.moment_detail_examination_diploma_time);
    }

    public void setMommentDetailExaminationDiplomaData(final ExaminationDiplomaInfo examinationDiplomaInfo) {
        // A null info or a missing student name returns at once, so the previous texts, size and
        // listener stay as they were.
        if (examinationDiplomaInfo == null || examinationDiplomaInfo.stuName == null) {
            return;
        }
        setImageWidthHeight();
        setBg(edBg, examinationDiplomaInfo.title);
        edName.setText(examinationDiplomaInfo.stuName);
        edDesc.setText(examinationDiplomaInfo.comments);
        edTitle.setText(examinationDiplomaInfo.level);
        edTitleDesc.setText(examinationDiplomaInfo.message);
        edTime.setText(examinationDiplomaInfo.examTime);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isClick is false the tap is only reported to the analytics tracker and no
                // dialog opens.
                if (isClick) {
                    FullScreenViewDialogView fullScreenViewDialogView = new FullScreenViewDialogView(context, examinationDiplomaInfo);
                    fullScreenViewDialogView.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Existing parent params are reused when present, so only their width and height change.
     */
    public void setImageWidthHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = XesDensityUtils.dp2px(WIDTH);
        lp.height = XesDensityUtils.dp2px(HEIGHT);
        this.setLayoutParams(lp);
    }

    private void setBg(ImageView edBg, String title) {
        // Only an exact match of this title string picks the alternate background. Any other
        // value, including null, gets the default one.
        if ("表扬信".equals(title) && !TextUtils.isEmpty(title)) {
            edBg.setImageResource(R.drawable.moment_detail_examination_diploma_2_bg);
        } else {
            edBg.setImageResource(R.drawable.moment_detail_examination_diploma_bg);
        }
    }
}
