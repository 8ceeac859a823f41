/*
 * Builds the creator information view for the detail head and keeps the comment counter text in
 * step with the interaction data. onLoad creates the view, fills it from the return data, launch
 * params and view model, and inserts it at position 2. It then scans the interaction records for
 * the comment count. reLoad only refills the existing view and asks the detail head to update it,
 * without touching the comment count, and onDestroy forwards to the view when one was created.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractChildEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtLiteracyTeacherView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.List;

/**
 * {@link BaseDetailFun} 之创作者信息
 */
public class TeacherInfoFun extends BaseDetailFun {

    /**
     * Null until onLoad; reLoad and onDestroy do nothing while it is null.
     */
    private CtLiteracyTeacherView titleHeadView;

    public TeacherInfoFun(FragmentActivity mContext, CtVideoActivityDetailBinding mBinding,
                          CtVideoClassDetailViewModel
                                  mViewModel,
                          PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(mContext, mBinding, mViewModel, playerControlHelper, jsonParam);
    }

    @Override
    public String getMode() {
        return "creatorInfo";
    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead, ModuleInfo moduleInfo) {
        initHeaderTitleView(returnData, detailHead);
    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        if (titleHeadView != null) {
            titleHeadView.fileData(returnData, jsonParam,mViewModel);
            // Updates the view in place rather than inserting it again.
            detailHead.updateView(titleHeadView);
        }
    }

    @Override
    public View getView() {
        return titleHeadView;
    }

    @Override
    public void onDestroy() {
        if (titleHeadView != null) {
            titleHeadView.onDestroy();
        }
    }

    // 头部容器视图
    private void initHeaderTitleView(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        // returnData must be non-null here, since getInteractInfo is called on it below without a
        // check.
        titleHeadView = new CtLiteracyTeacherView(activity, playerControlHelper);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                .LayoutParams
                .WRAP_CONTENT);
        titleHeadView.setLayoutParams(layoutParams);
        titleHeadView.fileData(returnData, jsonParam,mViewModel);
        detailHead.addView(titleHeadView, 2);
        //展示互动记录
        CtLiteracyInteractInfoEntity interactInfoEntiy = returnData.getInteractInfo();
        // Missing interaction info or an empty list leaves the comment text untouched.
        if (interactInfoEntiy != null) {
            List<CtLiteracyInteractChildEntity> list = interactInfoEntiy.getList();
            if (list != null && list.size() > 0) {
                dealInteractData(list);
            }
        }
    }

    /**
     * 处理互动信息
     */
    private void dealInteractData(List<CtLiteracyInteractChildEntity> list) {
        // Only the first entry of type "2" is applied, then the loop stops; a null type is treated
        // as empty and never matches. Example: itemNum "0" shows itemNumTip instead, while itemNum
        // "8" shows "8".
        for (CtLiteracyInteractChildEntity model : list) {
            String itemType = TextUtils.isEmpty(model.getItemType()) ? "" : model.getItemType();
            String itemNum = model.getItemNum();
            String itemNumTip = model.getItemNumTip();
            if ("2".equals(itemType)) {//留言个数
                mBinding.includeCtVideoCourseDetailComment.tvCreateWriteComment.setText(TextUtils.equals(itemNum,
                        "0") ? itemNumTip : itemNum);
                break;
            }
        }
    }
}
