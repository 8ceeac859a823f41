/*
 * Free-zone screen: reads a channelId from a JSON intent extra and asks FreeHomePresenter for tab
 * configuration. It then builds one FreeZoneFragment per configured tab inside a ViewPager2 that
 * is linked to a TabLayout. The selected fragment's getSubBarStyle chooses dark or light
 * status-bar icons, and that choice also sets the tab text colours and the back icon. Video-card
 * callbacks are forwarded to the fragment currently selected. The order matters: parseH5Param runs
 * before initData so that the request carries the channel, and initStatusBar only runs from
 * initTab, after tabs is set.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.ContextInstance;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.fragment.FreeAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.fragment.FreeZoneFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.FreeHomePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.FreeTabEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.IFreeZoneView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.videocard.LiteracyVideoCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CardPlayVideoView;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 免费专区页
 */
public class FreeZoneActivity extends XesBaseActivity implements
        FreeZoneFragment.IFreeZoneController, LiteracyVideoCardController.OnVideoCardControlListener, IFreeZoneView {
    FreeHomePresenter presenter;
    private String channelId;
    /**
     * Comes from the loaded response. While it is empty, tab selections are not reported to
     * XrsBury.
     */
    private String click_id;
    private boolean mIsLand;
    private int color_fff, color_trans;
    private DataLoadView dataLoadView;
    private TabLayout tab_layout;
    private ImageView iv_back;
    private ViewPager2 viewPager;
    private List<FreeTabEntity.ConfigDTO> tabs;
    //为true时使用深色的状态栏图标和标签文字
    private boolean isStatusBarDark;
    private View view_top_bg;
    private FreeZoneFragment currentFragment;
    /**
     * Pairs with scrollTopColors by index: selected tabs get COLOR_333333 and all others get
     * COLOR_999999. ColorStateList uses the first matching row, so the empty catch-all row has to
     * stay last.
     */
    private int[][] states = new int[2][];
    private int[] scrollTopColors;
    private Handler uiHandler = new Handler();


    /**
     * Page-view parameters are sent as a JSON object with one channelid key, for example
     * {"channelid":"12"}.
     */
    @Override
    protected Object getPvBuryParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelid", channelId);
        return GSONUtil.GsonString(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_zone);
        color_fff = getResources().getColor(R.color.COLOR_FFFFFF, getTheme());
        color_trans = getResources().getColor(R.color.transparent, getTheme());
        scrollTopColors = new int[]{getResources().getColor(R.color.COLOR_333333), getResources().getColor(R.color.COLOR_999999)};
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        // initView2 must come before initData because showLoading, triggered by the request, uses
        // dataLoadView.
        presenter = new FreeHomePresenter(this);
        presenter.attachView(this);
        parseH5Param();
        initView2();
        initData();
    }

    /**
     * A missing extra leaves channelId null, and the request is still made. A blank channelId or
     * malformed JSON calls finish(), but onCreate still continues into initView2 and initData.
     */
    private void parseH5Param() {
        String jsonparam = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonparam)) {
            try {
                JSONObject json = new JSONObject(jsonparam);
                channelId = json.optString("channelId");
                if (TextUtils.isEmpty(channelId)) finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    public void initView2() {
        dataLoadView = findViewById(R.id.dlv_subject_home);
        dataLoadView.setShowLoadingBackground(false);
        iv_back = findViewById(R.id.iv_back);
        view_top_bg = findViewById(R.id.view_top_bg);
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Swiping is disabled, so pages change only when a tab is tapped through
        // TabLayoutMediator.
        viewPager.setUserInputEnabled(false);
        iv_back.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });

        // The retry view requests the same channel again, with the full loading state.
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                presenter.requestData(true, channelId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requires a non-empty tabs list; onLoadDataSucceed only calls this method in that case. Each
     * fragment receives its tab id and name as bundle arguments, and currentFragment starts at
     * page 0.
     */
    private void initTab() {
        List fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("channelId", tabs.get(i).getId());
            bundle.putSerializable("channelName", tabs.get(i).getName());
            FreeZoneFragment fragment = FreeZoneFragment.newInstance(bundle);
            fragment.setFreeController(this);
            fragments.add(fragment);
        }
        currentFragment = (FreeZoneFragment) fragments.get(0);
        FreeAdapter adapter = new FreeAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current page alive, so their fragments are not
        // rebuilt when the user switches between nearby tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentFragment = ((FreeZoneFragment) fragments.get(position));
                // The new page's bar style is stored before setStatusBarStyle, which re-colours
                // every tab from that field.
                isStatusBarDark = ((FreeZoneFragment) fragments.get(position)).getSubBarStyle();
                setStatusBarStyle(isStatusBarDark);
                int tabCount = tab_layout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = tab_layout.getTabAt(i);
                    // The custom view is always the TextView created in onConfigureTab, so this
                    // cast holds.
                    TextView textView = (TextView) tab.getCustomView();
                    if (tab.getPosition() == position) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                }
                // Records a click with that tab's id and name only when the response supplied a
                // click id.
                if (!TextUtils.isEmpty(click_id) && tabs != null && tabs.size() > 0) {
                    FreeTabEntity.ConfigDTO dto = tabs.get(position);
                    if (dto != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("channelid", dto.getId());
                        params.put("channelname", dto.getName());
                        XrsBury.clickBury4id(click_id, params);
                    }
                }
            }
        });
        // attach() creates one tab per page. Each tab starts as a bold, 19sp, single-line TextView
        // coloured by the current bar style; onPageSelected later leaves only the selected tab
        // bold.
        new TabLayoutMediator(tab_layout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                TextView textView = new TextView(mContext);
                textView.setText(tabs.get(position).getName());
                textView.setTextSize(19);
                textView.setMaxLines(1);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                tab.setCustomView(textView);
                setTabColorStyle(tab);
            }
        }).attach();
        // Must run after attach(), because setStatusBarStyle walks tab_layout by index over tabs.
        initStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void setStatusBarStyle(boolean isDark) {
        isStatusBarDark = isDark;
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            setTabColorStyle(tab);
        }
        if (isDark) {
            iv_back.setImageResource(R.drawable.cy_bars_bock_icon_normal);
            XesBarUtils.setLightStatusBar(this, true);
        } else {
            iv_back.setImageResource(R.drawable.cy_bars_bockwite_icon_normal);
            XesBarUtils.setLightStatusBar(this, false);
        }

    }

    /**
     * Reads the isStatusBarDark field, so callers must update that field before calling this
     * method.
     */
    private void setTabColorStyle(TabLayout.Tab tab) {
        if (isStatusBarDark) {
            ColorStateList colorStateList = new ColorStateList(states, scrollTopColors);
            TextView textView = (TextView) tab.getCustomView();
            textView.setTextColor(colorStateList);
        } else {
            ((TextView) tab.getCustomView()).setTextColor(color_fff);
        }

    }

    @Override
    public boolean getStatusState() {
        return isStatusBarDark;
    }

    @Override
    public void setTopBgAlpha(float alpha) {
        if (view_top_bg != null) {
            view_top_bg.setAlpha(alpha);
        }
    }

    /**
     * Example: a 72px status bar plus 44dp = 132px at density 3 gives 204px.
     */
    @Override
    public int getTitleBarHeight() {
        return XesBarUtils.getStatusBarHeight(mContext) + XesDensityUtils.dp2px(44);
    }

    /**
     * Pushes the back button below the status bar and sizes the top background to cover both. The
     * status bar then becomes transparent, and setStatusBarStyle(true) leaves the page in the
     * dark-icon style.
     */
    private void initStatusBar() {
        ((ViewGroup.MarginLayoutParams) iv_back.getLayoutParams()).topMargin =
                XesBarUtils.getStatusBarHeight(mContext);
        view_top_bg.getLayoutParams().height = getTitleBarHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setTransparentForImageView(this, null);
            XesBarUtils.setLightStatusBar(this, false);
            setStatusBarStyle(true);
        }
    }

    private void initData() {
        presenter.requestData(true, channelId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsLand = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the status bar; portrait clears the flag by passing 0 with the
        // FULLSCREEN mask.
        if (mIsLand) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // On non-pad devices in landscape, Back first rotates the screen to portrait instead of
        // leaving the page.
        if (mIsLand && !WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(null);
        }
        super.onDestroy();
        // Clearing ContextInstance is posted to the main thread, so it runs after onDestroy has
        // returned.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                ContextInstance.getInstance().clear(FreeZoneActivity.this);
            }
        });
    }

    @Override
    protected UIData initUIData() {
        return null;
    }


    /**
     * Video callbacks that arrive before tabs exist are ignored, because currentFragment is still
     * null.
     */
    @Override
    public void onBindVideoCard(LiteracyVideoCardController controller) {
        if (currentFragment != null) {
            currentFragment.onBindVideoCard(controller);
        }
    }

    @Override
    public void onSwitchScreen(boolean isFullScreen, LiteracyVideoCardController controller, CardPlayVideoView video) {
        if (currentFragment != null) {
            currentFragment.onSwitchScreen(isFullScreen, controller, video);
        }
    }

    @Override
    public void onPlayComplete() {
        if (currentFragment != null) {
            currentFragment.onPlayComplete();
        }
    }

    @Override
    public void showLoading(boolean refresh) {
        if (dataLoadView != null) {
            // A first load (refresh false) covers the page with a white loading background. A
            // retry shows only the spinner, and bringToFront keeps it above the pager and tabs.
            if (!refresh) {
                dataLoadView.setBackGroundColor(Color.WHITE);
                dataLoadView.setShowLoadingBackground(true);
            }
            dataLoadView.bringToFront();
            dataLoadView.showLoadingView();
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.setShowLoadingBackground(false);
        }
    }

    @Override
    public void onLoadDataSucceed(FreeTabEntity freeHomeDTO) {
        // A null response, a missing config or an empty config closes the page. Otherwise the
        // click id and tabs are stored before initTab, which reads both.
        if (freeHomeDTO == null || freeHomeDTO.getConfig() == null || freeHomeDTO.getConfig().size() <= 0) {
            finish();
        } else {
            click_id = freeHomeDTO.getClick_id();
            tabs = freeHomeDTO.getConfig();
            initTab();
        }

    }

    @Override
    public void onLoadDataFailure(String msg) {

    }
}
