/*
 * Shows each item of a DifficultyCourseEntity as a single-line, centred, rounded text button in a
 * vertical stack, and sends show and click reports for the section. The static FACTORY creates the
 * controller. onCreateView inflates the container, and onBindData rebuilds its children from the
 * entity on every bind. onViewAttachedToWindow sends the show report. A click opens the item's
 * jump target and reports the section-level click id, so every row in a section reports the same
 * id and parameter map.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.difficultycourse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class DifficultyCourseController extends TemplateController<DifficultyCourseEntity> {

    /** 工厂*/
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<DifficultyCourseController>(){
        @Override
        public DifficultyCourseController get(Context context, LifecycleOwner owner) {
            // The lifecycle owner is ignored; only the context is passed on to the base
            // controller.
            return new DifficultyCourseController(context);
        }
    };

    public DifficultyCourseController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated without attaching to the parent; onBindData casts this root to LinearLayout, so
        // the layout's root must be a LinearLayout.
        return LayoutInflater.from(context).inflate(R.layout.content_template_difficulty_course,parent,false);
    }

    @Override
    public void onBindData(View root, DifficultyCourseEntity data, int position) {
        // A null entity or item list returns before the clearing below, so the rows from the
        // previous bind stay in place.
        if (data==null||data.getItemList()==null){
            return;
        }
        // 可以复用的params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,XesDensityUtils.dp2px(40));
        int horizontalMargin = XesDensityUtils.dp2px(50);
        int paddingHorziontal = XesDensityUtils.dp2px(8);
        params.setMargins(horizontalMargin,paddingHorziontal,horizontalMargin,0);

        LinearLayout llRoot = (LinearLayout) root;
        // Old rows are removed before rebuilding, so a recycled view bound again does not pile up
        // rows from its previous entity.
        llRoot.removeAllViews();
        for (DifficultyCourseEntity.ItemListBean item:data.getItemList()){
            TextView tv = new TextView(mContext);
            tv.setText(item.getItemMsg().getTitle());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tv.setTextColor(ContextCompat.getColor(mContext,R.color.COLOR_BE8243));
            tv.setBackgroundResource(R.drawable.shape_corners_20dp_fdf0e1);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(paddingHorziontal,0,paddingHorziontal,0);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            final JumpMsgBean jumpMsgBean = item.getJumpMsg();

            // Clicks are debounced using the delay from AppConfig.getClickDelay(), so rapid
            // repeated taps do not trigger a second jump.
            tv.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (jumpMsgBean!=null){
                        // mContext is cast to Activity, so the controller must be created with an
                        // Activity context for the jump to work.
                        TemplateUtil.jumpScheme((Activity) mContext,jumpMsgBean);
                    }
                    // The click id and parameters come from the section entity, not from the item,
                    // so all rows report the same id.
                    if (data.getClickId()!=null){
                        XrsBury.clickBury4id(data.getClickId(), GSONUtil.GsonString(data.getClickParameter()));
                    }
                }
            });
            llRoot.addView(tv,params);
        }

    }

    @Override
    public void onViewAttachedToWindow(DifficultyCourseEntity data, int position, int source) {
        super.onViewAttachedToWindow(data, position, source);
        // No show report is sent when source is 3 or when the entity has no show id; the parameter
        // map is serialised to a JSON string before sending.
        if (data.getShowId() != null && source != 3) {
            XrsBury.showBury4id(data.getShowId(), GSONUtil.GsonString(data.getShowParameter()));
        }
    }
}
