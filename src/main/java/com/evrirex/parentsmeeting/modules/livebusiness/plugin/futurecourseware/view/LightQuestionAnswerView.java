package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.LightAnswerClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.lightanswer.LightAnswerView;

import java.util.List;

/**
 * The option panel of the light question, laid over the bottom of the courseware: one
 * {@link LightAnswerView} per option in a row. It has no layout file; the row is built in code.
 */
public class LightQuestionAnswerView extends BaseLivePluginView {
    /**
     * 小猴选项
     */
    private static final int STYLE_MONKEY = 2;

    private final DLLoggerToDebug mLogtf;
    private LinearLayout llOptions;

    public LightQuestionAnswerView(Context context, DLLoggerToDebug logtf) {
        super(context);
        this.mLogtf = logtf;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        llOptions = new LinearLayout(getContext());
        llOptions.setOrientation(LinearLayout.HORIZONTAL);
        llOptions.setGravity(Gravity.CENTER);
        llOptions.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = XesDensityUtils.dp2px(16);
        addView(llOptions, params);
    }

    /**
     * The row of options, which the pager animates in and out.
     */
    @Override
    public View getInflateView() {
        return llOptions;
    }

    /**
     * Builds one option view per option into the row and into views (cleared first). A tap on
     * option i reports i and its text to listener. Monkey options (style 2) are the numbers of
     * the two monkeys.
     */
    public void init(List<LightAnswerView> views, List<String> options, int styleType,
                     final LightAnswerClickListener listener) {
        views.clear();
        llOptions.removeAllViews();
        if (options == null) {
            return;
        }
        mLogtf.d("LightQuestionAnswerView init: styleType=" + styleType + ",options=" + options.size());
        int margin = XesDensityUtils.dp2px(styleType == STYLE_MONKEY ? 24 : 12);
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            final String option = options.get(i);
            LightAnswerView answerView = new LightAnswerView(getContext(), option);
            answerView.setOnOptionClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position, option);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            llOptions.addView(answerView, params);
            views.add(answerView);
        }
    }

    /**
     * Closes the soft keyboard, so it does not cover the options.
     */
    public void hideInputMode() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public LiveViewRegion getLiveViewRegion() {
        return new LiveViewRegion("ppt");
    }
}
