/*
 * A header banner for the task list, filled from the first Headline in the list. It shows that
 * headline's tips, button text and title image, and hides itself when there are no headlines or
 * more than two. Rebinding is skipped when the first headline's type matches the type last shown.
 * Clicking the button passes the first headline's Action to the optional listener and records a
 * click event through BuryUtil.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Headline;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

/**
 * 描述：任务列表顶部title
 */
public class StudyTaskTitleView extends ConstraintLayout {
    private TextView viewOneBannerBtnText;
    private TextView viewOneBannerPs;
    private View viewOneBanner;
    private ImageView viewOneBannerTitle;
    private IListener listener;
    // 上次显示的类型
    private String mLastType;
    private List<Headline> headlineList;

    public StudyTaskTitleView(Context context) {
        this(context, null);
    }

    public StudyTaskTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyTaskTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_study_task_header, this);
        viewOneBanner = inflate.findViewById(R.id.view_one_banner);
        viewOneBannerTitle = inflate.findViewById(R.id.view_one_banner_title);
        viewOneBannerBtnText = inflate.findViewById(R.id.view_one_banner_btn_text);
        viewOneBannerPs = inflate.findViewById(R.id.view_one_banner_ps);
        viewOneBannerBtnText.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Uses only the first headline's action, even when two headlines are bound.
                if (listener != null && XesEmptyUtils.isNotEmpty(headlineList)) {
                    listener.onCLick(headlineList.get(0).getAction());
                    BuryUtil.click(R.string.click_03_92_005);
                }

            }
        });
    }

    public void bindData(List<Headline> headlines) {
        // Only one or two headlines are accepted. Hiding also clears the banner background.
        if (XesEmptyUtils.isEmpty(headlines) || headlines.size() > 2) {
            setVisibility(GONE);
            viewOneBanner.setBackgroundResource(0);
            mLastType = null;
            return;
        } else {
            // headlineList is replaced before the type check, so clicks use the newest data even
            // when the visible content is not rebound.
            headlineList = headlines;
            Headline headline = headlines.get(0);
            // 判断是否重复显示
            if (TextUtils.equals(mLastType, headline.getType())) {
                return;
            } else {
                mLastType = headline.getType();
            }
            setVisibility(VISIBLE);
            viewOneBanner.setVisibility(VISIBLE);
            viewOneBanner.setBackground(UIUtil.getDrawable(R.drawable.img_xubao_bg));

            viewOneBannerPs.setText(headline.getTips());
            viewOneBannerBtnText.setText(headline.getButtonText());
            // The same drawable serves as both placeholder and error image.
            ImageLoader.with(getContext())
                    .load(headline.getTitleUrl())
                    .placeHolder(R.drawable.pic_sign_up_going)
                    .error(R.drawable.pic_sign_up_going)
                    .into(viewOneBannerTitle);
        }
    }

    private void dealPsColor(String type, TextView textView) {
        if ("1".equals(type)) {
            textView.setTextColor(Color.parseColor("#B8885D"));
        } else {
            textView.setTextColor(Color.parseColor("#FF8C3D"));
        }
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public interface IListener {
        void onCLick(Action info);
    }
}
