/*
 * Rotates hot search words through a TextSwitcher on the main thread. setEntity loads the word
 * list and the interval, and it must come first, because startBannerView reads the list size.
 * startBannerView runs delayRun at once, resumeBannerView runs it after one interval, and
 * endBannerView removes it. Each run shows the word at nextShowPos, reports it to the presenter,
 * moves the index forward with wraparound and posts itself again. The loop stops when the home
 * page is not visible, and an empty list shows the default word without rescheduling.
 * getNowViewModelContent returns the word one step behind the index, which is the word last shown.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.CheckPageUtil;

import java.util.List;

/**
 * 首页滚动键入词条
 */
public class HomeSearchBannerViewCategory
        implements HomeSearchWordContract.IHomeSearchViewCategory<HomeSearchWordViewModel> {
    /**
     * The latest model given to setEntity, null included.
     */
    protected HomeSearchWordViewModel homeSearchWordViewModel;

    /**
     * Index of the next word to display; setEntity resets it to 0, and each run keeps it within
     * [0, size) through the modulo.
     */
    protected int nextShowPos = 0;
    /**
     * Milliseconds between words: 5000 until setEntity replaces it with time * 1000, so a time of
     * 3 gives 3000.
     */
    protected int animInterval = 5000;

    protected List<HomeSearchWordViewModel.WordContent> showLst;

    /**
     * Created lazily on the main looper so that delayRun updates the switcher on the UI thread.
     */
    protected Handler mHandler;
    protected TextSwitcher mTs;

    private HomeSearchWordContract.BasePresenter presenter;
    private CheckPageUtil checkPageUtil;

    private HomeSearchBannerViewCategory(TextSwitcher ts, HomeSearchWordContract.BasePresenter presenter) {
        mTs = ts;
        this.presenter = presenter;
    }

    /**
     * Each call returns a new instance, so no rotation state is shared between callers.
     */
    public static HomeSearchBannerViewCategory getInstance(TextSwitcher ts, HomeSearchWordContract.BasePresenter presenter) {
        return new HomeSearchBannerViewCategory(ts,presenter);
    }

    @Override
    public void startBannerView() {
        // Pulls the index back to 0 if the list has shrunk; showLst must already be set, or size()
        // cannot be read.
        if (nextShowPos >= showLst.size()) {
            nextShowPos = 0;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Removing before posting leaves one pending run, so repeated starts do not create
        // parallel loops that advance twice per interval.
        mHandler.removeCallbacks(delayRun);
        mHandler.post(delayRun);
    }

    @Override
    public void resumeBannerView() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(delayRun);
        // Waits a full interval so that the word on screen stays visible after resuming.
        mHandler.postDelayed(delayRun, animInterval);
    }

    @Override
    public void endBannerView() {
        if (mHandler != null && delayRun != null) {
            mHandler.removeCallbacks(delayRun);
        }
    }

    @Override
    public void setEntity(HomeSearchWordViewModel viewModel) {
        homeSearchWordViewModel = viewModel;
        if (viewModel != null) {
            // A new list restarts at the first word; a loop that is already running picks up the
            // new list and interval on its next run.
            nextShowPos = 0;
            showLst = viewModel.getContents();
            // A time of 0 gives a zero delay, so each run reposts itself without pause.
            animInterval = viewModel.getTime() * 1000;
        }
    }

    @Override
    public void destory() {
        // Stops the loop and its animation; clearing the presenter stops any further show reports.
        cancenAnima();
        presenter = null;
    }

    void cancenAnima() {
        endBannerView();
        Animation animationIn = mTs.getAnimation();
        if (animationIn != null) {
            animationIn.cancel();
        }
    }

    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            try {
                // A null or empty list shows the default word and does not reschedule, so the loop
                // ends until it is started again.
                if (showLst != null && showLst.size() != 0) {
                    getCheckPageUtil();
                    // A hidden page returns without reposting, so rotation stops until
                    // startBannerView or resumeBannerView is called.
                    if(!checkPageUtil.isCurrentPageVisible()){
                        return;
                    }
                    // A null entry is not shown, but the index still moves past it below.
                    if (showLst.get(nextShowPos) != null) {
                        mTs.setText(showLst.get(nextShowPos).getName());
                        if (presenter != null) {
                            // 埋点附带当前Activity和Fragment的显隐状态，用于区分展示场景
                            boolean fragmentIsVisible = checkPageUtil.isFragmentVisible();
                            Activity topActivity = ActivityManager.getInstance().getTopActivity(true);
                            String currentActivity = "";
                            if (topActivity != null) {
                                currentActivity = topActivity.getClass().getSimpleName();
                            }
                            presenter.showHotWord(showLst.get(nextShowPos).getName(), currentActivity, fragmentIsVisible);
                        }
                    }
                    // With three words the index cycles 0, 1, 2, 0, and so on.
                    nextShowPos = (nextShowPos + 1) % showLst.size();
                    mHandler.removeCallbacks(delayRun);
                    mHandler.postDelayed(delayRun, animInterval);
                } else {
                    mTs.setText(ContextManager.getApplication().getString(R.string.home_search_word_banner_deafult_word));
                }
            } catch (Exception e) {

            }

        }
    };

    @Override
    public HomeSearchWordViewModel.WordContent getNowViewModelContent() {
        if (showLst != null && showLst.size() != 0) {
            // Steps back one place with wraparound: with 3 words and nextShowPos 0 this gives (0 -
            // 1 + 3) % 3 = 2, the word last shown.
            int posx = (nextShowPos - 1+ showLst.size()) % showLst.size();
            return showLst.get(posx);
        }
        return null;
    }

    @Override
    public HomeSearchWordViewModel getViewModel() {
        return homeSearchWordViewModel;
    }

    private CheckPageUtil getCheckPageUtil() {
        if(checkPageUtil==null){
            // Page visibility is checked against these activity and fragment names, using the
            // switcher's context.
            checkPageUtil = new CheckPageUtil(mTs.getContext(),"HomeV2Activity","HomeFragment");
        }
        return checkPageUtil;
    }

    @Override
    public void pause() {

    }

    @Override
    public void startFromPause() {

    }
}
