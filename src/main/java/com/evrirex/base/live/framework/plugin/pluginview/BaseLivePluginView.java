/*
 * Base FrameLayout for live-room plugins that inflates its layout into itself during construction,
 * then runs the initViews and initData hooks in that order. The layout id comes from the
 * constructor argument or, when that is 0, from the subclass's getLayoutId. It also holds a level
 * tag used to order plugin views in a container and an optional close listener.
 */
package com.evrirex.base.live.framework.plugin.pluginview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 类描述：直播插件base
 */
public abstract class BaseLivePluginView extends FrameLayout {

    /**
     * context
     */
    public Context mContext;

    /**
     * 布局id
     */
    protected int layoutId = 0;

    private View RootView;
    /**
     * Stored by setPagerClose. This class never invokes it, so subclasses call onClose themselves.
     */
    public OnPagerViewClose pagerViewClose;
    /**
     * view的level标识
     */
    public int viewLevelTag;

    public BaseLivePluginView(Context context) {
        super(context);
        this.mContext = context;
        // inits runs during the base constructor. Subclass fields with initialisers are not yet
        // assigned when getLayoutId, initViews and initData execute.
        inits();
    }

    public BaseLivePluginView(Context context, int layoutId) {
        super(context);
        this.mContext = context;
        this.layoutId = layoutId;
        inits();
    }

    public BaseLivePluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inits();
    }

    public BaseLivePluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inits();
    }

    protected void inits() {
        // Only the layoutId constructor sets this before inits runs. The other constructors rely
        // on getLayoutId.
        if (layoutId == 0) {
            layoutId = getLayoutId();
        }
        if (layoutId == 0) {
            // A plugin with no layout must override inits, as EmptyLivePluginView does, or
            // construction fails here.
            throw new IllegalArgumentException("LayoutId must not be '0' !");
        }
        // Passing this as the root attaches the inflated children to this view, and the value
        // returned is this FrameLayout itself.
        RootView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        initViews();
        initData();
    }

    /**
     * get inflate view
     */
    public View getInflateView() {
        return RootView;
    }

    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public void initViews() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 设置关闭方法
     *
     * @param listener
     */
    public void setPagerClose(OnPagerViewClose listener) {
        pagerViewClose = listener;
    }

    public interface OnPagerViewClose {
        void onClose(BaseLivePluginView pluginView);
    }

}
