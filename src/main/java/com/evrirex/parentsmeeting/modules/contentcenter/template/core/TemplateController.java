/*
 * Base for template controllers: a subclass inflates its view in onCreateView, fills it from an
 * entity of type T in onBindData, and may react to attach, detach, live-status, resume and pause
 * calls, which do nothing here. Factory lets callers build a controller from a Context and a
 * LifecycleOwner, as CourseCardController.FACTORY does. Auto-play rests on two switches:
 * setEnableAutoPlay, kept in a private field, and isSupportAutoPlay plus getAutoPlayType, which
 * subclasses override; PlayType lists the allowed type values.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.IMultCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 模版View业务控制器（上层可通过它进行View层的业务操作，逻辑层）
 * 该层在MVC模式中更接近C，而非M，需要继承该类的可重写相关方法，但只需关注自身业务，不关心整个数据流动过程
 * 对于 View 来说，相当于一个集中处理数据逻辑和业务逻辑的地方
 */
public abstract class TemplateController<T extends TemplateEntity> {
    /**
     * Starts false; only setEnableAutoPlay changes it, and the final getter keeps subclasses from
     * reporting another value.
     */
    private boolean isEnableAutoPlay = false;//是否允许自动播放行为自动播放
    /**
     * Context given at construction; subclasses use it to build adapters, layout managers and
     * drawables.
     */
    protected Context mContext;

    public TemplateController(Context context) {
        mContext = context;
    }

    /**
     * 创建模版控制器的工厂
     */
    public interface Factory<T extends TemplateController> {
        T get(Context context, LifecycleOwner lifecycleOwner);
    }

    /**
     * Null until setMultCallBack is called.
     */
    protected IMultCallBack multCallBack;

    public void setMultCallBack(IMultCallBack multCallBack) {
        this.multCallBack = multCallBack;
    }

    public final boolean isEnableAutoPlay() {
        return isEnableAutoPlay;
    }

    /**
     * 是否允许模版执行"自动播放"这种行为
     */
    public void setEnableAutoPlay(boolean enableAutoPlay) {
        isEnableAutoPlay = enableAutoPlay;
    }

    /**
     * 自动播放过程中 ，只与自动播放的模版有关，默认是走次数轮询的播放机制
     */
    @PlayType
    public int getAutoPlayType() {
        // Subclasses that auto-play with another strategy override this with one of the PlayType
        // values.
        return PlayType.PLAY_TYPE_DEFAULT;
    }

    /**
     * 是否支持自动播放行为（以该模版存在可自动的视图为准，没有不用管）
     */
    public boolean isSupportAutoPlay() {
        // Defaults to false, so a template without an auto-playable view needs no override.
        return false;
    }

    /**
     * 宿主View创建执行的行为
     * @param context
     * @param parent  外层父布局
     */
    public abstract View onCreateView(Context context, @Nullable ViewGroup parent);

    /**
     * 执行与Entity相关的业务操作
     *
     * @param view
     * @param entity
     * @param position
     */
    public abstract void onBindData(View view, T entity, int position);

    /**
     * viewAttach到窗口前的接口回调
     *
     * @param entity
     * @param position
     * @param pageSource 页面来源
     */
    public void onViewAttachedToWindow(T entity, int position, int pageSource) {

    }

    /**
     * viewDetach 从窗口移除后接口回调 如果上层有资源相关需要释放操作，可重写该方法
     */
    public void onViewDetachedFromWindow() {

    }


    /**
     * 已废弃
     */
    @Deprecated
    public void onViewRecycled() {

    }

    /**
     * 直播相关接口
     * @param isOpen
     * @param status
     */
    public void onLiveStatus(boolean isOpen, int status) {

    }

    /**
     * 未实现
     */
    public void onResume() {

    }

    /**
     * 未实现
     */
    public void onPause() {

    }

    /**
     * SOURCE retention means these values are checked only at compile and lint time; at run time
     * they are plain ints from 1 to 4.
     */
    @IntDef({PlayType.PLAY_TYPE_DEFAULT, PlayType.PLAY_TYPE_TIME, PlayType.PLAY_TYPE_VIEWPAGE, PlayType.PLAY_TYPE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayType {

        int PLAY_TYPE_DEFAULT = 1;//默认轮询执行次数
        int PLAY_TYPE_TIME = 2;//限定时间轮询执行
        int PLAY_TYPE_VIEWPAGE = 3;//当前View完全展示后才轮询执行
        int PLAY_TYPE_VIDEO = 4;//当前View对应的视频执行完毕后才执行
    }
}
