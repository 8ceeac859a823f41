/*
 * Shows a region picker that slides up from the bottom: onCreate reads the caller's no-save flag,
 * builds the views and asks ProvinceBll for the province list, which fills ProvinceAdapter and
 * then the letter index bar. The adapter, the index bar and the scroll listener all share
 * provinceEntities, and positions in that list serve as indexes for item clicks, bar selection and
 * scroll tracking. Tapping a province can store it through XesProvinceUtils, returns it to the
 * caller both as a Serializable extra and as a JSON string, and finishes with a slide-down
 * transition.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.home.adapter.ProvinceAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.home.business.ProvinceBll;
import com.evrirex.parentsmeeting.modules.xesmall.utils.burylistener.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.widget.AreaIndexBarView;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own item-click listener for the adapter and as the click listener for the
 * location-again text.
 */
public class ProvinceActivity extends XesBaseActivity implements OnItemClickListener<ProvinceEntity>, View.OnClickListener {

    /**
     * Intent extra read in onCreate; when it is true, a tapped province is not written to
     * XesProvinceUtils but is still returned to the caller.
     */
    public static final String KEY_DO_NOt_SAVE = "doNotSave";
    /**
     * Result extras hold the chosen ProvinceEntity as a Serializable and the same entity as JSON
     * from JsonUtil; every successful pick sets both.
     */
    public static final String KEY_SELECTED_PROVINCE = "selectedProvince";
    public static final String KEY_SELECTED_PROVINCE_STRING = "selectedProvinceString";

    private View llProvinceParant;
    private TextView tvLocationCityName;
    private TextView tvLocationAgain;
    private View tvLocationTips;

    private AreaIndexBarView areaIndexBar;
    private RecyclerView rvSelectCity;
    private ProvinceAdapter provinceAdapter;

    /**
     * Set only when the load succeeds and null until then, which is why onItemClick checks it; its
     * positions match adapter positions and the list starts kept by the index bar.
     */
    private List<ProvinceEntity> provinceEntities;
    private DataLoadEntity dataLoadEntity;
    private boolean doNotSave;//不保存数据;
    private Animation mAnimSlideInBottom;//出现动画
    public Animation mAnimSlideOutBottom;//消失动画
    private ProvinceBll provinceBll;
    /**
     * Kept as a field so the index bar callback can jump straight to a list position.
     */
    private LinearLayoutManager areaLinearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        updateDoNotSave();
        XesBusinessUtils.setSteep(this, true);
        initStatusBar();
        EventBus.getDefault().register(this);
        // ProvinceBll must exist before getProvinceData runs, and initView runs first so that the
        // adapter and the index bar are ready when the callback fills them.
        provinceBll = new ProvinceBll(this);
        initView();
        getProvinceData();
    }

    /**
     * 设置StatusBar的状态
     */
    private void initStatusBar() {
        XesBarUtils.setTransparent(this);
        // Only the light status bar call is limited to KITKAT and above; the transparent call runs
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setLightStatusBar(this, true);
        }
    }


    private void initView() {
        //底部往顶部，平移动画
        mAnimSlideInBottom = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_bottom);
        mAnimSlideOutBottom = AnimationUtils.loadAnimation(this, R.anim.anim_slide_to_bottom);
        mTitleBar = new AppTitleBar(this, "选择地区");
        mTitleBar.setBtnBackDrawable(R.drawable.location_nav_close_icon_84);
        mTitleBar.setTitleBackGroundColor(R.color.COLOR_FDFDFF);
        llProvinceParant = findViewById(R.id.ll_province_layout);
        tvLocationCityName = (TextView) findViewById(R.id.tv_location_province_name);
        tvLocationAgain = (TextView) findViewById(R.id.tv_location_again);
        tvLocationAgain.setOnClickListener(this);
        tvLocationTips = findViewById(R.id.tv_location_tips);
        areaIndexBar = (AreaIndexBarView) findViewById(R.id.aibv_area_index);

        rvSelectCity = (RecyclerView) findViewById(R.id.rv_select_city);
        areaLinearLayoutManager = new LinearLayoutManager(this);
        areaLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectCity.setLayoutManager(areaLinearLayoutManager);
        provinceAdapter = new ProvinceAdapter(this);
        rvSelectCity.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemClickListener(this);
        dataLoadEntity = new DataLoadEntity(R.id.rl_province_list, 1);
        dataLoadEntity.setOverrideBackgroundColor(R.color.COLOR_FDFDFF);

        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
        // its minimum size first; without that the icon would not show.
        Drawable mDrawable = getResources().getDrawable(R.drawable.ic_xesmall_location_location_icon);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        tvLocationCityName.setCompoundDrawables(mDrawable, null, null, null);
        tvLocationCityName.setCompoundDrawablePadding(6);
        
        // Attaches the slide-in animation to the panel; the matching exit is the transition set in
        // finish.
        llProvinceParant.setAnimation(mAnimSlideInBottom);
    }

    /**
     * 获取省份数据
     */
    private void getProvinceData() {
        // On success, the first callback argument is cast to the province list, handed to the
        // adapter, and then used to build the letter index.
        provinceBll.getProvinceList(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                provinceEntities = (List<ProvinceEntity>) objects[0];
                provinceAdapter.setProvinceEntities(provinceEntities);
                areaIndexData();
            }
        }, dataLoadEntity);
    }

    /**
     * 更新是否保存
     */
    private void updateDoNotSave() {
        Intent intent = getIntent();
        // When the extra is missing the flag falls back to false, so by default a pick is saved.
        doNotSave = intent.getBooleanExtra(KEY_DO_NOt_SAVE, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查当前权限
     */
    private void checkRequestPermissions() {
        // Shows the loading text first; the permission callback or the direct call below then
        // replaces it.
        tvLocationCityName.setText(getString(R.string.string_dh_location_loading));
        boolean b = XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
                locationFailed();
            }

            @Override
            public void onGuarantee(String permission, int position) {
                initLocation();
            }
        }, new int[]{204});// 定位权限
        // When checkPermission returns true, initLocation runs at once, the same path onGuarantee
        // takes.
        if (b) {
            initLocation();
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        locationFailed();
    }

    /**
     * Replaces the hint with the failed text and shows the location-again text, so the user can
     * retry through onClick.
     */
    private void locationFailed() {
        tvLocationCityName.setText(getString(R.string.string_dh_location_failed));
        tvLocationTips.setVisibility(View.GONE);
        tvLocationAgain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position, ProvinceEntity province) {
        // The entity is read again from provinceEntities by position, and the province argument
        // goes unused; an unloaded list, an out-of-range position or a null entry ends the method
        // without setting a result.
        if (provinceEntities != null && position >= 0 && position < provinceEntities.size()) {
            ProvinceEntity provinceEntity = provinceEntities.get(position);
            if (provinceEntity != null) {
                // The JSON string is built once and used both for saving and for the result extra.
                String resultSting = JsonUtil.toJson(provinceEntity);
                // With doNotSave set, local storage stays unchanged but the caller still receives
                // the pick.
                if (!doNotSave) {
                    XesProvinceUtils.saveXesSelectProvinceId(provinceEntity.getId());
                    XesProvinceUtils.saveXesSelectProvinceEntity(resultSting);
                }
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_SELECTED_PROVINCE, provinceEntity);
                data.putExtras(bundle);
                data.putExtra(KEY_SELECTED_PROVINCE_STRING, resultSting);
                // RESULT_OK is set only here, so any other way of closing leaves the caller with
                // the default canceled result.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish, including the one after a pick, replaces the exit transition with
        // a slide down and no enter animation.
        overridePendingTransition(0, R.anim.anim_slide_to_bottom);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_location_again) {
            checkRequestPermissions();
        }
        // Any clicked view is reported through SensorsDataAutoTrackHelper after the handling
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 设置字母索引栏
     */
    private void areaIndexData() {
        // The bar stays hidden unless at least one letter group is found.
        areaIndexBar.setVisibility(View.GONE);
        if (provinceEntities == null || provinceEntities.size() == 0) {
            return;
        }
        //首字母大写
        for (int y = 0; y < provinceEntities.size(); y++) {
            ProvinceEntity provinceEntity = provinceEntities.get(y);
            if (provinceEntity != null) {
                String pronunciation = provinceEntity.getPronunciation();
                if (!TextUtils.isEmpty(pronunciation)) {
                    String group = pronunciation.substring(0, 1).toUpperCase();
                    provinceEntity.setPronunciationFirst(group);
                }
            }
        }
        final ArrayList<String> indexData = new ArrayList<>();
        final ArrayList<AreaIndexBarView.IndexEntity> indexEntities = new ArrayList<>();
        for (int y = 0; y < provinceEntities.size(); y++) {
            ProvinceEntity provinceEntity = provinceEntities.get(y);
            if (provinceEntity != null) {
                String group = provinceEntity.getPronunciationFirst();
                if (!TextUtils.isEmpty(group)) {
                    if (!indexData.contains(group)) {
                        // Pattern.matches must match the whole one-character group, so only a
                        // Latin letter becomes an index entry; other first characters, and letters
                        // already seen, add nothing.
                        if (Pattern.matches("^[a-zA-Z]", group)) {
                            AreaIndexBarView.IndexEntity indexEntity = new AreaIndexBarView.IndexEntity();
                            // Each new letter records its slot on the bar and the list position of
                            // the first entity that carries it.
                            indexEntity.setAreaBarIndex(indexData.size());
                            indexEntity.setAreaListIndex(y);
                            indexEntities.add(indexEntity);
                            indexData.add(group);
                        }
                    }
                }
                // Each non-null entity gets the bar slot of the latest letter added so far, or 0
                // if none has been added; this matches its own letter only when entities sharing a
                // letter are adjacent. For example, anhui, beijing, baoding and chongqing give
                // letters A, B, C, list starts 0, 1 and 3, and entity slots 0, 1, 1 and 2.
                int index = indexData.size() - 1;
                if (index < 0) {
                    index = 0;
                }
                provinceEntity.setAreaBarIndex(index);
            }
        }
        if (indexData.size() == 0) {
            return;
        }
        areaIndexBar.setVisibility(View.VISIBLE);
        areaIndexBar.setData(indexData);
        areaIndexBar.setOnitemSelectListener(new AreaIndexBarView.OnitemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (indexEntities == null) {
                    return;
                }
                // Picking a letter on the bar scrolls the list so that the first entity with that
                // letter sits at the top.
                if (position >= 0 && position < indexEntities.size()) {
                    AreaIndexBarView.IndexEntity indexEntity = indexEntities.get(position);
                    int index = indexEntity.getAreaListIndex();
                    areaLinearLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        });

        rvSelectCity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition < 0) {
                        return;
                    }
                    ProvinceEntity provinceEntity = provinceEntities.get(firstVisibleItemPosition);
                    areaIndexBar.selectIndex(provinceEntity.getAreaBarIndex());
                }
            }
        });
    }


}
