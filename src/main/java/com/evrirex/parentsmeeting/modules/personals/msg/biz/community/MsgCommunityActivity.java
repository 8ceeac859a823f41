package com.evrirex.parentsmeeting.modules.personals.msg.biz.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.community.adapter.MsgCommunityAdapter;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity.MsgCommunityListEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgInteractionMixActivity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;

/**
 * 社区消息通知列表页
 */
public class MsgCommunityActivity extends XesBaseActivity {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvContent;
    private DataLoadView dataLoadView;

    private int pageNum = 1;

    private MsgStackBll stackBll;
    private MsgCommunityAdapter adapter;
    /**
     * 无数据展示
     */
    private DataLoadView dataLoadViewForRecycler;
    private View blank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_community);
        unReadNum = getIntent().getIntExtra("unReadNum", 0);
        systemConversion = getIntent().getStringExtra("systemConversion");
        XrsBury.show("show_zoeTuIDe");
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, "社区消息通知");
        mTitleBar.setTitleBackGround(Color.parseColor("#FFFFFF"));

        srlRefresh = findViewById(R.id.srl_refresh);
        rvContent = findViewById(R.id.rv_content);
        dataLoadView = findViewById(R.id.data_load_view);


        srlRefresh.setEnableLoadMoreWhenContentNotFull(false);
        srlRefresh.setEnableFooterFollowWhenLoadFinished(true);
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        classicsFooter.setTextSizeTitle(14);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "- 没有更多了 -";
        srlRefresh.setRefreshFooter(classicsFooter);

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        dataLoadView.setDataIsEmptyTipResource("暂无消息通知");
        dataLoadView.setShowLoadingBackground(false);

        dataLoadViewForRecycler = new DataLoadView(mContext);
        dataLoadViewForRecycler.setDataIsEmptyTipResource("暂无消息通知");
        dataLoadViewForRecycler.setBackGroundColor(R.color.transparent);
        dataLoadViewForRecycler.setShowLoadingBackground(false);
        //屏幕高度减去50dp、60dp和8dp
        int height = XesScreenUtils.getScreenHeight() - dp2px(this, 50) - dp2px(this, 60) - dp2px(this, 8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        dataLoadViewForRecycler.setLayoutParams(layoutParams);
        blank = new View(mContext);
        blank.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 8)));
    }

    private void initEvent() {
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestMsgList();
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestMsgList();
            }
        });

        //加载失败，点击重试
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                requestMsgList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        stackBll = new MsgStackBll(this);
        requestMsgList();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    private void requestMsgList() {
        stackBll.getCommunityMsg(pageNum, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                MsgCommunityListEntity data = (MsgCommunityListEntity) objects[0];
                if (data.getList() == null) {
                    data.setList(new ArrayList<>());
                }
                if (data.getList().size() < 12) {//不足12条时不再加载更多
                    srlRefresh.finishLoadMoreWithNoMoreData();
                }
                if (adapter == null) {
                    adapter = new MsgCommunityAdapter(MsgCommunityActivity.this,new ArrayList<>());
                    View head = initSystemMsgView();
                    adapter.addHeaderView(head);
                    rvContent.setAdapter(adapter);
                }
                if (pageNum == 1) {
                    adapter.getData().clear();
                    srlRefresh.finishRefresh();
                    srlRefresh.setNoMoreData(false);
                } else {
                    srlRefresh.finishLoadMore();
                }
                adapter.addData(data.getList());
                adapter.removeFooterView(blank);
                adapter.removeFooterView(dataLoadViewForRecycler);
                if (adapter.getData().size() == 0) {
                    adapter.addFooterView(blank);
                    adapter.addFooterView(dataLoadViewForRecycler);
                    dataLoadViewForRecycler.showErrorView(1, 2);
                }

                dataLoadView.hideErrorView();
                pageNum++;
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                if (pageNum == 1) {
                    srlRefresh.finishRefresh(false);
                    dataLoadView.showErrorView(1, 1);

                } else {
                    srlRefresh.finishLoadMore(false);
                }

            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int errorNo) {
                super.onDataFail(errStatus, failMsg, errorNo);
                if (pageNum == 1) {
                    srlRefresh.finishRefresh(false);
                    dataLoadView.showErrorView(1, 1);

                } else {
                    srlRefresh.finishLoadMore(false);
                }

            }
        });

    }

    private int unReadNum;
    private String systemConversion;
    private View initSystemMsgView() {
        View systemView = LayoutInflater.from(this).inflate(R.layout.item_system_msg_community, null, false);
        TextView tvCommunityCount = systemView.findViewById(R.id.tv_community_count);
        try {
            tvCommunityCount.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "DINCond-Bold.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unReadNum > 0 && unReadNum <= 99) {
            tvCommunityCount.setVisibility(View.VISIBLE);
            tvCommunityCount.setText(String.valueOf(unReadNum));
        } else if (unReadNum > 99) {
            tvCommunityCount.setVisibility(View.VISIBLE);
            tvCommunityCount.setText("99+");
        } else {
            tvCommunityCount.setVisibility(View.GONE);
        }

        systemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(systemConversion)) {
                    MsgInteractionMixActivity.start(MsgCommunityActivity.this, systemConversion,2);
                } else {
                    Intent intent = new Intent(MsgCommunityActivity.this, EmptyActivity.class);
                    startActivity(intent);
                }
                unReadNum = 0;
                tvCommunityCount.setVisibility(View.GONE);
                XrsBury.click("click_dF46ecrw");
            }
        });
        return systemView;
    }

    public int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
