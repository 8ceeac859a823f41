/*
 * Lets the user pick courses from an order, for a course adjustment or for a drop. onCreate reads
 * the mode and order number from the intent and builds the views, then asks OrderDetailBll for the
 * course list. The data callback stores that list and fillData builds the adapter, whose click
 * handler changes the entities' isChecked flags in place. The Next button reads those flags,
 * checks the selection and opens the screen that matches the mode. Page-view tracking runs in
 * onResume and onPause, and EventBus registration lasts from onCreate to onDestroy.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.adapter.DropCourseListAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustSameOutlineCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.CrossDifficultyAdjustCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseDropCourseEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderChooseDropCourseActivity extends XesBaseActivity {
    /** next */
    private TextView tvNext;
    /**
     * Null until the data callback runs. The adapter and the click handlers share these entities
     * and change their isChecked flags directly.
     */
    private List<OrderChooseDropCourseEntity> orderChooseDropCourseEntities;
    private DataLoadEntity dataLoadEntity;
    /**
     * Mode from the intent, 1 by default: 1 opens same-outline adjustment, 2 opens
     * cross-difficulty adjustment, and 3 opens the drop screen with multiple selection.
     */
    private int type;
    
    private RecyclerView rcvCourseList;
    private DropCourseListAdapter dropCourseListAdapter;
    private OrderDetailBll mOrderDetailBll;
    private String stuProductIds;
    private String courseIds;
    private String orderNum;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_choose_drop_course);

        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 1);
        orderNum=getIntent().getStringExtra("orderNum");
        initView();
        initData();
        initListener();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvNext = findViewById(R.id.acty_order_choose_drop_course_tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded courses, the tap is only tracked and nothing else happens.
                if (orderChooseDropCourseEntities==null||orderChooseDropCourseEntities.size()==0){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_15_002),"course",orderNum,courseIds);
                List<Integer> checkedPosition=new ArrayList<>();
                // This local buffer hides the field of the same name and collects the checked
                // courses' stuProductId values, each followed by a comma.
                StringBuffer stuProductIds=new StringBuffer();
                for (int i = 0; i <orderChooseDropCourseEntities.size() ; i++) {
                    if (orderChooseDropCourseEntities.get(i).isChecked){
                        checkedPosition.add(i);
                        stuProductIds.append(orderChooseDropCourseEntities.get(i).productInfo.stuProductId+",");
                    }
                }
                String str=stuProductIds.toString();
                // Removes the trailing comma, so "11,12," becomes "11,12". When nothing is checked
                // the string is empty and lastIndexOf returns -1, so this step is skipped.
                if(str.lastIndexOf(",")>=0){
                    str = str.substring(0, str.lastIndexOf(","));
                }
                if(checkedPosition.size()==0){
                    XesToastUtils.showToast(mContext,"请选择课程");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // A single checked course with isReturnOthers 1 is refused, since such a course
                // may only be dropped together with others.
                if (checkedPosition.size()==1){
                    if (orderChooseDropCourseEntities.get(checkedPosition.get(0)).isReturnOthers==1){
                        XesToastUtils.showToast(mContext,"课程"+orderChooseDropCourseEntities.get(checkedPosition.get(0)).productInfo.productName+"不可单独退");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                    // Modes 1 and 2 use only the first checked position, while mode 3 passes the
                    // whole comma-joined id string.
                    int checkedIndex = checkedPosition.get(0);
                   String stuProductId = orderChooseDropCourseEntities.get(checkedIndex).productInfo.stuProductId + "";
                    switch (type){
                        case 1:
                            AdjustSameOutlineCourseActivity.intentTo(OrderChooseDropCourseActivity.this, stuProductId);
                            break;
                        case 2:
                            // Passes the checked course's ruleId as a string together with its
                            // stuProductId.
                            CrossDifficultyAdjustCourseActivity.openDifficultyCrossableCourseListFromXesmall(
                                    OrderChooseDropCourseActivity.this, false, orderChooseDropCourseEntities.get(checkedIndex).ruleId + "", stuProductId);
                            break;
                        case 3:
                            // 100 is passed as the request code.
                            DropCourseActivity.openDropJustCourseActivity(OrderChooseDropCourseActivity.this, str,100,orderNum,courseIds);
                            break;
                        default:
                            break;
                    }


                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rcvCourseList = findViewById(R.id.acy_order_choose_drop_course_rcy);
        // Adds 25px on the left and right and 7px above and below each item, so adjacent cards end
        // up 14px apart.
        rcvCourseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left= 25;
                outRect.top = 7;
                outRect.right= 25;
                outRect.bottom = 7;
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvCourseList.setLayoutManager(linearLayoutManager);

    }

    /**
     * 初始化下一步按钮，存在可选课程或无数据时可用
     */
    private void initNextBt(){
        List<OrderChooseDropCourseEntity> returnOthers =new ArrayList<>();
        if (orderChooseDropCourseEntities!=null&&orderChooseDropCourseEntities.size()>0){
            for (OrderChooseDropCourseEntity entity:orderChooseDropCourseEntities) {
                if (entity.canChoice!=1){
                    returnOthers.add(entity);
                }
            }
            if(returnOthers.size()==orderChooseDropCourseEntities.size()){
                unableNextBt();
            }
            else{
                enableNextBt();
            }
        }
        else{
            enableNextBt();
        }
    }

    /**
     * 下一步按钮不可用
     */
    private void unableNextBt(){
        tvNext.setEnabled(false);
        tvNext.setBackgroundResource(R.drawable.shape_icon_dddddd_solid_corner_xesmall);
    }

    /**
     * 下一步按钮可用
     */
    private void enableNextBt(){
        tvNext.setEnabled(true);
        tvNext.setBackgroundResource(R.drawable.shape_icon_ff5e50_solid_corner_xesmall);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        mTitleBar = new AppTitleBar(this, "选择课程");
        stuProductIds = getIntent().getStringExtra("stuProductIds");
        courseIds=getIntent().getStringExtra("courseids");
        // The load-state entity is created only once, even if initData runs again.
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(R.id.rl_acty_order_choose_drop_course_content, 1)
                    .setWebErrorTip(R.string.web_error_tip_study_center)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center);
        }
        mOrderDetailBll = new OrderDetailBll(mContext);
        // The result arrives in dataCallBack, which fills the list and builds the adapter.
        mOrderDetailBll.getStuOrderCouInfos(100, type, stuProductIds,
                dataLoadEntity, dataCallBack);
    
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.mall_pv_081),"course",orderNum,courseIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.mall_pv_081),"course",orderNum,courseIds);
    }

    AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // The list is taken from the second callback argument through an unchecked cast.
            orderChooseDropCourseEntities = (List<OrderChooseDropCourseEntity>) objects[1];
            fillData();
        }
    };

    
    @Override
    public void finish() {
        super.finish();
        
        // Replaces the default exit animation with a slide toward the bottom. This must come right
        // after finish() to apply.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
    
    private void fillData() {
        initNextBt();
        // A new adapter is built each time data arrives, and it wraps the same list that the
        // handlers below change.
        dropCourseListAdapter=new DropCourseListAdapter(mContext,orderChooseDropCourseEntities,type);
        dropCourseListAdapter.setOnItemClickListener(new DropCourseListAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position, CheckedTextView mcheckBox,int index,int select) {
                // In mode 3 a click counts only when select is 1; in the other modes it counts
                // only when index is 1.
                if(type==3){
                    if(select==1){
                        // The new state is the opposite of the checkbox's current state.
                        boolean isChecked=!mcheckBox.isChecked();
                        // This blocks unchecking an ordinary course (isReturnOthers 0) while any
                        // course with isReturnOthers 1 is checked, so the grouped selection stays
                        // intact.
                        if(orderChooseDropCourseEntities.get(position).isChecked&&orderChooseDropCourseEntities.get(position).isReturnOthers==0){
                            for(int i=0;i<orderChooseDropCourseEntities.size();i++){
                                if(orderChooseDropCourseEntities.get(i).isChecked
                                        && orderChooseDropCourseEntities.get(i).isReturnOthers==1){
                                    XesToastUtils.showToast(mContext,"抱歉，您不能单独退该商品~");
                                    return;
                                }
                            }
                        }
                        orderChooseDropCourseEntities.get(position).isChecked = isChecked;
                        // Checking a course that cannot be dropped alone also checks every
                        // selectable course.
                        if(orderChooseDropCourseEntities.get(position).isChecked
                                && orderChooseDropCourseEntities.get(position).isReturnOthers==1){
                            checkedOtherItem();
                        }
                        dropCourseListAdapter.notifyDataSetChanged();
                    }
                }
                else{//type=1，2 只能选择一个课程
                    if (index==1) {
                        boolean isChecked=!mcheckBox.isChecked();
                        // Mode 1 and 2 are single-select: the clicked course is toggled and all
                        // others are cleared, so at most one stays checked.
                        orderChooseDropCourseEntities.get(position).isChecked = isChecked;
                        unCheckedOtherItem(position);
                        dropCourseListAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        rcvCourseList.setAdapter(dropCourseListAdapter);

    }

    /**
     * 选中一个不可单独退课程，其余可选课程自动选中
     */
    private void checkedOtherItem(){
        // Only entries with canChoice 1 are checked here; the rest keep their current flags.
        for(int i=0;i<orderChooseDropCourseEntities.size();i++){
            if (orderChooseDropCourseEntities.get(i).canChoice == 1) {
                orderChooseDropCourseEntities.get(i).isChecked = true;
            }
        }
    }

    /**
     * Clears every entry except the given position, whose flag the caller has just set.
     */
    private void unCheckedOtherItem(int position){
        for(int i=0;i<orderChooseDropCourseEntities.size();i++){
            if(i!=position){
                orderChooseDropCourseEntities.get(i).isChecked=false;
            }
        }
    }

}
