/*
 * Shows a swipeable image carousel with a dot indicator for the type "1" service card of a
 * section, and reports an exposure event when a page is selected. bindData finds that card through
 * getEntity and hands its image list to the LooperView. The scroll listener, the attach and detach
 * callbacks, and onPause and onResume then start or stop the TimerViewPager. Two flags gate
 * auto-play. bindData sets autoLoop from the image count, while isAutoLoopEnable starts false and
 * must be switched on through setAutoLoopEnable before startLoop does anything.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.TimerViewPager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperView;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.ui.widget.circleindicator.LooperCircleIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeServeLiveCardView extends ConstraintLayout {
    private LooperView looperView;
    private LooperCircleIndicator indicator;
    private TimerViewPager handler;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Starts true, so initView always builds the timer. bindData later sets it false for a single
     * image, after which the scroll listener and the attach and detach callbacks stop driving the
     * timer.
     */
    private boolean autoLoop = true;
    TeacherAndCourseSectionEntity columnNormalEntity;
    LooperView.ILooperListener looperListener = new LooperView.ILooperListener() {


        @Override
        public void onSelected(int position, int prePosition) {

            // Exposure is logged for every selected page unless the page status reported for the
            // lifecycle owner is 3.
            if (XesViewUtils.getPageStatus(mLifecycleOwner) != 3) {
                showLog(position);
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag or settle (any state other than idle) pauses the timer so pages are not
            // flipped during a swipe, and returning to idle restarts it.
            if (autoLoop) {
                // 0: 空闲状态
                if (state != 0) {
                    stopLoop();
                } else {
                    startLoop();
                }
            }
        }
    };

    public HomeServeLiveCardView(Context context) {
        this(context, null);
    }

    public HomeServeLiveCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeServeLiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_center_template_home_serve_left_view, this);
        looperView = view.findViewById(R.id.lv_live_view);
        indicator = view.findViewById(R.id.ci_live_indicator);
        //设置圆角矩形
        looperView.setClipToOutline(true);
        // The corner size is read as an integer resource and converted with dp2px inside
        // getOutline, so the rounded rect is always built from the view's current width and
        // height.
        int roundCornerDp = looperView.getResources().getInteger(R.integer.home_corner_8);
        looperView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int corner = XesDensityUtils.dp2px(roundCornerDp);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        if (autoLoop) {
            // Ticks every 5000 ms, but nothing starts it until startLoop passes its
            // isAutoLoopEnable check.
            handler = new TimerViewPager(looperView, 5 * 1000);
        }
        looperView.setLooperListener(looperListener);
    }

    public void bindData(TeacherAndCourseSectionEntity data) {
        // Null data or an empty item list leaves the previous carousel untouched.
        // columnNormalEntity is replaced whenever the list is non-empty, even if no type "1" card
        // is found, and in that case showLog finds nothing to report.
        if (data != null && !XesEmptyUtils.isEmpty(data.getItemList())) {
            this.columnNormalEntity = data;
            BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> itemListBean = getEntity(data.getItemList());
            TeacherAndCourseSectionEntity.ItemMsg itemMsgBean = itemListBean != null ? itemListBean.getItemMsg() : null;
            if (itemMsgBean != null && !XesEmptyUtils.isEmpty(itemMsgBean.getMainImgList())) {
                looperView.updateData(itemListBean, itemMsgBean.getMainImgList(), new HomeLiveLoopHolder(getContext()));
                // Example: three images make the indicator visible at dot 0 and keep autoLoop
                // true. One image hides the indicator and sets autoLoop false.
                if (XesEmptyUtils.size(itemMsgBean.getMainImgList()) > 1) {
                    autoLoop = true;
                    indicator.setVisibility(VISIBLE);
                    indicator.setViewPager(looperView.getViewPager(), itemMsgBean.getMainImgList());
                    indicator.initSelectedView(0);

                } else {
                    autoLoop = false;
                    indicator.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first item whose ItemMsg has serveColumnCardType "1", or null
     * when none matches. For types ["3","1","1"] it returns the item at index 1.
     */
    private BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> getEntity(List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> entity) {
        for (int i = 0; i < entity.size(); i++) {
            BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> list = entity.get(i);
            if (list.getItemMsg() != null && TextUtils.equals("1", list.getItemMsg().getServeColumnCardType())) {
                return list;
            }
        }
        return null;
    }

    /**
     * 启动轮播
     */

    private void startLoop() {
        // isAutoLoopEnable defaults to false, so without setAutoLoopEnable(true) no call path here
        // starts the carousel.
        if (null != handler && isAutoLoopEnable) {
            handler.startLoop();
        }
    }

    /**
     * 停止轮播
     */
    private void stopLoop() {
        // Stopping is not gated by isAutoLoopEnable, so a running timer can always be halted.
        if (null != handler) {
            handler.stopLoop();
        }
    }


    private boolean isAutoLoopEnable = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoLoop) {
            // The LooperView's own real page count decides here: with one page or none, the timer
            // is stopped.
            if (looperView.getRealTotalCount() > 1) {
                startLoop();
            } else {
                stopLoop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoLoop) {
            stopLoop();
        }
    }

    /**
     * These two ignore autoLoop. Resuming is still gated by isAutoLoopEnable inside startLoop.
     */
    public void onPause() {
        stopLoop();
    }

    public void onResume() {
        startLoop();
    }

    public void showLog(int position) {
        // 进行了判空处理
        if (this.columnNormalEntity != null && this.columnNormalEntity.getItemList() != null) {
            BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> itemListBean = getEntity(this.columnNormalEntity.getItemList());
            // The position is checked against the current image list size, so a page index beyond
            // the bound images reports nothing.
            if (itemListBean != null && XesEmptyUtils.size(itemListBean.getItemMsg().getMainImgList()) > position) {
                TeacherAndCourseSectionEntity.ServiceCard buryParameterBean = itemListBean.getItemMsg().getMainImgList().get(position);
                Map<String, Object> moreParameterMap = new HashMap<>();
                // These fields are merged into the card's show-parameter map when it has one, so
                // the event carries page status, lifecycle state ("zero" without an owner),
                // timestamp and position. With no map, the card is reported without them.
                moreParameterMap.put("top_page", XesViewUtils.getPageStatus(this.mLifecycleOwner));
                moreParameterMap.put("life_cycle", mLifecycleOwner != null && mLifecycleOwner.getLifecycle() != null ? mLifecycleOwner.getLifecycle().getCurrentState() : "zero");
                moreParameterMap.put("current_time", System.currentTimeMillis());
                moreParameterMap.put("cur_position", position);
                if (buryParameterBean.getShowParameter() != null) buryParameterBean.getShowParameter().putAll(moreParameterMap);
                SectionBuryHelper.show(itemListBean.getShowId(),buryParameterBean);
            }
        }
    }


    public void setLifecycleOwner(LifecycleOwner mLifecycleOwner) {
        this.mLifecycleOwner = mLifecycleOwner;
    }

    public void setAutoLoopEnable(boolean autoLoopEnable) {
        isAutoLoopEnable = autoLoopEnable;
    }
}
