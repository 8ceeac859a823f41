/*
 * Template row for a serve-column card drawn by HomeServeLiveCardView. onCreateView inflates the
 * layout, caches the card view and hands it the lifecycle owner; onBindData forwards the whole
 * entity to it, after deciding from the first item whose serve column card type is "1" whether its
 * main images loop. getAutoPlayType turns that decision into a type, and the resume, pause and
 * auto play calls are passed on to the card view once it exists.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

import java.util.List;

/**
 * @desc : 服务专栏 (免费直播)
 */
public class HomeFreeLiveController extends TemplateController<TeacherAndCourseSectionEntity> {
    /**
     * Uses the two-argument constructor, so controllers made here get the lifecycle owner; the
     * one-argument constructor leaves it null.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<HomeFreeLiveController>() {
        @Override
        public HomeFreeLiveController get(Context context, LifecycleOwner lifecycleOwner) {
            return new HomeFreeLiveController(context, lifecycleOwner);
        }
    };

    private LifecycleOwner lifecycleOwner = null;
    private HomeServeLiveCardView homeServeLiveCardView;
    /**
     * Set only when a type "1" entry with main images is found. Otherwise each bind resets it to
     * false.
     */
    private boolean isLoop = false;

    public HomeFreeLiveController(Context context) {
        super(context);
    }

    public HomeFreeLiveController(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public boolean isSupportAutoPlay() {
        return true;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated with a null root, so the layout_* attributes on the layout's root are not
        // applied by this call.
        View view = LayoutInflater.from(context).inflate(R.layout.content_center_template_home_free_live, null);
        homeServeLiveCardView = view.findViewById(R.id.hl_home_serve_live);
        homeServeLiveCardView.setLifecycleOwner(lifecycleOwner);
        return view;
    }

    @Override
    public void onBindData(View parent, TeacherAndCourseSectionEntity data, int position) {
        isLoop = false;
        if (data != null) {
            BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> entity = getEntity(data.getItemList());
            TeacherAndCourseSectionEntity.ItemMsg itemMsg = entity != null ? entity.getItemMsg() : null;
            if (itemMsg != null && !XesEmptyUtils.isEmpty(itemMsg.getMainImgList())) {
                List<TeacherAndCourseSectionEntity.ServiceCard> mainImgList = itemMsg.getMainImgList();
                // Looping needs at least two images: three images make isLoop true and the auto
                // play type 3, one leaves it false and the type 1.
                isLoop = mainImgList.size() > 1;
            }
        }
        // The entity is forwarded even when it is null or has no matching item.
        homeServeLiveCardView.bindData(data);
    }

    /**
     * 获取自动播放类型
     */
    @Override
    public int getAutoPlayType() {
        return isLoop ? 3 : 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card view is null until onCreateView runs, so these callbacks do nothing before
        // then.
        if (homeServeLiveCardView != null) {
            // Resuming is gated on auto play being enabled, while onPause always passes through.
            if (isEnableAutoPlay()) {
                homeServeLiveCardView.onResume();
            }
        }
    }

    @Override
    public void setEnableAutoPlay(boolean enable) {
        // The super call must come first, because the card view is given the value read back
        // through isEnableAutoPlay.
        super.setEnableAutoPlay(enable);
        if (homeServeLiveCardView != null) {
            homeServeLiveCardView.setAutoLoopEnable(isEnableAutoPlay());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeServeLiveCardView != null) {
            homeServeLiveCardView.onPause();
        }
    }

    private BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> getEntity(List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> beans) {
        // A null or empty list gives null. Each bean must be non-null, because it is not
        // checked. Beans with a null item message are skipped.
        if (XesEmptyUtils.isEmpty(beans)) {
            return null;
        }
        // The first bean of type "1" wins; any later ones are ignored.
        for (int i = 0; i < beans.size(); i++) {
            BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> bean = beans.get(i);
            TeacherAndCourseSectionEntity.ItemMsg itemMsg = bean.getItemMsg();
            if (itemMsg != null && TextUtils.equals("1", itemMsg.getServeColumnCardType())) {
                return bean;
            }
        }
        return null;
    }
}
