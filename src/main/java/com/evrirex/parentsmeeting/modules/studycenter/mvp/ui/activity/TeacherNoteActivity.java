/*
 * Lists the teacher's note images for the plan and course ids in the launch intent. onCreate sets
 * the titled layout, registers with EventBusUtil and reads a JsonParamAction from the intent. With
 * it, the presenter is asked for notes by plan id and student course id. The presenter's success
 * or failure callback then updates the adapter and ends any pull-to-refresh. Pull-to-refresh
 * repeats the same request, and tapping an item opens its image string in TNImageDetailActivity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.TeacherNoteItem;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.TeacherNoteContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherNote;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.TeacherNotePresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.ArrayList;

public class TeacherNoteActivity extends MVPBaseActivity<TeacherNoteContract.ViewCallback, TeacherNotePresenter>
        implements TeacherNoteContract.ViewCallback {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView imageList;
    private RCommonAdapter<String> imageListAdapter;
    /**
     * Null when the extra is missing or can't be parsed, which blocks both the first load and
     * refresh.
     */
    private JsonParamAction jsonParamAction;
    /**
     * Passed only to the first request; refreshes pass null instead.
     */
    private DataLoadEntity loadEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes before super.onCreate. initData runs last because it needs mPresenter
        // and the loadEntity built in initView.
        setContentViewAndTitle(R.layout.activity_teacher_note, UIUtil.getString(R.string.teacher_note_title));
        super.onCreate(savedInstanceState);
        XesBarUtils.setColor(this, Color.WHITE);
        // Registration here is paired with unregistering in onDestroy.
        EventBusUtil.register(this);
        initData();
    }


    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    private void initData() {
        if (getParamsData()) {
            mPresenter.getTeacherNote(jsonParamAction.getPlanId(), jsonParamAction.getStuCouId(), loadEntity);
        } else {
            // Bad parameters only show a toast; the screen stays open with an empty list.
            XesToastUtils.showToast("参数信息错误");
        }
    }

    @Override
    protected void initView() {
        imageList = findViewById(R.id.activity_layout_teacher_note_rv);
        smartRefreshLayout = findViewById(R.id.activity_layout_teacher_note_smr);
        imageListAdapter = new RCommonAdapter<>(this, new ArrayList<String>());
        imageListAdapter.addItemViewDelegate(new TeacherNoteItem());
        imageListAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Each adapter item is an image path string, handed as is to the detail screen.
                TNImageDetailActivity.startActivity(TeacherNoteActivity.this, imageListAdapter.getDatas().get(position));
            }
        });
        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item but the first gets a 20dp top gap: positions 0, 1 and 2 get 0, 20dp
                // and 20dp.
                if (parent.getChildAdapterPosition(view) == 0) {
                    super.getItemOffsets(outRect, view, parent, state);
                } else {
                    outRect.set(0, XesDensityUtils.dp2px(20), 0, 0);
                }
            }
        });
        imageList.setLayoutManager(new LinearLayoutManager(this));
        imageList.setAdapter(imageListAdapter);
        loadEntity = new DataLoadEntity(R.id.activity_layout_teacher_note_content_rl, 1);
        // The list arrives in a single response, so load-more is turned off here and again after
        // each successful load.
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (null == jsonParamAction) {
                    // With no parameters to query with, the spinner is stopped and the refresh is
                    // marked as failed.
                    smartRefreshLayout.finishRefresh(false);
                    return;
                }
                mPresenter.getTeacherNote(jsonParamAction.getPlanId(),
                        jsonParamAction.getStuCouId(), null);
            }
        });
    }

    private boolean getParamsData() {
        String json = getIntent().getStringExtra("extrakey_jsonparam");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // A null result from jsonToObject also counts as bad parameters.
        jsonParamAction = JsonUtil.jsonToObject(json, JsonParamAction.class);
        return null != jsonParamAction;
    }

    @Override
    protected TeacherNotePresenter createPresenter() {
        return new TeacherNotePresenter();
    }

    @Override
    public void getTeacherNoteSuccess(TeacherNote teacherNote) {
        // Missing data ends the refresh as failed and keeps the current items. Otherwise the
        // adapter's data is replaced with the new list.
        if (null == teacherNote || null == teacherNote.getList()) {
            // 异常数据
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(true);
            imageListAdapter.updateData(teacherNote.getList());
        }
    }

    @Override
    public void getTeacherNoteFailure(String msg) {
        // A failed request keeps the items already shown and only ends the refresh as failed.
        smartRefreshLayout.finishRefresh(false);
    }

}
