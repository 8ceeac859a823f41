/*
 * Shows a course's comment board. It builds one tab per send-config entry over a ViewPager of
 * comment pages and adds a write-comment bar that opens BoardCommentDialog. initOthers loads the
 * intent into the view model, registers with EventBus and calls retryRefreshUI, which observes the
 * send-config LiveData before requesting it. When a non-empty list arrives, the adapter, tabs,
 * dialog and optional keyboard are set up. EventBus Message events keep the comment count label
 * current, and page-view and click events are reported with cid, origin, the current tab value and
 * the message count.
 */
package com.evrirex.contentcommon.comment.dialog.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.dialog.BoardCommentDialog;
import com.evrirex.contentcommon.comment.dialog.adapter.CourseCommentMainAdapter;
import com.evrirex.contentcommon.comment.dialog.entity.EvaluateSendConfig;
import com.evrirex.contentcommon.comment.dialog.utils.ViewUtil;
import com.evrirex.contentcommon.comment.dialog.viewmodel.CourseMessageViewModel;
import com.evrirex.contentcommon.databinding.ActivityCourseMessageBinding;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseMessageActivity extends MVVMBaseActivity<CourseMessageViewModel, ActivityCourseMessageBinding> implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra keys: start writes them, and the view model reads the intent in initOthers.
     */
    public final static String COURSE_ID = "course_id";
    public final static String COURSE_TYPE = "course_type";
    public final static String SHOW_KEYBOARD = "show_keyboard"; //是否直接显示键盘
    private CourseMessageViewModel mCourseMessageViewModel;
    private BoardCommentDialog mWriteCommentDialogFragment;
    private CourseCommentMainAdapter mCourseMessageAdapter;
    /**
     * Holds the value of the selected tab. It stays null until the config list arrives, so an
     * early onResume reports null.
     */
    private String mCurrentPageType;
    private boolean mShowKeyboard;

    public static void start(Activity context, String cid, String type, boolean showKeyboard) {
        Intent intent = new Intent();
        intent.putExtra(COURSE_ID, cid);
        intent.putExtra(COURSE_TYPE, type);
        intent.putExtra(SHOW_KEYBOARD, showKeyboard);
        intent.setClass(context, CourseMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_course_message;
    }

    @Override
    protected View onLoad() {
        return mBinding.rlLoading;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected CourseMessageViewModel creatViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity; the field is kept
        // because every later step reads the comment request from it.
        mCourseMessageViewModel = ViewModelProviders.of(this).get(CourseMessageViewModel.class);
        return mCourseMessageViewModel;
    }

    /**
     * A failed request is retried by re-running the observe-then-request sequence.
     */
    @Override
    protected void erorRequst() {
        retryRefreshUI();
    }

    /**
     * Builds the dialog from the view model's cid and origin. It is called only from onChanged,
     * after getIntent has filled the request.
     */
    private void initWriteCommentPop() {
        mWriteCommentDialogFragment = BoardCommentDialog.newInstance(
                mCourseMessageViewModel.getCommentRequest().getCid(),
                mCourseMessageViewModel.getCommentRequest().getOrigin());
    }

    private void showWriteCommentPop() {
        // The dialog exists only after a non-empty config list arrives, so a tap before that does
        // nothing.
        if (mWriteCommentDialogFragment != null) {
            mWriteCommentDialogFragment.show(getSupportFragmentManager(), "asdd");
        }
    }

    @Override
    protected void initClicks() {
        // throttleFirst lets through only the first click in each 500 ms window, so a double tap
        // cannot finish the activity twice.
        RxView.clicks(mBinding.rlBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer< Object >() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });

        // The same 500 ms throttle keeps a double tap from showing the dialog twice; the click is
        // reported before the dialog opens and the keyboard is raised.
        RxView.clicks(mBinding.tvWriteComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer< Object >() {
                    @Override
                    public void accept(Object o) {
                        XrsBury.clickBury(getString(R.string.comment_click_02_31_002),
                                mCourseMessageViewModel.getCommentRequest().getCid(),
                                mCourseMessageViewModel.getCommentRequest().getOrigin());
                        showWriteCommentPop();
                        ViewUtil.showInput(mBinding.tvWriteComment);
                    }
                });
    }

    @Override
    protected void initOthers() {
        // This must run before anything calls getCommentRequest, because it fills cid, origin and
        // the keyboard flag from the intent.
        mCourseMessageViewModel.getIntent(getIntent());
        // Registration is matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        retryRefreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        event.getData();
        switch (event.what) {
            // total comment count delivered in obj
            case 101:
                // Building the text with "" + obj lets either an Integer or a String parse. For
                // example, obj 12 becomes "12", the stored count becomes 12 and the label reads
                // "共12条". A non-numeric obj is printed and ignored, leaving the count and label
                // unchanged.
                try {
                    int messageCount = Integer.parseInt("" + event.obj);
                    mCourseMessageViewModel.setMessageCount(messageCount);
                    mBinding.tvCount.setText("共" + event.obj + "条");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            // a new comment was posted: back to the first tab and count it
            case 102:
                // Jumps the pager back to the first tab.
                mBinding.vpContainer.setCurrentItem(0);
                // With a stored count of 12, the new count is 13 and the label reads "共13条".
                int messageCount = mCourseMessageViewModel.getMessageCount() + 1;
                mCourseMessageViewModel.setMessageCount(messageCount);
                mBinding.tvCount.setText("共" + messageCount + "条");
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reports the page start with the current tab value and count before the superclass
        // resumes.
        XrsBury.pageStartBury(getString(R.string.comment_pv_135),
                mCourseMessageViewModel.getCommentRequest().getCid(),
                mCourseMessageViewModel.getCommentRequest().getOrigin(),
                mCurrentPageType,
                mCourseMessageViewModel.getMessageCount());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The matching page-end report uses the same fields, so the start and end events pair up.
        XrsBury.pageEndBury(getString(R.string.comment_pv_135),
                mCourseMessageViewModel.getCommentRequest().getCid(),
                mCourseMessageViewModel.getCommentRequest().getOrigin(),
                mCurrentPageType,
                mCourseMessageViewModel.getMessageCount());
        super.onPause();
    }

    private void retryRefreshUI() {

        // Clearing earlier observers first stops each retry from stacking another observer that
        // would rebuild the adapter again.
        mCourseMessageViewModel.getSendConfigLiveData().removeObservers(this);
        mCourseMessageViewModel.getSendConfigLiveData().observe(this, new Observer< List< EvaluateSendConfig > >() {
            @Override
            public void onChanged(List< EvaluateSendConfig > list) {
                // An empty config list leaves the write bar hidden and the pager without an
                // adapter.
                if (list.isEmpty()) {
                    return;
                }
                mBinding.rlWriteComment.setVisibility(View.VISIBLE);
                mCourseMessageAdapter = new CourseCommentMainAdapter(getSupportFragmentManager(), list, mCourseMessageViewModel.getCommentRequest());
                mBinding.vpContainer.setAdapter(mCourseMessageAdapter);
                mBinding.tblTitle.setupWithViewPager(mBinding.vpContainer);
                mBinding.tblTitle.setTabMode(TabLayout.MODE_FIXED);
                // Removing the listener before adding it keeps it registered once, even when
                // onChanged runs more than once.
                mBinding.tblTitle.removeOnTabSelectedListener(CourseMessageActivity.this);
                mBinding.tblTitle.addOnTabSelectedListener(CourseMessageActivity.this);
                // The offscreen limit equals the tab count, so every page stays alive; with 3 tabs
                // the limit is 3.
                mBinding.vpContainer.setOffscreenPageLimit(list.size());
                // The first entry's value matches tab 0, which setupWithViewPager leaves selected.
                mCurrentPageType = list.get(0).getValue();
                // This must follow setupWithViewPager, because only then do the tabs exist for
                // getTabAt.
                addTabView(mBinding.tblTitle, list, 14);
                initWriteCommentPop();
                // If the intent asked for it, the dialog and keyboard open at once, which is done
                // only after initWriteCommentPop has created the dialog.
                if (mCourseMessageViewModel.getCommentRequest().isShowKeyboard()) {
                    showWriteCommentPop();
                    ViewUtil.showInput(mBinding.tvWriteComment);
                }
            }
        });
        // The request is made after observing, so its result reaches the observer registered just
        // above.
        mCourseMessageViewModel.getVMCommentSendConfig();
    }

    /**
     * Replaces each tab's view with a TextView sized fontSize sp. The first tab gets the highlight
     * colour and the rest the normal colour, matching the initial selection, and each tab is
     * tagged with its config value for onTabSelected to read.
     */
    public void addTabView(TabLayout tabLayout, List< EvaluateSendConfig > tabTitles, int fontSize) {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(BaseApplication.getContext());
            textView.setLayoutParams(params);
            textView.setTextSize(fontSize);
            if (i == 0) {
                textView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.comment_color_ff5e50));
            } else {
                textView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.comment_color_212831));
            }
            textView.setText(tabTitles.get(i).getTitle());
            tabAt.setTag(tabTitles.get(i).getValue());
            tabAt.setCustomView(textView);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag set in addTabView is turned into a string and becomes the page type reported by
        // onResume and onPause.
        mCurrentPageType = "" + tab.getTag();
        XrsBury.clickBury(getString(R.string.comment_click_02_31_001),
                mCourseMessageViewModel.getCommentRequest().getCid(),
                mCourseMessageViewModel.getCommentRequest().getOrigin(),
                tab.getTag());
        ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.comment_color_ff5e50));
        // Forwards the selection to SensorsData tracking in addition to the XrsBury click report.
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(CourseMessageActivity.this, tab);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.comment_color_212831));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears down, so no further Message events reach this
        // destroyed activity.
        EventBus.getDefault().unregister(CourseMessageActivity.this);
        super.onDestroy();
    }

}
