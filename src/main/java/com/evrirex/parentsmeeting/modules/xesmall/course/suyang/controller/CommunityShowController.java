/*
 * Renders a template section with an optional header title, up to two community media cards side
 * by side, and an optional footer link, and sends show and click tracking events for it. FACTORY
 * builds the controller from a context and the course detail entity. onCreateView inflates the
 * layout and caches the three child views, which onBindData later fills from a
 * CommunityShowEntity, so view creation must come before binding. Tracking payloads merge several
 * optional parameter maps into one map, which is sent as a JSON string.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.CommunityShowView;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommunityShowEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

import java.util.HashMap;
import java.util.List;

import org.xutils.xutils.common.util.DensityUtil;

public class CommunityShowController extends TemplateController<CommunityShowEntity> {

    private TextView tv_title;
    private LinearLayout ll_content;
    private TextView tv_footer;
    private CourseDetailMallEntity courseDetailMallEntity;
    /**
     * The factory ignores the fragment and lifecycle owner it receives and passes on only the
     * context and course entity.
     */
    public static Factory FACTORY = new Factory<CommunityShowController>() {

        @Override
        public CommunityShowController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner owner) {
            return new CommunityShowController(context, courseDetailMallEntity);
        }
    };
    public CommunityShowController(Context context,CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        this.courseDetailMallEntity = courseDetailMallEntity;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // The view is inflated with attachToRoot false so that the parent can attach it itself,
        // and it is registered as the controller root before it is returned.
        View root = LayoutInflater.from(context).inflate(R.layout.controller_suyang_detail_show, parent, false);
        tv_title = root.findViewById(R.id.tv_title);
        ll_content = root.findViewById(R.id.ll_content);
        tv_footer = root.findViewById(R.id.tv_footer);
        setControllerRootView(root);
        return root;
    }

    @Override
    public void onBindData(View controllerRootView, CommunityShowEntity entity, int position) {
        TemplateEntity.HeaderMsg headerMsg = entity.getHeaderMsg();
        if (headerMsg != null && !TextUtils.isEmpty(headerMsg.getTitle())) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(headerMsg.getTitle());
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Old cards are cleared first so that binding again does not stack new cards on top of
        // those from an earlier entity.
        ll_content.removeAllViews();
        List<CommunityShowEntity.CommunityShowItem> itemList = entity.getItemList();
        if (itemList != null && itemList.size() > 0) {
            boolean hasVideo = false;//是否有视频, 有视频就改变view大小
            for (CommunityShowEntity.CommunityShowItem item : itemList) {
                // The whole list is scanned, not just the first two items. A media value of 1 or 3
                // on any item switches every shown card to the taller shape.
                if (item.getItemMsg().getMedia() == 1 || item.getItemMsg().getMedia() == 3) {
                    hasVideo = true;
                }
            }
            // At most two cards are shown, and the break stops early when the list holds only one
            // item.
            for (int i = 0; i < 2; i++) {
                if (i >= itemList.size()) {
                    break;
                }
                CommunityShowEntity.CommunityShowItem item = itemList.get(i);
                CommunityShowView view = new CommunityShowView(mContext);
                // Each card is half of the screen width less 55dp. The 180dp height is always
                // replaced below. For example, a 1080px screen at density 3 gives (1080 - 165) / 2
                // = 457px wide, then 457 * 4 / 3 = 609px tall with video or 457 * 18 / 16 = 514px
                // without, using integer division.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(55)) / 2, DensityUtil.dip2px(180));
                if (hasVideo) {
                    params.height = params.width * 4 / 3;
                } else {
                    params.height = params.width * 18 / 16;
                }
                // Only the first card gets a right margin, which forms the 7dp gap between the
                // pair.
                if (i == 0) {
                    params.rightMargin = DensityUtil.dip2px(7);
                }
                // The card receives the same params that size it in the row, along with the whole
                // entity and the video flag.
                view.setData(item, hasVideo, entity, params);
                ll_content.addView(view, params);
            }
        }
        TemplateEntity.FooterMsg footerMsg = entity.getFooterMsg();
        if (footerMsg != null && !TextUtils.isEmpty(footerMsg.getTitle())) {
            tv_footer.setVisibility(View.VISIBLE);
            tv_footer.setText(footerMsg.getTitle());
        } else {
            tv_footer.setVisibility(View.GONE);
        }
        // The listener is set even when the footer is hidden. A click does nothing unless the
        // footer has a non-empty jump URL.
        tv_footer.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (footerMsg.getJumpMsg() != null && !TextUtils.isEmpty(footerMsg.getJumpMsg().getJumpUrl())) {
                    // The context must be an Activity for this cast to succeed. Navigation runs
                    // before the click event is recorded.
                    StartPath.start((Activity) mContext, footerMsg.getJumpMsg().getJumpUrl());
                    if (entity.getFooterMsg() != null && !TextUtils.isEmpty(entity.getFooterMsg().getClickId())) {
                        // The maps are merged with putAll in order, so on a duplicate key the
                        // later map wins. The footer's public parameters override click
                        // parameters, which override the entity's public tracking params, which
                        // override the outer public params.
                        HashMap click = new HashMap<>();
                        if (entity.getOutPublicParams() != null) {
                            click.putAll(entity.getOutPublicParams());
                        }
                        if (entity.getPublicBuryParams() != null) {
                            click.putAll(entity.getPublicBuryParams());
                        }
                        if (entity.getFooterMsg().getClickParameter() != null) {
                            click.putAll(entity.getFooterMsg().getClickParameter());
                        }
                        if (entity.getFooterMsg().getPublicParameter() != null) {
                            click.putAll(entity.getFooterMsg().getPublicParameter());
                        }
                        XrsBury.clickBury4id(entity.getFooterMsg().getClickId(), GSONUtil.GsonString(click));
                    }
                }
            }
        });
    }

    /**
     * The section show event is sent only when showId is non-empty. The footer show event is
     * checked separately, so either one, both or neither may fire on each attach.
     */
    @Override
    public void onViewAttachedToWindow(CommunityShowEntity entity, int controllerIndex, int controllerCount) {
        super.onViewAttachedToWindow(entity, controllerIndex, controllerCount);
        if (!TextUtils.isEmpty(entity.getShowId())) {
            HashMap show = new HashMap<>();
            if (entity.getOutPublicParams() != null) {
                show.putAll(entity.getOutPublicParams());
            }
            if (entity.getPublicBuryParams() != null) {
                show.putAll(entity.getPublicBuryParams());
            }
            if (entity.getShow() != null) {
                show.putAll(entity.getShow());
            }
            XrsBury.showBury4id(entity.getShowId(), GSONUtil.GsonString(show));
        }
        if (entity.getFooterMsg() != null && !TextUtils.isEmpty(entity.getFooterMsg().getShowId())) {
            // The merge order matches the click payload, except that the footer's show parameters
            // take the place of its click parameters.
            HashMap show = new HashMap<>();
            if (entity.getOutPublicParams() != null) {
                show.putAll(entity.getOutPublicParams());
            }
            if (entity.getPublicBuryParams() != null) {
                show.putAll(entity.getPublicBuryParams());
            }
            if (entity.getFooterMsg().getShowParameter() != null) {
                show.putAll(entity.getFooterMsg().getShowParameter());
            }
            if (entity.getFooterMsg().getPublicParameter() != null) {
                show.putAll(entity.getFooterMsg().getPublicParameter());
            }
            XrsBury.showBury4id(entity.getFooterMsg().getShowId(), GSONUtil.GsonString(show));
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public int getControllerId() {
        return 10812;
    }
}
