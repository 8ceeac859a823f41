/*
 * Screen listing a session's playback marks: it loads them through LiveBackPointViewModel, shows
 * them in a RecyclerView with one row type, and opens the live video player at a mark's offset
 * when a row is tapped. Pull-to-refresh repeats the same request, and load-more is turned off.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityLiveBackPointBinding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvvm.BaseVMActivity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.widget.AppTitleBar;

public class LiveBackPointActivity
        extends
        BaseVMActivity<ActivityLiveBackPointBinding, LiveBackPointViewModel, LiveBackPointEntity.Request, LiveBackPointEntity.Response> {

    /**
     * Null until the first non-empty response. Later responses replace its data instead of
     * building a new adapter.
     */
    private RCommonAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = new AppTitleBar(this, "课堂标记点");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_live_back_point;
    }

    @Override
    protected DataLoadView getDataLoadView() {
        return mDataBinding.dataloadview;
    }

    @Override
    protected void fillData(LiveBackPointEntity.Response data) {
        // An empty note list is shown as an error view with a message instead of an empty list.
        if (XesEmptyUtils.isEmpty(data.getNoteDetail())) {
            getDataLoadView().setWebErrorTipResource("该场次没有回访标记").showErrorView();
            return;
        }
        if (mAdapter == null) {
            mAdapter = new RCommonAdapter(mContext, data.getNoteDetail());
            mAdapter.addItemViewDelegate(new LiveBackPointItem());
            mDataBinding.rvActivityLiveBackPoint.setLayoutManager(new LinearLayoutManager(mContext));
            mDataBinding.rvActivityLiveBackPoint.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(data.getNoteDetail());
        }
        // The listener is set again on every response so the click handler reads the latest data,
        // not the first one.
        mAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The bounds check guards against a position outside the list this listener
                // captured.
                if (position >= 0 && position < data.getNoteDetail().size()) {
                    JsonParamAction jsonParam = new JsonParamAction();
                    jsonParam.setPlanId(data.getPlanId());
                    jsonParam.setCourseId(data.getCourseId());
                    jsonParam.setStuCouId(data.getStuCouId());
                    jsonParam.setClassId(data.getClassId());
                    jsonParam.setCourseName(data.getCourseName());
                    jsonParam.setPlanVersion(data.getPlanVersion());
                    jsonParam.setRstatus("5");
                    // The mark's start offset is multiplied by 1000 and cast to long, so 3 becomes
                    // "3000". The value is then sent as a string inside the JSON params.
                    long offset = (long) (data.getNoteDetail().get(position).getStartOffsetTime() * 1000);
                    jsonParam.setOffset(String.valueOf(offset));
                    String jsonParamStr = GsonUtil.getGson().toJson(jsonParam);
                    Action action = new Action();
                    action.setVariety("1");
                    action.setAct("1");
                    action.setTarget("livevideo");
                    // The action fields and the JSON params are passed to MoudleActionMgr.start,
                    // which opens the "livevideo" target.
                    MoudleActionMgr.start(action, LiveBackPointActivity.this, jsonParamStr);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected SmartRefreshLayout getRefreshLayout() {
        // The base class calls this in onCreate and on every delivery, so load-more stays off and
        // the load-more listener it installs does not fire.
        mDataBinding.srlActivityLiveBackPoint.setEnableLoadMore(false);
        return mDataBinding.srlActivityLiveBackPoint;
    }
}
