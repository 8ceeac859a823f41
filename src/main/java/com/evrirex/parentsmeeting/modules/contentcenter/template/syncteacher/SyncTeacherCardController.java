/*
 * Renders a content-center card that shows up to three teacher tiles, each with an avatar, a name,
 * a description and a click target, plus an optional subject header. FACTORY creates the
 * controller. onCreateView inflates the card and caches the tile container, the header view and
 * the context. onBindData then clears and rebuilds the tiles from the entity, so onCreateView must
 * run first. onViewAttachedToWindow reports show events for the card and its header. Each tile's
 * click both opens its jump scheme and reports a click event with the item's merged parameters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncteacher;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * 同步老师卡片
 */
public class SyncTeacherCardController extends TemplateController<SyncTearcherCardEntity> {

    /**
     * The lifecycle owner is ignored, so the controller depends only on the context it receives.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<SyncTeacherCardController>() {
        @Override
        public SyncTeacherCardController get(Context context, LifecycleOwner owner) {
            return new SyncTeacherCardController(context);
        }
    };

    private LinearLayout holder;
    private SubjectTitleView subTitleView;
    private Context mContext;
    /**
     * Each tile picks its avatar background by its position modulo the array length of four, so
     * position 2 gets the third drawable.
     */
    private final int[] AVATAR_BG = {R.drawable.shape_corners_top_8_f1e7e7, R.drawable.shape_corners_top_8_d2dae3, R.drawable.shape_corners_top_8_e9dfd8
            , R.drawable.shape_corners_top_8_cfd2e0};

    public SyncTeacherCardController(Context context) {
        super(context);
    }

    /**
     * The container, header view and context stored here are the state that onBindData and
     * creatItemView read later.
     */
    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_sync_teacher_card, parent, false);
        holder = view.findViewById(R.id.ll_content);
        mContext = context;
        subTitleView = view.findViewById(R.id.subTitleView);
        return view;
    }

    @Override
    public void onBindData(View root, SyncTearcherCardEntity data, int pos) {
        // The container is cleared first so that rebinding a reused view does not stack old tiles.
        // When the data is null or has no items, the card stays empty and the header's visibility
        // is left as it was.
        holder.removeAllViews();
        if (data == null) {
            return;
        }
        List<SyncTearcherCardEntity.ItemListBean> itemListBeans = data.getItemList();
        if (XesEmptyUtils.isEmpty(itemListBeans)) {
            return;
        }
        SubjectHeaderMsg subjectHeaderMsg = data.getHeaderMsg();
        if (subjectHeaderMsg != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(data.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // At most three items become tiles. For example, with five items the loop builds tiles 0,
        // 1 and 2, and addSpace receives a size of 3, so gaps are added only after tiles 0 and 1.
        for (int i = 0; i < itemListBeans.size() && i < 3; i++) {
            SyncTearcherCardEntity.ItemListBean itemListBean = itemListBeans.get(i);
            holder.addView(creatItemView(itemListBean, i));
            addSpace(holder, i, Math.min(3, itemListBeans.size()));
        }
    }

    /**
     * The item layout is inflated without a parent, so the layout params are applied by hand.
     */
    private View creatItemView(SyncTearcherCardEntity.ItemListBean itemListBean, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_template_sync_teacher_card_item, null);
        view.setLayoutParams(getLayoutParams(position));
        ImageView teacherIcon = view.findViewById(R.id.iv_syncteacher_head);
        TextView teacherName = view.findViewById(R.id.tv_syncteacher_name);
        TextView teacherDesc = view.findViewById(R.id.tv_syncteacher_description);
        teacherIcon.setBackgroundResource(AVATAR_BG[position % 4]);
        // The avatar loads with 8-pixel rounded corners, and the placeholder colour is shown both
        // while loading and on failure.
        ImageLoader.with(mContext)
                .load(itemListBean.getItemMsg().getImage())
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .rectRoundCorner(8)
                .placeHolder(R.color.avatar_placeholder)
                .error(R.color.avatar_placeholder)
                .into(teacherIcon);
        TemplateUtil.setTextInfo(teacherName, itemListBean.getItemMsg().getName());
        TemplateUtil.setTextInfo(teacherDesc, itemListBean.getItemMsg().getDescription());
        final JumpMsgBean jumpMsg = itemListBean.getJumpMsg();
        // Clicks are throttled by the app-wide delay. The jump casts the stored context to
        // Activity, so the card must be created with an Activity context.
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (null != jumpMsg) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                }
                if (itemListBean.getClickId() != null) {
                    XrsBury.clickBury4id(itemListBean.getClickId(), GSONUtil.GsonString(itemListBean.getClickParameter()));
                }
            }
        });
        return view;
    }

    /**
     * Every tile gets an equal weight of 1, whatever its index, so the tiles share the row evenly.
     */
    private LinearLayout.LayoutParams getLayoutParams(int i) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        return params;
    }

    /**
     * A gap of 8 dp is added only between tiles, never after the last one: position + 1 must be
     * below the tile count.
     */
    private void addSpace(LinearLayout root, int position, int size) {
        if (position + 1 < size) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(8), 0);
            final Space space = new Space(mContext);
            space.setLayoutParams(lp);
            root.addView(space);
        }
    }

    /**
     * The card's show event needs a non-empty item list and a show id. The header's show event is
     * reported on its own condition. Neither event is reported when the source is 3.
     */
    @Override
    public void onViewAttachedToWindow(SyncTearcherCardEntity data, int pos, int source) {
        super.onViewAttachedToWindow(data, pos, source);
        // source 3 reports no show events
        if (XesEmptyUtils.isNotEmpty(data.getItemList()) && data.getShowId() != null && source != 3) {
            XrsBury.showBury4id(data.getShowId(), GSONUtil.GsonString(data.getShowParameter()));
        }
        if (source != 3 && data.getHeaderMsg() != null && data.getHeaderMsg().getShowId() != null) {
            SubjectHeaderMsg headerMsg = data.getHeaderMsg();
            XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
        }
    }
}
