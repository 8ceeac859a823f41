/*
 * Shows the "全部" page. A BaulkExtPresenter is asked for a flat list of title and node beans, which
 * the page regroups into titled groups shown one per row through BaulkItemAdapter. The presenter
 * is attached in onCreate before initData sends the first request with the JSON extra from the
 * intent. Results come back through the View callbacks for loading, network error and data.
 * Tapping the DataLoadView repeats the same request, and a login event from EventBus reloads the
 * page. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaseBaulkBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanList;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanListItem;
import com.evrirex.parentsmeeting.modules.contentcenter.home.mvp.BaulkExtContact;
import com.evrirex.parentsmeeting.modules.contentcenter.home.presenter.BaulkExtPresenter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainExtBaulkActivity extends XesBaseActivity implements BaulkExtContact.View {

    private BaulkExtContact.Presenter mPresenter;
    private RecyclerView mRV;
    private BaulkItemAdapter mAdapter;
    private GridLayoutManager mLayoutManager = null;
    private DataLoadView dataLoadView;

    private String jsonParams;

    private final int SPAN_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_baulk_ext_page);

        // Attaching before initData matters, because the request can call straight back into this
        // view.
        mPresenter = new BaulkExtPresenter();
        mPresenter.attachView(this);

        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // mTitleBar is a field inherited from the base activity and is set up here before its
        // title and background are used.
        mTitleBar = new AppTitleBar(this, "");
        dataLoadView = (DataLoadView) findViewById(R.id.dlv_loading);
        mRV = (RecyclerView) findViewById(R.id.rv_content);

        mTitleBar.setTitle("全部");
        // The status bar colour is changed only when the pad adaptation rules do not apply to this
        // activity. The light status bar style is applied in both cases.
        if (!WindowAdaptionUtil.getPadAdapterRules().isSupportPad(MainExtBaulkActivity.this)) {
            XesBarUtils.setColorDiff(MainExtBaulkActivity.this, getColor(R.color.COLOR_F9F9F9));
        }
        XesBarUtils.setLightStatusBar(MainExtBaulkActivity.this, true);
        mTitleBar.setTitleBackGround(getColor(R.color.COLOR_F9F9F9));
        // A span count of 1 gives each group a full-width row. The group's nodes form their own
        // grid inside the row.
        mLayoutManager = new GridLayoutManager(this, 1);
        mRV.setLayoutManager(mLayoutManager);
        mAdapter = new BaulkItemAdapter(this);
    }

    private void initData() {
        // May be null if the caller sent no extra. It is kept so that retries and login reloads
        // send the same parameters.
        jsonParams = getIntent().getStringExtra("extrakey_jsonparam");
        mPresenter.requestMainData(jsonParams);
    }

    private void initListener() {
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View dataLoadViewContentView) {
                mPresenter.requestMainData(jsonParams);
                SensorsDataAutoTrackHelper.trackViewOnClick(dataLoadViewContentView);
            }
        });
    }

    @Override
    public void onFillData(List<BaseBaulkBean> dataSource) {
        // The adapter is attached only once data arrives, so BaulkItemAdapter never needs a count
        // before its list is set.
        mRV.setAdapter(mAdapter);
        List<BaulkBeanListItem> d = parse(dataSource);
        mAdapter.setDataList(d);
    }


    /**
     * 按标题项分组，标题后紧跟的节点项归入该组
     */
    private List<BaulkBeanListItem> parse(List<BaseBaulkBean> source) {
        List<BaulkBeanListItem> destination = new ArrayList<>();
        // An empty source gives an empty list, which shows no rows.
        if (source.size() <= 0) {
            return destination;
        }
        for (int i = 0; i < source.size(); i++) {
            // Type 1 marks a group title and type 2 marks a node. Nodes that come before any
            // title, and items of any other type, are skipped.
            if (source.get(i).getItemType() == 1) {
                BaulkBeanListItem item = new BaulkBeanListItem();
                BaseBaulkBean title = source.get(i);
                item.setName(title.getName());
                // Shares the outer index and moves it across the run of type 2 items that follow,
                // casting each one to a node bean, until the list ends or a non-node appears.
                for (i = i + 1; i < source.size() && source.get(i).getItemType() == 2; i++) {
                    BaulkBeanList.BaulkGroupBean.BaulkNodeBean node = (BaulkBeanList.BaulkGroupBean.BaulkNodeBean) source.get(i);
                    item.getList().add(node);
                }
                // Steps back one so the outer i++ lands on the item that ended the run. For types
                // [1,2,2,1,2] this gives two groups, holding two nodes and one node.
                i--;
                destination.add(item);
            }
        }
        return destination;
    }

    @Override
    protected Object getPvBuryParams() {
        // When the presenter gives an empty or null value, the base activity's page-view
        // parameters are used instead.
        String buryParam = mPresenter.getPvBuryParams();
        return TextUtils.isEmpty(buryParam) ? super.getPvBuryParams() : buryParam;
    }

    @Override
    public boolean isAlive() {
        // Reports true until the activity has been destroyed.
        return !isDestroyed();
    }

    @Override
    public void onShowLoading() {
        // The null checks cover callbacks that arrive before initView has found the view.
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
    }

    @Override
    public void onHideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
    }

    @Override
    public void onShowNetError() {
        if (dataLoadView != null) {
            dataLoadView.showErrorView();
        }
    }

    @Override
    public void onHideNetError() {
        if (dataLoadView != null) {
            dataLoadView.hideErrorView();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so no login event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent event) {
        if (event != null) {
            // A null event is ignored, and only events that report the user as already logged in
            // trigger a reload with the stored parameters.
            if (event.isAlreadyLogin()) {
                initData();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
