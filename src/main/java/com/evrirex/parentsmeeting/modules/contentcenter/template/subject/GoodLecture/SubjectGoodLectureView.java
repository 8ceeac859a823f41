/*
 * Renders one lecture card. The constructors inflate a fixed layout into this view and cache its
 * child views, and onBindData then fills them from a GoodLectureCardEntity item. Binding loads the
 * rounded icon and shows the video tag, title, subtitle and linked-course row only when their data
 * is present. It then installs two click handlers, one on the course row and one on the whole
 * card, and both open a scheme through TemplateUtil.jumpScheme after casting the stored context to
 * Activity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.GoodLecture;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

public class SubjectGoodLectureView extends LinearLayoutCompat {

    /**
     * Context from the constructor; the click handlers cast it to Activity, so the view must be
     * created with an Activity context.
     */
    private Context mContext;
    private ImageView iconIV;
    private TextView subTitleTV;
    private TextView titleTV;
    private ConstraintLayout cl_get;
    private TextView tv_course_name;
    private TextView tv_get;
    private ImageView iv_video_tag;

    public SubjectGoodLectureView(Context context) {
        this(context, null);
    }

    public SubjectGoodLectureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the context is stored and the child fields are set
     * once any constructor returns.
     */
    public SubjectGoodLectureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search its new children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.content_template_good_lecture_sub, this);
        iconIV = rootView.findViewById(R.id.iv_icon);
        iv_video_tag = rootView.findViewById(R.id.iv_video_tag);
        titleTV = rootView.findViewById(R.id.tv_title);
        subTitleTV = rootView.findViewById(R.id.tv_sub_title);
        cl_get = rootView.findViewById(R.id.cl_get);
        tv_course_name = rootView.findViewById(R.id.tv_course_name);
        tv_get = rootView.findViewById(R.id.tv_get);
    }

    /**
     * Each call replaces the listeners from the previous call, so the closures capture only the
     * current itemEntity and itemMsg.
     */
    public void onBindData(int position, GoodLectureCardEntity.ItemListBean itemEntity) {
        final GoodLectureCardEntity.ItemMsgDTO itemMsg = itemEntity.getItemMsg();
        ImageLoader.with(mContext).load(itemMsg.getIcon())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(12)
                .placeHolder(R.drawable.shape_corners_12dp_dcdee2)
                .error(R.drawable.shape_corners_12dp_dcdee2)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource dataSource) {
                        // Only a REMOTE load with a reported length of at least 400000 is logged
                        // under "home_big_img" with the icon URL; a length of 399999, or any other
                        // source, logs nothing.
                        if (dataSource == DataSource.REMOTE && length >= 400000) {
                            if (itemMsg != null) {
                                UmsAgentManager.bigImgWarningLog("home_big_img", itemMsg.getIcon(), length, mContext);
                            }
                        }
                    }
                })
                .into(iconIV);
        //标题
        if (itemMsg.isVideo()) {
            iv_video_tag.setVisibility(View.VISIBLE);
        } else {
            iv_video_tag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(itemMsg.getTitle())) {
            titleTV.setText(itemMsg.getTitle());
            titleTV.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.GONE);
        }
        //副标题
        if (!TextUtils.isEmpty(itemMsg.getSubTitle())) {
            subTitleTV.setVisibility(View.VISIBLE);
            subTitleTV.setText(itemMsg.getSubTitle());
        } else {
            subTitleTV.setVisibility(View.GONE);
        }
        //关联课程
        if (!TextUtils.isEmpty(itemMsg.getCourseTitle())) {
            cl_get.setVisibility(View.VISIBLE);
        } else {
            cl_get.setVisibility(View.GONE);
        }
        // Course name and button text are set even when the row is hidden; whether it is hidden
        // depends only on getCourseTitle being empty.
        tv_course_name.setText(itemMsg.getCourseTitle());
        tv_get.setText(itemMsg.getCourseButton());
        // This listener uses the no-argument OnUnDoubleClickListener constructor, while the
        // whole-card listener passes AppConfig.getClickDelay().
        cl_get.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (TextUtils.isEmpty(itemMsg.getCourseJumpUrl())) {
                    return;
                }
                //课程跳转
                TemplateUtil.jumpScheme((Activity) mContext, itemMsg.getCourseJumpUrl());
            }
        });
        setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // The card jumps only when jumpMsg exists and has a non-empty URL, and the click
                // report is sent only after that jump and only for a non-empty clickId.
                if (itemEntity.getJumpMsg() != null && !TextUtils.isEmpty(itemEntity.getJumpMsg().getJumpUrl())) {
                    TemplateUtil.jumpScheme((Activity) mContext, itemEntity.getJumpMsg());
                    //大卡点击
                    if (!TextUtils.isEmpty(itemEntity.getClickId())) {
                        XrsBury.clickBury4id(itemEntity.getClickId(), GSONUtil.GsonString(itemEntity.getClickParameter()));
                    }
                }
            }
        });
    }
}
