/*
 * Renders a title-row template by filling three text views from the first item of a TitleEntity
 * and wiring a click handler on the subtitle. A factory creates the controller, and onCreateView
 * inflates the layout and keeps the text views. onBindData then fills those views, picks a top
 * margin from a page type, and writes the margin through reflection. Click and show tracking go to
 * SearchIndexActivity when it is the hosting context; otherwise they go to XrsBury with the
 * entity's click or show id and its parameter map passed through GSONUtil.GsonString. onCreateView
 * must run before onBindData, because binding uses the view fields it assigns.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.title;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.lang.reflect.Field;

public class TitleController extends TemplateController<TitleEntity> {

    /**
     * The factory ignores the LifecycleOwner, and each call builds a new controller bound only to
     * the context.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<TitleController>() {
        @Override
        public TitleController get(Context context, LifecycleOwner owner) {
            return new TitleController(context);
        }
    };

    public TitleController(Context context) {
        super(context);
    }

    /**
     * Assigned in onCreateView and used by onBindData without null checks.
     */
    TextView tvTitle;
    TextView tvSubTitle;

    TextView tvSecondTitle;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_template_title, parent, false);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
        tvSecondTitle = rootView.findViewById(R.id.tv_second_title);
        return rootView;
    }

    @Override
    public void onBindData(View view, TitleEntity entity, int position) {
        // The typed bind passes -1 as the page type, which selects the 12dp top margin below.
        onBindData(view, entity, position, -1);
    }

    /**
     * Returns early when the entity is null, its item list is null or empty, or the first item or
     * its message is null, leaving the view as last bound. Only item 0 is ever shown.
     */
    public void onBindData(View view, TemplateEntity entity, int position, int pageType) {
        if (entity == null) {
            return;
        }
        TitleEntity titleEntity = (TitleEntity) entity;
        if (XesEmptyUtils.isEmpty(titleEntity.getItemList())) {
            return;
        }
        TitleEntity.ItemListBean itemListBean = titleEntity.getItemList().get(0);
        if (itemListBean == null) {
            return;
        }
        TitleEntity.ItemListBean.ItemMsg itemMsg = itemListBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }

        // Top margin in dp by page type: 101 gives 15, the default -1 from the three-argument bind
        // gives 12, and any other value, for example 5, gives 28.
        if (pageType == 101) {
            setMarginTop(view, 15);
        } else {
            if (pageType == -1) {
                setMarginTop(view, 12);
            } else {
                setMarginTop(view, 28);
            }
        }

        TemplateUtil.setTextInfo(tvTitle, itemMsg.getTitle());
        // With no text the subtitle becomes INVISIBLE rather than GONE, so its space in the layout
        // is kept.
        if (itemMsg.getSubTitle() != null && !TextUtils.isEmpty(itemMsg.getSubTitle().getText())) {
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.INVISIBLE);
        }
        // Second-title text is written only when non-empty; when hidden, the view keeps whatever
        // text an earlier bind set.
        if (itemMsg.getSecTitle() != null && !TextUtils.isEmpty(itemMsg.getSecTitle().getText())) {
            tvSecondTitle.setVisibility(View.VISIBLE);
            TemplateUtil.setTextInfo(tvSecondTitle, itemMsg.getSecTitle());
        } else {
            tvSecondTitle.setVisibility(View.INVISIBLE);
        }
        // Subtitle text is set whether or not the view is visible.
        TemplateUtil.setTextInfo(tvSubTitle, itemMsg.getSubTitle());
        JumpMsgBean jumpMsg = itemListBean.getJumpMsg();
        // A new listener is attached on each bind and captures this bind's jumpMsg, itemMsg and
        // entity, so a click reports the data last bound. When a jump message exists, mContext is
        // cast to Activity.
        tvSubTitle.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View view) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                }

                // Inside SearchIndexActivity, the title text and item type go to that activity.
                // Elsewhere, the entity-level click id and click parameters are sent, and nothing
                // is sent when the click id is null.
                if (mContext instanceof SearchIndexActivity) {
                    ((SearchIndexActivity) mContext).buryChannelMoreClick(tvTitle.getText().toString(), itemMsg.type);
                } else {
                    if (titleEntity.getClickId() != null) {
                        XrsBury.clickBury4id(titleEntity.getClickId(), GSONUtil.GsonString(titleEntity.getClickParameter()));
                    }
                }
            }
        });

        // Reported on every bind while hosted in SearchIndexActivity, not only on first display.
        if (mContext instanceof SearchIndexActivity) {
            ((SearchIndexActivity) mContext).buryTitleMoreShow(tvTitle.getText().toString(), itemMsg.type);
        }

    }

    /**
     * Converts dp to px and writes it into the topMargin field declared on the direct superclass
     * of the layout params' class. If that class declares no such field or reflection fails, the
     * error is logged and the margin stays unchanged, but the params are still reapplied.
     */
    private void setMarginTop(View view, int topMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        try {
            // 获得父类的Class
            Class<?> superClass = layoutParams.getClass().getSuperclass();
            // 拿到 topMargin 字段
            Field field = superClass.getDeclaredField("topMargin");
            field.setAccessible(true);
            field.setInt(layoutParams, XesDensityUtils.dp2px(topMargin));
        } catch (Exception e) {
            XesLog.e(e.toString());
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttachedToWindow(TitleEntity entity, int position, int originalPosition) {
        super.onViewAttachedToWindow(entity, position, originalPosition);
        // Show tracking is skipped when there is no show id or the original position is 3.
        // Otherwise the entity-level show parameters are sent on each attach.
        if (entity.getShowId() != null && originalPosition != 3) {
            XrsBury.showBury4id(entity.getShowId(), GSONUtil.GsonString(entity.getShowParameter()));
        }
    }
}
