/*
 * Student tile for the order-speech feature: it supplies its own layout to the StudentView base
 * and binds a head image and a name text from it. The student id is kept locally and returned
 * through the overridden getStuId. Each setter posts its work to the main thread through
 * LiveMainHandler, so callers on other threads can use them. Each view is null-checked inside the
 * posted block, so a call that runs before initViews has bound the views does nothing to that
 * view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;

public class OrderSpeechCutToStudentView extends StudentView<GroupClassUserRtcStatus> {

    /**
     * Returned by getStuId, and only as set through setStuId.
     */
    private int stuId;
    private ImageView ivHead;
    private TextView tvName;

    public OrderSpeechCutToStudentView(Context context) {
        super(context);
    }

    public OrderSpeechCutToStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeechCutToStudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeechCutToStudentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_speech_cut_to_student_view;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        ivHead = root.findViewById(R.id.iv_student_head);
        tvName = root.findViewById(R.id.tv_student_name);
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public int getStuId() {
        return stuId;
    }

    public void setHead(final String url) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ivHead != null) {
                    // The URL is passed as-is to ImageLoader; the image view is made visible in
                    // the same step.
                    ImageLoader.with(mContext).load(url).into(ivHead);
                    ivHead.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setName(final String name) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvName != null) {
                    tvName.setText(name);
                    tvName.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets head and name in one posted block, so both update in the same main-thread step instead
     * of two separate posts.
     */
    public void setStudentInfo(final String name, final String url) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ivHead != null) {
                    ImageLoader.with(mContext).load(url).into(ivHead);
                    ivHead.setVisibility(View.VISIBLE);
                }
                if (tvName != null) {
                    tvName.setText(name);
                    tvName.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
