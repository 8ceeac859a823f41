/*
 * Shows a pop-up pager of live notices, one page per LiveNoticeEntity, with a row of dot
 * indicators when there is more than one page. createFragment packs the list and a current-item
 * value into the arguments. initView reads them back and builds the pages, the adapter and the
 * dots, then attaches a page listener that moves the highlighted dot and records a click event. A
 * broadcast receiver is registered on attach and unregistered on detach. A page's close callback
 * removes the fragment, and destroying the view posts a Message to EventBus. The static
 * DataManager.addRef counter is decremented when the view is created and forced to zero on close.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.BaseFragment;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.LiveNoticeBroasCastRecv;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.LiveNoticePager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveNoticeFragment extends BaseFragment {

    /**
     * Action matched by the receiver's filter, so broadcasts with this action reach
     * LiveNoticeBroasCastRecv while the fragment is attached.
     */
    public static final String LIVE_NOTICE_BROADCAST_FILTER = "com.evrirex.parentsmeeting.LIVE_NOTICE_BROADCAST_FILTER";
    private static final String TAG = LiveNoticeFragment.class.getSimpleName();

    public static Logger logger = LoggerFactory.getLogger("LiveNoticeActivity");

    private ViewPager vpNoticeLive;
    private RelativeLayout root;
    private List<LiveNoticePager> pagerList;
    private LiveNoticeBroasCastRecv liveNoticeBroasCastRecv;

    /**
     * 课程列表
     */
    private List<LiveNoticeEntity> mLiveNoticeList = new ArrayList<>();
    /**
     * 起始位置
     */
    private int mCurrentItem;

    private LinearLayout ll_container;
    private List<RelativeLayout> dotsContainerList;

    /**
     * 打开下次直播窗口
     *
     * @param nextLiveNoticeList
     */
    public static LiveNoticeFragment createFragment(List<LiveNoticeEntity> nextLiveNoticeList, int currentItem) {
        logger.i("LiveNoticeActivity startActivity");
        LiveNoticeFragment liveNoticeFragment = new LiveNoticeFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the passed List implementation is
        // Serializable; ArrayList qualifies.
        bundle.putSerializable("liveNoticeBean", (Serializable) nextLiveNoticeList);
        bundle.putInt("currentItem", currentItem);
        liveNoticeFragment.setArguments(bundle);
        return liveNoticeFragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the receiver lives exactly as long as
        // the attachment.
        regiestLoadActivityBroadCast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mView = inflater.inflate(R.layout.activity_live_notice_pop, container, false);
        // Returning true consumes every touch on the pop-up, so touches never fall through to
        // views underneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Decrements the shared static counter; finishLiveNotice later resets it to zero.
        DataManager.addRef--;
        return mView;
    }

    public void initData(Bundle bundle) {
    }

    public void initView() {
        XesBusinessUtils.setSteep(getActivity(), false);
        logger.i("LiveNoticeActivity onCreate");
        mLiveNoticeList = (List<LiveNoticeEntity>) getArguments().getSerializable("liveNoticeBean");
        // The default of 1 only applies if the key is absent; createFragment always stores it.
        mCurrentItem = getArguments().getInt("currentItem", 1);
        // initEventAndData reads getView(), which is null until onCreateView has returned, so
        // initView must run after that.
        initEventAndData();
        setListener();
        XesBusinessUtils.setSteep(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 注册广播
     */
    void regiestLoadActivityBroadCast() {
        liveNoticeBroasCastRecv = new LiveNoticeBroasCastRecv();
        // Throws ClassCastException if mContext is not an Activity.
        liveNoticeBroasCastRecv.setRegistActivity((Activity) mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LIVE_NOTICE_BROADCAST_FILTER);
        getActivity().registerReceiver(liveNoticeBroasCastRecv, filter);
    }

    public void initEventAndData() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.animator.studycenter_zoom_in);
        pagerList = new ArrayList<>();
        root = (RelativeLayout) getView().findViewById(R.id.rl_root);
        root.startAnimation(animation);
        vpNoticeLive = (ViewPager) getView().findViewById(R.id.vp_live_notice);
        // Builds one page per entity, all sharing root and mCurrentItem; each page's clickOver
        // callback closes the whole fragment.
        for (int i = 0; i < mLiveNoticeList.size(); i++) {
            LiveNoticePager pager = new LiveNoticePager(mContext, root, mLiveNoticeList.get(i), mCurrentItem, new LiveNoticePager.NoticePagerListener() {
                @Override
                public void clickOver() {
                    finishLiveNotice();
                }
            });
            pagerList.add(pager);
        }
        // The adapter keeps the same pagerList instance, so its page count equals the number of
        // notices.
        vpNoticeLive.setAdapter(new LiveDialigPager(pagerList));
        // Converts a 20 dp gap between pages into pixels for the pager.
        vpNoticeLive.setPageMargin(XesDensityUtils.dp2px(20));
        dotsContainerList = new ArrayList<>();
        ll_container = (LinearLayout) getView().findViewById(R.id.ll_container);
        // Dots appear only for two or more notices; for example, 3 notices inflate 3 dots and show
        // the container, while 1 notice hides it and leaves dotsContainerList empty.
        if (mLiveNoticeList.size() > 1) {
            for (int i = 0; i < mLiveNoticeList.size(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_notice_dot, null);
                dotsContainerList.add(relativeLayout);
                ll_container.setVisibility(View.VISIBLE);
                ll_container.addView(dotsContainerList.get(i));
                // Runs after each add and always highlights index 0, so the loop ends with the
                // first dot lit, matching the pager's default first page.
                switchDot(dotsContainerList, 0);
            }
        } else {
            ll_container.setVisibility(View.GONE);
        }
    }

    private void finishLiveNotice() {
        // The decrement is followed by a forced reset, so the counter always ends at zero here.
        DataManager.addRef--;
        DataManager.addRef = 0;
        // Returns early once the view is gone, for example if the close callback fires after
        // onDestroyView.
        if (vpNoticeLive == null || getView() == null) {
            return;
        }
        // Detaching the adapter makes the pager drop its page views before the fragment is
        // removed.
        vpNoticeLive.setAdapter(null);
        // The lookup searches only inside this fragment's own view hierarchy; if a matching view
        // exists there, it is hidden.
        View contentView = getView().findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state; the removal then leads to onDestroyView and onDetach.
        getActivity().getFragmentManager().beginTransaction().remove(LiveNoticeFragment.this).commitAllowingStateLoss();
    }


    protected void setListener() {
        vpNoticeLive.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With a single notice dotsContainerList is empty, and switchDot's catch absorbs
                // the out-of-range index.
                switchDot(dotsContainerList, position);
                if (mLiveNoticeList != null && mLiveNoticeList.size() > 0) {
                    LiveNoticeEntity entity = mLiveNoticeList.get(position);
                    // Records a click event tagged with mCurrentItem and the selected entity's
                    // track type and course id.
                    BuryUtil.click(R.string.click_03_86_003, mCurrentItem, entity.getTrackType(), entity.getCourseId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns each page's own root view as the item key, so isViewFromObject only needs an
     * identity comparison.
     */
    public static class LiveDialigPager extends PagerAdapter {

        private final List<LiveNoticePager> mPagerList;

        public LiveDialigPager(List<LiveNoticePager> mPagerList) {
            this.mPagerList = mPagerList;
        }

        @Override
        public int getCount() {
            return mPagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LiveNoticePager currentPager = mPagerList.get(position);
            // Adds the page's prebuilt root view; if the pager instantiates a page again after
            // destroyItem, it re-adds that same view instance.
            container.addView(currentPager.getRootView());
            return currentPager.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Dims every dot, then lights the one at the given index; an index out of range leaves all
     * dots dimmed.
     */
    private void switchDot(List<RelativeLayout> dotsContainerList, int number) {
        if (dotsContainerList == null) {
            return;
        }
        for (RelativeLayout relativeLayout : dotsContainerList) {
            relativeLayout.findViewById(R.id.dot).setBackgroundResource(R.drawable.shape_notice_indicator_33ffffff);
        }
        try {
            dotsContainerList.get(number).findViewById(R.id.dot).setBackgroundResource(R.drawable.shape_notice_indicator_ffffff);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Message message = Message.obtain();
        // Posts a Message with what set to 101 to the default EventBus whenever the view is
        // destroyed, whether or not the fragment was closed through finishLiveNotice.
        message.what = 101;
        EventBus.getDefault().post(message);
        if (vpNoticeLive != null) {
            // Clears the adapter in case the fragment was removed some other way than
            // finishLiveNotice.
            vpNoticeLive.setAdapter(null);
        }
        logger.i(TAG + " onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers the case where the receiver was never created.
        if (liveNoticeBroasCastRecv != null) {
            getActivity().unregisterReceiver(liveNoticeBroasCastRecv);
        }
    }
}
