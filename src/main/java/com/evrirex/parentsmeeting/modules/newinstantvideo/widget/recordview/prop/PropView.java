/*
 * A full-screen dialog that lets the user pick face props or backgrounds from two four-column
 * grids on a tabbed pager. When the layout is built, bindView runs first, then initViewPager, then
 * bindListener. Data comes from outside. showDialog asks the LoadDataCallback to fetch when
 * nothing has loaded yet. The owner then answers through onLoadDataSuccess or onLoadDataFail,
 * which fill both adapters and switch the loading, success or error overlay on the content area.
 * Click callbacks and single-item refreshes are passed on to the item delegates and adapters.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.prop;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationFaceProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationProps;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationThemeProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter.OrationRVAdapter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.OnFacePropClickedCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.OnThemePropClickedCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.decoration.PasterDecoration;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview.ItemRecordFacePaster;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview.ItemRecordThemeProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.pagercomponent.OratorPasterAdapter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.TabLayoutUtils;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.dialog.BaseAlertDialog;
import com.evrirex.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：录音贴纸dialog
 */
public class PropView extends BaseAlertDialog {


    private View viewBlank;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView rvThemePaster;
    private RecyclerView rvFacePaster;
    private OrationRVAdapter<OrationFaceProp> facePasterAdapter;
    private OrationRVAdapter<OrationThemeProp> themePasterAdapter;
    private OratorPasterAdapter pagerAdapter;
    private ItemRecordThemeProp itemRecordThemePaster;
    private ItemRecordFacePaster itemRecordFacePaster;
    private ImageView ivColse;

    /**
     * Last loaded prop set; it stays null until onLoadDataSuccess runs, and showDialog uses that
     * null to decide whether to request data.
     */
    private OrationProps orationProps;
    private LoadDataCallback loadDataCallback;
    private View viewContent;
    /**
     * Drives the loading, success and error overlay drawn over viewContent; its refresh runnable
     * starts a new load.
     */
    private DataLoadEntity dataLoadEntity;

    public PropView(OratorActivity mContext) {
        super(mContext, mContext.getApplication(), false);
    }

    /**
     * The order matters: initViewPager reads tabLayout, and bindListener reads ivColse and
     * viewBlank, all of which bindView sets, so reordering these calls would hit null fields.
     */
    @Override
    protected View initDialogLayout(int layoutId) {
        View view = View.inflate(mContext, R.layout.orator_layout_record_paster, null);
        bindView(view);
        initViewPager();
        bindListener();
        return view;
    }

    /**
     * Both pages are built in code: each RecyclerView gets its own adapter with a single item
     * delegate, a four-column grid and a PasterDecoration.
     */
    private void initViewPager() {
        rvFacePaster = new RecyclerView(mContext);
        rvThemePaster = new RecyclerView(mContext);
        // With no item animator, updateItem and notifyDataSetChanged redraw cells directly instead
        // of running change animations.
        rvThemePaster.setItemAnimator(null);
        rvFacePaster.setItemAnimator(null);
        rvFacePaster.addItemDecoration(new PasterDecoration());
        rvThemePaster.addItemDecoration(new PasterDecoration());
        facePasterAdapter = new OrationRVAdapter<>(mContext);
        themePasterAdapter = new OrationRVAdapter<>(mContext);
        itemRecordThemePaster = new ItemRecordThemeProp(themePasterAdapter);
        itemRecordFacePaster = new ItemRecordFacePaster(facePasterAdapter);
        facePasterAdapter.addItemViewDelegate(itemRecordFacePaster);
        themePasterAdapter.addItemViewDelegate(itemRecordThemePaster);
        rvFacePaster.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvThemePaster.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvFacePaster.setAdapter(facePasterAdapter);
        rvThemePaster.setAdapter(themePasterAdapter);
        // Turning off motion event splitting stops a second finger from pressing another cell in
        // the same grid at the same time.
        rvFacePaster.setMotionEventSplittingEnabled(false);
        rvThemePaster.setMotionEventSplittingEnabled(false);
        // The TabLayout's first child is the strip that holds the tab views, so the divider set
        // here is drawn between the two tabs, inset 5dp at each end.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerPadding(XesDensityUtils.dp2px(5));
        tabStrip.setDividerDrawable(mContext.getResources().getDrawable(R.drawable.orator_shape_tip_v_divider));

        // Views and titles are paired by index: page 0 is the face-prop grid titled 道具 (props),
        // and page 1 is the background grid titled 背景 (background).
        List<View> views = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        views.add(rvFacePaster);
        views.add(rvThemePaster);
        tabs.add("道具");
        tabs.add("背景");
        pagerAdapter = new OratorPasterAdapter(views, tabs);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the pager's adapter, so this call has to come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setUpIndicatorWidth(tabLayout, 46, 46);
    }

    /**
     * Both the close icon and the blank area outside the content dismiss the dialog; a click on
     * the blank area is also reported to the Sensors Data click tracker.
     */
    private void bindListener() {
        ivColse.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });

        viewBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindView(View view) {
        viewBlank = view.findViewById(R.id.orator_layout_dialog_blank);
        viewPager = view.findViewById(R.id.orator_layout_record_paster_pager);
        tabLayout = view.findViewById(R.id.orator_layout_record_paster_tab);
        viewContent = view.findViewById(R.id.orator_layout_record_prop_content);
        ivColse = view.findViewById(R.id.orator_layout_record_paster_close);
        // The refresh runnable handed to DataLoadEntity puts the loading overlay back and asks the
        // callback to reload; while no callback is set it does nothing.
        dataLoadEntity = new DataLoadEntity(R.id.orator_layout_record_prop_content, 2)
                .setShowLoadingBackground(false).setOverrideBackgroundColor(R.color.transparent).setRunableRefresh(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (loadDataCallback != null) {
                                    DataLoadManager.newInstance().loadDataStyle(mContext, viewContent,
                                            dataLoadEntity.beginLoading());
                                    loadDataCallback.load();
                                }
                            }
                        });
    }

    /**
     * Replaces any dialog already showing with a new translucent, untitled BaseDialog whose window
     * fills the screen and uses the OratorBottomPopupStyle animations.
     */
    @Override
    protected void createDialog(View contentView, boolean outside) {
        mDialogWidth = 1;
        mIsFillHeight = true;
        BaseDialog mDialog = new BaseDialog(mContext, R.style.Orator_Translucent_NoTitle);
        // The old dialog is dismissed first so that no earlier window is left on screen once
        // mAlertDialog points to the new one.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = mDialog;
        Window window = mAlertDialog.getWindow();
        getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        window.setGravity(Gravity.CENTER);
        // The content is laid out at the full screen width, and -1 (MATCH_PARENT) gives it the
        // full height.
        mAlertDialog.setContentView(contentView,
                new ViewGroup.LayoutParams(XesScreenUtils.getScreenWidth(), -1));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //设置透明度
        layoutParams.alpha = 1f;
        // A dim amount of 0 leaves whatever is behind the dialog undimmed, while alpha 1 keeps the
        // dialog window fully opaque.
        layoutParams.dimAmount = 0f;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.OratorBottomPopupStyle);
    }

    public OrationRVAdapter<OrationFaceProp> getFacePasterAdapter() {
        return facePasterAdapter;
    }

    public OrationRVAdapter<OrationThemeProp> getThemePasterAdapter() {
        return themePasterAdapter;
    }

    private void setFacePasterData(List<OrationFaceProp> orationProps) {
        facePasterAdapter.updateData(orationProps);
    }

    private void setThemePasterData(List<OrationThemeProp> orationthemeProps) {
        themePasterAdapter.updateData(orationthemeProps);
    }

    /**
     * Storing the props makes later showDialog calls skip the request; the face grid gets the prop
     * list, the background grid gets the bg list, and the overlay then switches to the success
     * state.
     */
    public void onLoadDataSuccess(OrationProps props) {
        orationProps = props;
        setFacePasterData(props.getPropList());
        setThemePasterData(props.getBgList());
        DataLoadManager.newInstance().loadDataStyle(mContext, viewContent, dataLoadEntity.webDataSuccess());
    }

    public void onLoadDataFail(String msg) {
        DataLoadManager.newInstance().loadDataStyle(mContext, viewContent, dataLoadEntity.webDataError(msg));
    }

    /**
     * The item delegates are created in initViewPager, so these two setters only take effect once
     * the dialog layout has been built.
     */
    public void setFacePasterClickedCallback(OnFacePropClickedCallback clickedCallback) {
        this.itemRecordFacePaster.setClickedCallback(clickedCallback);
    }

    public void setThemePasterClickedCallback(OnThemePropClickedCallback clickedCallback) {
        this.itemRecordThemePaster.setClickedCallback(clickedCallback);
    }

    /**
     * A request is made on the first show, and again on every show after a failed load, because
     * orationProps stays null until a load succeeds; the dialog is shown either way, with the
     * loading overlay up while the request runs.
     */
    @Override
    public void showDialog() {
        //尚未加载过数据时先做请求
        if (orationProps == null && loadDataCallback != null) {//请求
            DataLoadManager.newInstance().loadDataStyle(mContext, viewContent, dataLoadEntity.beginLoading());
            loadDataCallback.load();
        }
        super.showDialog(true, false);
    }

    public void setLoadDataCallback(LoadDataCallback callback) {
        this.loadDataCallback = callback;
    }

    /**
     * Rebinds every cell in both grids; for a single changed item, updateFacePropItem or
     * updateThemePropItem is enough.
     */
    public void dataSetChange() {
        facePasterAdapter.notifyDataSetChanged();
        themePasterAdapter.notifyDataSetChanged();
    }

    public void updateFacePropItem(OrationFaceProp orationFaceProp) {
        facePasterAdapter.updateItem(orationFaceProp);
    }

    public void updateThemePropItem(OrationThemeProp orationFaceProp) {
        themePasterAdapter.updateItem(orationFaceProp);
    }

    /**
     * The owner implements this to start the prop request and must answer with onLoadDataSuccess
     * or onLoadDataFail, since only those two calls move the overlay off the loading state.
     */
    public interface LoadDataCallback {
        void load();
    }

}
