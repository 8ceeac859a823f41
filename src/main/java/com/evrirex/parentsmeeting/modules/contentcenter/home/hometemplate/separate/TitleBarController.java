/*
 * Shows a header row with a title and an optional link text. onCreateView inflates the layout and
 * keeps its two text views in fields, which onBindData then fills, so a view must be created
 * before binding. When the entity carries a link, a tap on the subtitle opens it through
 * TemplateUtil.jumpScheme and records the click with HomeListBuryHelper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.TitleContainMoreEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

/**
 * @desc : 带有标题的测边条， 带有跳转和点击跳转的按钮
 */
@Deprecated
public class TitleBarController extends TemplateController<TitleContainMoreEntity> {
    public static Factory<TitleBarController> FACTORY = new Factory<TitleBarController>() {
        @Override
        public TitleBarController get(Context context, LifecycleOwner lifecycleOwner) {
            return new TitleBarController(context);
        }
    };


    /**
     * Overwritten on each onCreateView call, so binding always writes into the most recently
     * created view.
     */
    private TextView tvTitle;
    private TextView tvSubTitle;


    public TitleBarController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_home_title_bar, parent, false);

        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);

        return view;
    }

    @Override
    public void onBindData(View itemView, TitleContainMoreEntity o, int position) {
        final TitleContainMoreEntity data = o;

        tvTitle.setText(data.getFrameTitle());

        // With no link the subtitle is made INVISIBLE, not GONE, so it still takes its space and
        // the title keeps its place.
        if (TextUtils.isEmpty(data.getFrameLink())) {
            tvSubTitle.setVisibility(View.INVISIBLE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(data.getFrameLinkText());
            // The listener captures this bind's entity; a later bind that has a link replaces it
            // with one for the new entity.
            tvSubTitle.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View view) {
                    // The cast needs the controller to have been built with an Activity context,
                    // or it throws ClassCastException.
                    TemplateUtil.jumpScheme((Activity)mContext, data.getFrameLink());
                    HomeListBuryHelper.clickCardGroup(data);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(TitleContainMoreEntity data, int dispatchPosition, int position) {
        super.onViewAttachedToWindow(data, dispatchPosition, position);
    }
}
