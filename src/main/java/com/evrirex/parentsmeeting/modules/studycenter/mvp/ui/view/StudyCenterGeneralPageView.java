/*
 * A LinearLayout that shows one full-page state view at a time: login, error, empty, empty with
 * course, advertisement or loading, chosen by the State constants. showView makes the container
 * visible and hides the current page. It then either reshows the cached page for the requested
 * type, applying the new config if there is one, or builds the page, wires its buttons to the
 * GeneralPageClickCallBack, caches it and adds it as a child. Built pages stay attached, and
 * switching only calls their own hide and show methods. hideView hides both the container and the
 * current page.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.GeneralPageClickCallBack;

/**
 * description：学习中心页面通用
 */
public class StudyCenterGeneralPageView extends LinearLayout {
    /**
     * Pages are cached by State value, so each type is built and added only once while this view
     * lives.
     */
    private SparseArray<BaseGeneralPage> mapBaseGeneralPage = new SparseArray<>();
    /**
     * This is reset on every showView call. It becomes null when the requested type is not cached,
     * until showNewView builds a page.
     */
    private BaseGeneralPage mGeneralPage;
    /**
     * The callback is read at click time, so it may be set after the pages have been built.
     */
    private GeneralPageClickCallBack mCallBack;

    public StudyCenterGeneralPageView(Context context) {
        super(context);
    }

    public StudyCenterGeneralPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyCenterGeneralPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no config, a cached page is shown unchanged, and a new page receives initData(null).
     */
    public void showView(int showPageType) {
        showView(showPageType, null);
    }

    private BaseGeneralPage getMapBaseGeneralPage(Integer key) {
        if (null == mapBaseGeneralPage) {
            return null;
        }
        return mapBaseGeneralPage.get(key);
    }

    private void putMapBaseGeneralPage(Integer key, BaseGeneralPage value) {
        this.mapBaseGeneralPage.put(key, value);
    }

    public void showView(int showPageType, GeneralPageConfig config) {
        setVisibility(VISIBLE);
        if (tryShowCacheView(showPageType, config)) {
            return;
        }
        showNewView(showPageType, config);
    }

    /**
     * 尝试显示已经加载的View
     *
     * @param showPageType 显示
     * @param config       配置
     * @return false，创建新View
     */
    private boolean tryShowCacheView(int showPageType, GeneralPageConfig config) {
        // The previous page is hidden before the lookup, so after a switch only the newly shown
        // page is visible.
        if (null != mGeneralPage) {
            mGeneralPage.hideView();
        }
        mGeneralPage = getMapBaseGeneralPage(showPageType);
        if (null == mGeneralPage) {
            return false;
        }
        // A null config keeps whatever data the cached page already holds.
        if (null != config) {
            mGeneralPage.initData(config);
        }
        mGeneralPage.showView();
        return true;
    }

    private void showNewView(int showPageType, GeneralPageConfig config) {
        // For an unknown type no case matches and mGeneralPage stays null from the failed cache
        // lookup. Nothing is added, leaving the container visible with the previous page hidden.
        switch (showPageType) {
            case State.LOGIN_VIEW:
                mGeneralPage = new LoginPageView(getContext()).initData(config);
                break;
            case State.ERROR_VIEW:
                mGeneralPage = new ErrorPageView(getContext()).initData(config);
                mGeneralPage.setLeftButtonClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onErrorRetryClick();
                        }
                    }
                });
                break;
            case State.EMPTY_VIEW:
                mGeneralPage = new EmptyPageView(getContext()).initData(config);
                break;
            case State.EMPTY_HAS_COURSE_VIEW:
                mGeneralPage = new EmptyHasCoursePageView(getContext()).initData(config);
                mGeneralPage.setButtonClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onHasCourseClick();
                        }
                    }
                });
                break;
            case State.ADVERTISEMENT_VIEW:
                mGeneralPage = new AdvertisementPageView(getContext()).initData(config);
                ((AdvertisementPageView) mGeneralPage)
                        .setAdClickListener(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                if (null != mCallBack) {
                                    // The click passes the advert held by the current page to the
                                    // callback.
                                    mCallBack.onAdvertisementClick(((AdvertisementPageView) mGeneralPage).getAdvert());
                                }
                            }
                        })
                        .setShowListener(new BaseGeneralPage.ShowViewListener() {
                            @Override
                            public void OnShowView(View v) {
                                if (null != mCallBack) {
                                    // When the ad page is shown, the callback receives the view,
                                    // the ADVERTISEMENT_VIEW type and the advert.
                                    mCallBack.showViewCallback(v, State.ADVERTISEMENT_VIEW, ((AdvertisementPageView) mGeneralPage).getAdvert());
                                }
                            }
                        });
                break;
            case State.LOADING_VIEW:
                mGeneralPage = new LoadingPageView(getContext()).initData(config);
                break;
            default:
                break;
        }
        if (null == mGeneralPage) {
            return;
        }
        // The page is cached before it is added, so the next showView for this type takes the
        // cache path and never adds it a second time.
        putMapBaseGeneralPage(showPageType, mGeneralPage);
        mGeneralPage.showView();
        addView(mGeneralPage);
    }


    /**
     * The cached page stays in place, so a later showView with the same type reshows that same
     * page.
     */
    public void hideView() {
        setVisibility(GONE);
        if (null != mGeneralPage) {
            mGeneralPage.hideView();
        }
    }

    /**
     * Only VISIBLE counts as visible here. INVISIBLE and GONE both return false.
     */
    public boolean isVisibility() {
        return getVisibility() == VISIBLE;
    }

    public void setGeneralPageClickCallback(GeneralPageClickCallBack callback) {
        mCallBack = callback;
    }

    /**
     * 当前类的状态
     */
    public final static class State {
        /**
         * 登录界面
         */
        public final static int LOGIN_VIEW = 1;
        /**
         * 异常界面
         */
        public final static int ERROR_VIEW = 2;
        /**
         * 无课程空界面
         */
        public final static int EMPTY_VIEW = 3;
        /**
         * 有录播课程空界面
         */
        public final static int EMPTY_HAS_COURSE_VIEW = 4;
        /**
         * 广告界面
         */
        public final static int ADVERTISEMENT_VIEW = 5;
        /**
         * 加载界面
         */
        public final static int LOADING_VIEW = 6;
    }
}
