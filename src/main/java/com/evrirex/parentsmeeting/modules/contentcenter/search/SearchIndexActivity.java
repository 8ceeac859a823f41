/*
 * Hosts the search flow as a stack of fragments in one container: a base edit fragment tagged
 * "SearchEditFragment1", extra edit fragments tagged with an increasing number, and a single
 * result fragment tagged "SearchResultFragment". Start parameters come from intent extras or a
 * JSON extra. They are read before any fragment is created and passed in the fragments' bundles.
 * Fragments call back through the bridge interface: search adds the result fragment after a delay
 * on a main-thread Handler, clickEdit pushes another edit fragment, and back presses remove them
 * again while editFragmentNum tracks the top edit tag. The activity also toggles the voice button
 * with the keyboard, records history through EventBus, and forwards tracking calls to the result
 * fragment.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.event.AddSearchHistoryEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.FloatBtnUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.fragment.SearchEditFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.fragment.SearchResultFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索模块父Activity
 */
public class SearchIndexActivity extends XesBaseActivity implements SearchResultContract.IActivityFragmentBridge {

    /**
     * Value of from that marks a temporary search page: search then posts a history event, and
     * back always finishes the activity instead of popping fragments.
     */
    public final static String TEMP_SEARCH_PAGER = "TEMP_SEARCH_PAGER";
    /**
     * Prefix for edit-fragment tags; the full tag and back-stack name append editFragmentNum, e.g.
     * "SearchEditFragment2" for the first edit fragment pushed after a search.
     */
    private static final String EDIT_FRAGMENT = "SearchEditFragment";
    private static final String RESULT_FRAGMENT = "SearchResultFragment";
    /**
     * 用于管理fragment
     */
    SearchEditFragment fragment;
    /**
     * The current result fragment; null until the first delayed add runs, and cleared again by
     * simulatedClickTag. The tracking methods forward to it.
     */
    SearchResultFragment resultFragment;
    String searchText;

    /**
     * homeSearchWord from the JSON extra; when a clicked tag equals it and schemaFromLastActivity
     * is non-empty, simulatedClickTag opens that schema instead of searching.
     */
    String fromOldActivityString;
    String schemaFromLastActivity;

    /**
     * One delayed task, created on the first search and given a new keyword through setText on
     * later ones.
     */
    private AddResultFragemntRun addResultFragemntRun;
    /**
     * Number in the tag of the topmost edit fragment: 1 for the base fragment, raised by
     * addEditFragmentAfterSearch and lowered when popFragmentWithAnim removes an extra edit
     * fragment.
     */
    private int editFragmentNum = 1;
    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    private View mRootView;
    private View statusbar;
    private ImageView voiceImg;
    private View voiceBottom;
    private ImageView ivBg;

    String from;
    String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_root_view);
        statusbar = findViewById(R.id.view_status_bar);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusbar.getLayoutParams();
        // Layout heights are in pixels, so the status-bar placeholder view becomes 1 pixel tall.
        layoutParams.height = 1;
        statusbar.setLayoutParams(layoutParams);
        mRootView = findViewById(R.id.activity_course_search_root_view);
        voiceImg = findViewById(R.id.iv_xesmall_course_search_voice);
        voiceBottom = findViewById(R.id.iv_xesmall_course_search_bottom);
        ivBg = findViewById(R.id.iv_search_index_bg);
        // initData must run before recoverFragment, because a new base edit fragment gets keyWord,
        // homeSearchWord and hotWordSchema in its bundle.
        initData();
        recoverFragment();
        initListener();

        FloatBtnUtil floatBtnUtil = new FloatBtnUtil(this);
        floatBtnUtil.setFloatView(findViewById(R.id.activity_search_decorview_root_view), voiceImg, voiceBottom);
        // Unregistered in onDestroy; while registered, onAddHistoryEvent also receives the events
        // this activity posts from search.
        EventBus.getDefault().register(this);

    }

    /**
     * Main-thread handler for the delayed result-fragment add; a pending task is removed in
     * onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddHistoryEvent(AddSearchHistoryEvent event) {
        // Empty or missing keywords are ignored; addHistory also needs the base edit fragment to
        // exist.
        if (event != null && !TextUtils.isEmpty(event.keyWord)) {
            addHistory(event.keyWord);
        }

    }

    void initListener() {
        voiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // Scans from the end of the list so the most recently added edit fragment, not the
                // base one, opens voice search.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof SearchEditFragment) {
                        ((SearchEditFragment) fragment).showVoiceSearch();
                        break;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig mStatusBarConfig) {
        super.onStatusBarConfig(mStatusBarConfig);
        mStatusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        mStatusBarConfig.setEnableStatusBar(true);
        mStatusBarConfig.setStatusBarLight(true);
        mStatusBarConfig.setFullScreenStable(true);
    }

    void recoverFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // On a fresh start editFragmentNum is 1, so only the base tag is checked; after recreation
        // the restored fragments are found by tag and given this new activity as their bridge
        // instead of being added twice.
        if (manager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum) != null) {
            fragment = (SearchEditFragment) manager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum);
            fragment.setiActivityFragmentBridge(this);
        } else {
            addEditFragmentToManager();
        }
        if (manager.findFragmentByTag(RESULT_FRAGMENT) != null) {
            resultFragment = (SearchResultFragment) manager.findFragmentByTag(RESULT_FRAGMENT);
            resultFragment.setiActivityFragmentBridge(this);
        }
    }

    /**
     * 添加输入fragment
     */
    void addEditFragmentToManager() {
        FragmentManager manager = getSupportFragmentManager();
        Bundle b = new Bundle();
        b.putString("homeSearchWord", fromOldActivityString);
        b.putString("hotWordSchema", schemaFromLastActivity);
        b.putString("keyword", keyWord);
        fragment = SearchEditFragment.getInstance(this, b);
        fragment.setiActivityFragmentBridge(this);
        manager.beginTransaction()
                .add(R.id.activity_course_search_root_view, fragment, EDIT_FRAGMENT + editFragmentNum)
                .commit();
    }

    /**
     * 在编辑页面上点击热词后，添加 resultFragment 到 activty 上
     */
    void addResultFragmentToManager(String keyword) {
        // A pending add is cancelled and the same task is posted again with the latest keyword, so
        // two searches 100 ms apart produce one result fragment, for the second keyword, 300 ms
        // after it.
        if (addResultFragemntRun != null)
            mHandler.removeCallbacks(addResultFragemntRun);
        else
            addResultFragemntRun = new AddResultFragemntRun(keyword);
        addResultFragemntRun.setText(keyword);
        mHandler.postDelayed(addResultFragemntRun, 300);


    }

    /**
     * 原来activity中携带的搜索信息
     */
    void initHotWordFromLastActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Same extra as initData reads; only homeSearchWord and hotWordSchema are taken here, and
        // a parse failure leaves both null.
        String extra = bundle.getString("extrakey_jsonparam");
        if (extra != null)
            try {
                JSONObject jsonObject = new JSONObject(extra);
                fromOldActivityString = jsonObject.optString("homeSearchWord");
                schemaFromLastActivity = jsonObject.optString("hotWordSchema");
                if (!TextUtils.isEmpty(schemaFromLastActivity)) {
                    // The schema arrives URI-encoded inside the JSON and is decoded once here,
                    // before Uri.parse in simulatedClickTag.
                    schemaFromLastActivity = Uri.decode(schemaFromLastActivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    private void initData() {
        Intent intent = getIntent();
        keyWord = intent.getStringExtra(SearchStatusDef.KEY_WORD);
        from = intent.getStringExtra(SearchStatusDef.FROM);
        String extraKeyJsonparam = intent.getStringExtra("extrakey_jsonparam");
        // The JSON extra overrides the plain extras; optString turns a missing key into an empty
        // string, so {"from":"x"} clears keyWord. A parse error keeps the plain extra values and
        // shows a toast.
        if (!TextUtils.isEmpty(extraKeyJsonparam)) {
            try {
                JSONObject jsonObject = new JSONObject(extraKeyJsonparam);
                keyWord = jsonObject.optString("keyword");
                from = jsonObject.optString("from");
            } catch (Exception e) {
                XesToastUtils.showToast("条件错误");
            }
        }
        initHotWordFromLastActivity();
    }

    /**
     * 搜索
     *
     * @param text
     */
    @Override
    public void search(String text) {
        // Extra edit and result fragments are removed first, then the delayed add shows results
        // for text.
        searchText = text;
        removeResultAndEditFragment();
        //搜索后直接添加resultFragment
        addResultFragmentToManager(text);
        // On the temporary search page the keyword is also broadcast; this activity's own
        // subscriber then adds it to the base edit fragment's history.
        if (TEMP_SEARCH_PAGER.equals(from)) {
            AddSearchHistoryEvent addSearchHistoryEvent = new AddSearchHistoryEvent();
            addSearchHistoryEvent.keyWord = text;
            EventBus.getDefault().post(addSearchHistoryEvent);
        }
    }

    /**
     * 删除 resultFragment
     *
     * @param resultFragment
     */
    void removeResultFragment(Fragment resultFragment) {
        FragmentManager manager = getSupportFragmentManager();
        // Removal and the back-stack pop are both asynchronous; the pop takes the top entry, which
        // right after a result add is the RESULT_FRAGMENT entry.
        manager.beginTransaction().remove(resultFragment).commit();
        manager.popBackStack();
    }

    /**
     * 进入栈模式管理的editfragment
     */
    void addEditTextFragmentToBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Records the current edit tag on the back stack only when that fragment exists; the
        // transaction itself carries no fragment operations.
        if (manager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum) != null)
            transaction.addToBackStack(EDIT_FRAGMENT + editFragmentNum);
        transaction.commit();
    }

    /**
     * 删除所有edit及result fragment
     */
    void removeResultAndEditFragment() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Acts only when an extra edit fragment is on top (number 2 or more) and a result fragment
        // is known, i.e. a search started from an edit page opened over results; editFragmentNum
        // is not changed here.
        if (editFragmentNum >= 2 && manager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum) != null && resultFragment != null) {
            transaction.remove(manager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum)).commit();
            manager.popBackStack();
            if (manager.findFragmentByTag(RESULT_FRAGMENT) != null) {
                removeResultFragment(manager.findFragmentByTag(RESULT_FRAGMENT));
            }
        }
    }


    /**
     * 弹出软键盘
     */
    @Override
    public void softKeyBoardPopup() {
        // The voice button is shown only while the keyboard is up; hideKeyBoard uses INVISIBLE, so
        // its layout space is kept.
        voiceImg.setVisibility(View.VISIBLE);
        voiceBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyBoard() {
        voiceImg.setVisibility(View.INVISIBLE);
        voiceBottom.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUserBack() {
        onBackPressed();
    }

    @Override
    public void hideFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (resultFragment != null) {
            // hide keeps the fragment attached, so lookups by RESULT_FRAGMENT still find it;
            // AddResultFragemntRun replaces it with a new one on the next search.
            transaction.hide(resultFragment).commit();
        }
    }

    @Override
    public void simulatedClickTag(View view, String text) {
        addHistory(text);
        // A tag equal to the homeSearchWord from the previous screen jumps to its decoded schema
        // instead of running a search.
        if (fragment != null && !TextUtils.isEmpty(text) && text.equals(fromOldActivityString) && !TextUtils.isEmpty(schemaFromLastActivity)) {
            if (fragment != null)
                fragment.setText(text);
            JumpBll.getInstance(this).startMoudle(Uri.parse(schemaFromLastActivity));
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The old result fragment is removed and the field cleared so the delayed task creates
            // and adds a fresh one.
            if (fragmentManager.findFragmentByTag(RESULT_FRAGMENT) != null) {
                removeResultFragment(fragmentManager.findFragmentByTag(RESULT_FRAGMENT));
                resultFragment = null;
            }
            search(text);
        }
    }

    private void addHistory(String text) {
        if (fragment != null && !TextUtils.isEmpty(text))
            fragment.addHistoryWord(text);
    }

    @Override
    public void clickEdit(String text) {
        // Pushes another edit fragment over the results with text prefilled.
        addEditFragmentAfterSearch(text);
    }

    @Override
    public void onBackPressed() {
        // Checked in order: temporary search page, then an empty back stack (only the base edit
        // fragment is left), then popping one fragment.
        if (TEMP_SEARCH_PAGER.equals(from)) {
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else if (!popFragmentWithAnim())
            super.onBackPressed();
    }

    /**
     * 存在 resultfragment 时，点击返回键的一些逻辑
     */
    boolean popFragmentWithAnim() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment fragmentToremove;
        if (fragments != null && !fragments.isEmpty()) {
            // Default target is the last fragment in the manager's list; the branches below
            // replace it with a known tag.
            Fragment resfragment = fragments.get(fragments.size() - 1);
            fragmentToremove = resfragment;
            SearchEditFragment ef = (SearchEditFragment) fragmentManager.findFragmentByTag(EDIT_FRAGMENT + 1);
            // Example: after two edits over results editFragmentNum is 3, so SearchEditFragment3
            // is removed and the count drops to 2; at 1 the result fragment is removed and the
            // base fragment's keyboard shown.
            if (editFragmentNum >= 2 && fragmentManager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum) != null) {
                fragmentToremove = fragmentManager.findFragmentByTag(EDIT_FRAGMENT + editFragmentNum);
                editFragmentNum--;
            } else if (fragmentManager.findFragmentByTag(RESULT_FRAGMENT) != null) {
                fragmentToremove = fragmentManager.findFragmentByTag(RESULT_FRAGMENT);
                if (ef != null)
                    ef.showSoftBoard();
            }
            // The base edit fragment is reset on every back step: its text cleared, focus
            // requested and hot words reloaded with an empty query.
            if (ef != null) {
                ef.refreshHotWordPager();
                ef.clearExitText();
                ef.requestFocus();
                ef.checkEditTextEmpty();
                ef.getHotWord("", false);
            }

            // Pops one back-stack entry and removes the chosen fragment with slide-out animations;
            // state loss is allowed, so this also runs after instance state is saved.
            fragmentManager.popBackStack();
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.anim_slide_left_out, R.anim.anim_slide_right_out).remove(fragmentToremove).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * 一般在返回键 返回到editFragment时，或者点击edittext时调用
     *
     * @param text
     */
    void addEditFragmentAfterSearch(String text) {
        Bundle b = new Bundle();
        b.putString("editWord", text);
        b.putString("homeSearchWord", fromOldActivityString);
        b.putString("hotWordSchema", schemaFromLastActivity);
        SearchEditFragment edittextfragemt = SearchEditFragment.getInstance(this, b);
        // Pre-increment: the first call tags the fragment and its back-stack entry
        // SearchEditFragment2.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_course_search_root_view, edittextfragemt, EDIT_FRAGMENT + ++editFragmentNum)
                .addToBackStack(EDIT_FRAGMENT + editFragmentNum)
                .commitAllowingStateLoss();


    }

    /**
     * Starts with no keyword or source extras; initData leaves both null unless a JSON extra is
     * present.
     */
    public static void intentTo(Context context) {
        Intent intent = new Intent(context, SearchIndexActivity.class);
        context.startActivity(intent);
    }

    public static void intentTo(Context context, String keyword) {
        Intent intent = new Intent(context, SearchIndexActivity.class);
        intent.putExtra(SearchStatusDef.KEY_WORD, keyword);
        context.startActivity(intent);
    }

    public static void intentTo(Context context, String keyword, String from) {
        Intent intent = new Intent(context, SearchIndexActivity.class);
        intent.putExtra(SearchStatusDef.KEY_WORD, keyword);
        intent.putExtra(SearchStatusDef.FROM, from);
        context.startActivity(intent);
    }

    /**
     * Copies keyword and from out of the JSON into plain extras; missing keys become empty strings
     * through optString. Builder.build produces matching JSON.
     */
    public static void start(Context context, JSONObject jsonObject) {
        Intent intent = new Intent(context, SearchIndexActivity.class);
        if (jsonObject != null) {
            intent.putExtra(SearchStatusDef.KEY_WORD, jsonObject.optString(SearchStatusDef.KEY_WORD));
            intent.putExtra(SearchStatusDef.FROM, jsonObject.optString(SearchStatusDef.FROM));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared funnel source id before teardown.
        clearSourceId();
        super.onDestroy();
        // Cancels a pending delayed add so no fragment transaction runs on a destroyed activity.
        if (addResultFragemntRun != null && mHandler != null)
            mHandler.removeCallbacks(addResultFragemntRun);
        EventBus.getDefault().unregister(this);
        // Clears input-method references that point to this activity's views.
        fixInputMethodManagerLeak(this);
    }

    /**
     * 添加结果fragment的任务
     */
    private class AddResultFragemntRun implements Runnable {

        /**
         * Latest keyword; an empty value keeps the activity's current keyWord.
         */
        private String _text;

        public AddResultFragemntRun(String mtext) {
            _text = mtext;
        }

        public void setText(String mtext) {
            _text = mtext;
        }

        @Override
        public void run() {
            Bundle b = new Bundle();
            if (!TextUtils.isEmpty(_text)) {
                keyWord = _text;
            }
            b.putString("keyword", keyWord);
            b.putString("homeSearchWord", fromOldActivityString);
            // A new instance is built on each run; it is dropped in the else branch when a visible
            // result fragment is already attached.
            resultFragment = SearchResultFragment.getInstance(b);
            FragmentManager fm = getSupportFragmentManager();
            // A hidden result fragment is replaced; the tag lookup prevents a second result
            // fragment while a visible one is attached.
            Fragment oldResult = fm.findFragmentByTag(RESULT_FRAGMENT);
            if (oldResult != null && oldResult.isHidden()) {
                removeResultFragment(oldResult);
                oldResult = null;
            }
            // Added with its own back-stack entry so back can pop it; the bridge is set right
            // after the commit is scheduled.
            if (oldResult == null && !resultFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_course_search_root_view, resultFragment, RESULT_FRAGMENT)
                        .addToBackStack(RESULT_FRAGMENT)
                        .commitAllowingStateLoss();
                resultFragment.setiActivityFragmentBridge(SearchIndexActivity.this);
                logger.i("添加resultfragment");
            } else {
                // A visible result fragment is reused and shown at once; its arguments keep the
                // earlier keyword.
                resultFragment = (SearchResultFragment) oldResult;
                getSupportFragmentManager().beginTransaction()
                        .show(oldResult)
                        .commitNowAllowingStateLoss();
                logger.d("已经添加过ResultFragment");
            }
        }
    }

    public static class Builder {
        String keyword;
        String from;

        public String getKeyword() {
            return keyword;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public String getFrom() {
            return from;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        /**
         * A null keyword or from leaves that key out of the JSON, so start later reads it as an
         * empty string.
         */
        public JSONObject build() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SearchStatusDef.KEY_WORD, keyword);
                jsonObject.put(SearchStatusDef.FROM, from);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }


    /**
     * 清空漏斗来源 sourceid
     */
    private void clearSourceId() {
        // Overwrites the funnel source id with an empty string; the third argument is passed to
        // ShareDataManager unchanged.
        ShareDataManager.getInstance().put("xes_mall_funnel_source_id",
                "", 2);
    }


    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // InputMethodManager fields read and written by reflection; a missing field throws, the
        // error is printed, and the loop moves on.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Only views that belong to destContext are cleared; a view from another
                    // context ends the loop and leaves later fields as they are.
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 埋点 频道搜索结果页点击教师事件
     */
    public void buryChannelCreatorClick(String id) {
        // Each tracking method does nothing once the activity is destroyed or while no result
        // fragment exists; otherwise it forwards its arguments unchanged.
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryChannelCreatorClick(id);
    }

    /**
     * 埋点 频道搜索结果页课程视频点击事件
     */
    public void buryChannelCourseClick(String id, String name) {
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryChannelCourseClick(id, name);
    }

    /**
     * 埋点 频道搜索结果页视频事件
     */
    public void buryChannelVideoClick(String id, String name) {
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryChannelVideoClick(id, name);
    }

    /**
     * 埋点 频道搜索结果页课程包点击事件
     */
    public void buryChannelPackageClick(String id, String name) {
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryChannelPackageClick(id, name);
    }

    /**
     * 埋点 频道搜索结果页更多点击事件
     */
    public void buryChannelMoreClick(String id, String name) {
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryChannelMoreClick(id, name);
    }

    /**
     * 埋点 品牌教研行搜索结果页点击事件
     */
    public void buryChannelBrandClick(String id) {
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryChannelBrandClick(id);
    }

    /**
     * 埋点 品牌教研行搜索结果页更多显示事件
     */
    public void buryTitleMoreShow(String name, String keyword) {
        if (isDestroyed() || resultFragment == null) {
            return;
        }
        resultFragment.buryTitleMoreShow(name, keyword);
    }


    /**
     * 点击输入框以外区域时收起软键盘
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on finger-down, before normal dispatch, so the touch still reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            hideKeyboard(ev, v, this);
        }
        return super.dispatchTouchEvent(ev);
    }


    public void hideKeyboard(MotionEvent event, View view, Activity mActivity) {
        try {
            if (view != null && view instanceof EditText) {
                int[] location = {0, 0};
                // Bounds of the focused EditText in window coordinates; a touch outside them hides
                // the keyboard.
                view.getLocationInWindow(location);
                int left = location[0] + 0, top = location[1] + 0,
                        right = left + view.getWidth(), bottom = top + view.getHeight();
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bottom) {
                    // Hiding is delayed 100 ms on the view's message queue; any exception in the
                    // check is printed and ignored.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IBinder token = view.getWindowToken();
                            android.view.inputmethod.InputMethodManager inputMethodManager =
                                    (android.view.inputmethod.InputMethodManager) mActivity.
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(token,
                                    android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 100);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
