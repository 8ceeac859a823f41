/*
 * Base for one section type: a subclass builds its row view once in onCreateView and fills it in
 * onBindData each time the row is bound. Instances come from a registered Factory. The adapter
 * then calls them on attach, detach and recycle, and on the host lifecycle callbacks, all of which
 * do nothing by default. buryShow reports one exposure of a section by merging the entity's
 * parameter maps into a single JSON string.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 不同的模版控制器
 * 负责View的创建 与 数据的绑定
 */
public abstract class TemplateController<T extends TemplateEntity> {
    /**
     * 控制器id
     */
    public abstract int getControllerId();

    /**
     * Looked up per template id; the adapter supplies the context, course entity, fragment and
     * lifecycle owner, and the owner may still be null.
     */
    public interface Factory<T extends TemplateController> {
        T get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner);
    }

    protected Context mContext;
    private boolean isEnableAutoPlay = false;
    /**
     * Set by subclasses, directly or through setControllerRootView; the adapter stores whatever it
     * holds at attach time, null included.
     */
    protected View rootView;

    public View getControllerRootView() {
        return rootView;
    }

    public void setControllerRootView(View rootView) {
        this.rootView = rootView;
    }

    public final boolean isEnableAutoPlay() {
        return isEnableAutoPlay;
    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onDestory() {

    }

    public TemplateController(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 创建条目视图
     */
    public abstract View onCreateView(Context context, ViewGroup parent);

    /**
     * Called each time the row enters the window, with its entity, layout position and page
     * status.
     */
    public void onViewAttachedToWindow(T data, int position, int pageStatus) {

    }

    public void onViewDetachedFromWindow() {

    }

    @Deprecated
    public void onViewRecycled() {

    }

    /**
     * 数据绑定
     */
    public abstract void onBindData(View contentView, T data, int position);

    /**
     * 是否支持自动播放
     */
    public boolean isSupportAutoPlay() {
        // Only controllers returning true are resumed by the adapter's onResume.
        return false;
    }


    /**
     * 曝光埋点
     */
    public void buryShow(TemplateEntity entity) {
        String showId = entity.getShowId();
        // Nothing is reported without a show id and a non-empty outer public map. Later maps
        // overwrite earlier keys in this order: outer public, section public, show params, then
        // getExtraShowParams. E.g. a key present in both the outer and show maps takes the show
        // value.
        if (!TextUtils.isEmpty(showId) && !XesEmptyUtils.isEmpty(entity.getOutPublicParams())) {
            Map<String, Object> extra = new HashMap<>();
            extra.putAll(entity.getOutPublicParams());
            if (!XesEmptyUtils.isEmpty(entity.getSectionPublicParams())) {
                extra.putAll(entity.getSectionPublicParams());
            }
            if (!XesEmptyUtils.isEmpty(entity.getShowParams())) {
                extra.putAll(entity.getShowParams());
            }
            if (!XesEmptyUtils.isEmpty(getExtraShowParams(entity))) {
                extra.putAll(getExtraShowParams(entity));
            }
            XrsBury.showBury4id(showId, GSONUtil.GsonString(extra));
        }
    }

    /**
     * Subclass hook for extras on each exposure report; null adds nothing.
     */
    public Map<String, Object> getExtraShowParams(TemplateEntity entity) {
        return null;
    }
}
