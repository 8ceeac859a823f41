/*
 * Fills the creator block of the detail head. A non-empty creator list wins and only its first
 * entry is shown, with name and fans. Otherwise the teacher's name and teaching info are shown,
 * and with neither the block is hidden. The view model passed in is kept until onDestroy clears
 * it.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyTeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.List;

/**
 * Creator block of the video detail head: the video's creator (name and fans) when the page has
 * one, else its teacher (name and teaching info).
 */
public class CtLiteracyTeacherView extends LinearLayout {

    private final PlayerControlHelper playerControlHelper;
    private final TextView tvName;
    private final TextView tvInfo;
    private CtVideoClassDetailViewModel viewModel;

    public CtLiteracyTeacherView(Context context, PlayerControlHelper playerControlHelper) {
        super(context);
        this.playerControlHelper = playerControlHelper;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ct_video_layout_teacher, this, true);
        tvName = findViewById(R.id.tv_ct_video_teacher_name);
        tvInfo = findViewById(R.id.tv_ct_video_teacher_info);
    }

    public void fileData(CtLiteracyDetailHeadReturnData data, CtLiteracyJsonParam jsonParam,
                         CtVideoClassDetailViewModel viewModel) {
        // The view model is stored before the null check, so a call with null data still replaces
        // it.
        this.viewModel = viewModel;
        // Null data leaves the current texts and visibility unchanged.
        if (data == null) {
            return;
        }
        CtLiteracyCreatorInfoEntity creatorInfo = data.getCreatorInfo();
        List<CtLiteracyCreatorInfoEntity.ListsBean> creators = creatorInfo == null ? null : creatorInfo.getLists();
        // The creator branch returns early, so teacher info is ignored whenever at least one
        // creator exists.
        if (creators != null && !creators.isEmpty()) {
            CtLiteracyCreatorInfoEntity.ListsBean creator = creators.get(0);
            show(creator.getCreatorName(), creator.getFansNum());
            return;
        }
        CtLiteracyTeacherInfoEntity teacher = data.getTeacherInfo();
        if (teacher != null) {
            show(teacher.getTeacherName(), teacher.getTeachingInfo());
        } else {
            // With no creator and no teacher, the whole block is hidden.
            setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set back to visible because an earlier call may have hidden the block. The
     * info line is hidden when empty; for example, an empty fans count shows the name alone.
     */
    private void show(String name, String info) {
        setVisibility(View.VISIBLE);
        tvName.setText(name);
        tvInfo.setText(info);
        tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    public void onDestroy() {
        // Drops the stored view model reference when the page is torn down.
        viewModel = null;
    }
}
