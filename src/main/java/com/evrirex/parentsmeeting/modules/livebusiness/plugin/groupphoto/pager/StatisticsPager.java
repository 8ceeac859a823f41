/*
 * Statistics card inside the group photo panel, using sub_page_statistics as its layout. The
 * constructor finds its views and gives the list a horizontal LinearLayoutManager. setData hides
 * the loading view, and bindData then picks one of three states from the entity: a no-publish
 * image when no summary is published, a tip text when isShowTip is 1, or else the gold count and
 * summary list. The list adapter is created on the first list bind and updated on later binds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.adapter.SummaryItemViewInterface;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.ClassStatisticsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.SummaryDatas;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VideoLoadingImgView;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.HashMap;
import java.util.List;

public class StatisticsPager extends BaseLivePluginView {
    private final DLLoggerToDebug mLogtf;
    //获取到数据
    private ClassStatisticsEntity classStatisticsEntity;

    //上课信息布局
    private RelativeLayout rlInfoLayout;

    //标题
    private View ivTitle;

    //金币标题
    private TextView tvGold;

    //上课统计列表
    private RecyclerView rvStatistics;

    //加载布局
    private VideoLoadingImgView vliLoading;

    //提示语
    private TextView tvTips;

    //无面板布局
    private ImageView ivNoPub;

    //适配器
    private RCommonAdapter<SummaryDatas> adapter;

    /**
     * Last list handed to the adapter; it is null when the entity has no summary list.
     */
    private List<SummaryDatas> summaryData;

    public StatisticsPager(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        // The provider is used right away, so it must not be null. Log lines get the tag
        // "group3v3".
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "group3v3");

        initView();
        initData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.sub_page_statistics;
    }

    public void initView() {
        rlInfoLayout = (RelativeLayout) findViewById(R.id.rl_group_photo_statistics_info);
        ivTitle = findViewById(R.id.iv_group_photo_statistics_title);
        tvGold = (TextView) findViewById(R.id.tv_group_photo_statistics_gold);
        rvStatistics = (RecyclerView) findViewById(R.id.rv_group_photo_statistics_data);
        vliLoading = (VideoLoadingImgView) findViewById(R.id.vli_group_photo_statistics_loading);
        tvTips = (TextView) findViewById(R.id.tv_group_photo_statistics_tips);
        ivNoPub = (ImageView) findViewById(R.id.iv_group_photo_statistics_no_pub);
        // Horizontal, so summary items sit side by side in one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvStatistics.setLayoutManager(layoutManager);
        new HashMap<>();
    }

    @Override
    public void initData() {
    }

    /**
     * 设置展示的信息
     *
     * @param classStatisticsEntity 数据实体
     */

    public void setData(ClassStatisticsEntity classStatisticsEntity) {

        this.classStatisticsEntity = classStatisticsEntity;
        // Loading is hidden even for a null entity, which bindData then ignores, so earlier
        // content stays on screen.
        vliLoading.setVisibility(View.GONE);
        bindData(classStatisticsEntity);
    }

    /**
     * 数据绑定
     *
     * @param data 数据实体，为null时不处理
     */
    public void bindData(ClassStatisticsEntity data) {
        if (data == null) {
            return;
        }
        // Only ivNoPub changes in this branch; the info layout, title and tips keep whatever
        // visibility they already had.
        if (!data.getIsPublishClassSummary()) {
            ivNoPub.setVisibility(View.VISIBLE);

        } else {
            if (data.getIsShowTip() == 1) {
                ivNoPub.setVisibility(View.GONE);
                rlInfoLayout.setVisibility(View.GONE);
                ivTitle.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                // An empty tip leaves the previous tvTips text in place.
                if (!TextUtils.isEmpty(data.getShowTip())) {
                    tvTips.setText(data.getShowTip());
                }
            } else {
                ivNoPub.setVisibility(View.GONE);
                rlInfoLayout.setVisibility(View.VISIBLE);
                ivTitle.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                // A gold count of 12 shows as "+12", and 0 shows as "+0".
                tvGold.setText("+" + data.getGoldNum());
                summaryData = data.getSummaryDatas();
                bindRecyclerView(summaryData);

            }
        }

    }

    /**
     * 绑定列表
     *
     * @param data 统计列表数据
     */
    private void bindRecyclerView(List<SummaryDatas> data) {
        // The first bind creates the adapter with one SummaryItemViewInterface delegate and
        // attaches it. Later binds only call updateData, so the delegate is never added twice.
        if (adapter == null) {
            adapter = new RCommonAdapter<>(mContext, data);
            adapter.addItemViewDelegate(new SummaryItemViewInterface(mContext));
            rvStatistics.setAdapter(adapter);
        } else {
            adapter.updateData(data);
        }

    }
}
