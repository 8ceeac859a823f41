/*
 * Shows an expert's profile as a full-width dialog anchored to the bottom of the screen, with a
 * portrait, name, title and a scrolling list of experience entries fed to ExpertInfoAdapter.
 * Callers pass the entity to show(data), which stores it and then opens the dialog. Android runs
 * onCreate on that first show, and onCreate calls initView, initEvent and initData in that order,
 * because initData needs both the views and the stored entity. The panel is held between one fifth
 * and four fifths of the screen height.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.adpater.ExpertInfoAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityExpertInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

public class ExpertInfoDialog extends Dialog {
    private Context context;
    private ConstraintLayout clParent;
    private ImageView ivClose;
    private RecyclerView rvExpertDetail;
    private ImageView ivExpertPortrait;
    private TextView tvExpertName;
    private TextView tvExpertDescribe;
    private ExpertInfoAdapter adapter;
    /**
     * Read by initData inside onCreate, so show(data) must set it before the dialog is first
     * shown; if it is null, data.getExperience() throws.
     */
    private CommunityExpertInfoEntity data;

    public ExpertInfoDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Android calls this once per dialog instance, on the first show, so the views show the entity
     * from that first show(data) call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        // The close button and outside taps both end in cancel, and this listener makes a cancel
        // also dismiss the window.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ExpertInfoDialog.this.dismiss();
            }
        });
        setContentView(R.layout.dialog_community_expert_info);
        // Applied after setContentView so the window spans the full width and wraps its content
        // height.
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        clParent = findViewById(R.id.cl_parent);
        ivClose = findViewById(R.id.iv_close);
        rvExpertDetail = findViewById(R.id.rv_expert_detail);
        ivExpertPortrait = findViewById(R.id.riv_expert_portrait);
        tvExpertName = findViewById(R.id.tv_expert_name);
        tvExpertDescribe = findViewById(R.id.tv_expert_describe);
        int screenHeight = XesScreenUtils.getScreenHeight();
        // The multiplication happens before the integer division; on a 2000 px screen the panel
        // ranges from 400 px to 1600 px.
        clParent.setMaxHeight(screenHeight * 4 / 5);
        clParent.setMinHeight(screenHeight / 5);
        rvExpertDetail.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initEvent() {
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                ExpertInfoDialog.this.cancel();
            }
        });
    }

    private void initData() {
        adapter = new ExpertInfoAdapter(context, data.getExperience());
        rvExpertDetail.setAdapter(adapter);
        ImageLoader.with(context)
                .rectRoundCorner(12)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .load(data.getPortrait())
                .into(ivExpertPortrait);
        tvExpertName.setText(data.getName());
        tvExpertDescribe.setText(data.getTitle());

        // 根据内容调整高度
        clParent.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so getHeight is measured. The panel equals the cap only when
                // its content filled it, and then the list gets a fixed height of the cap minus
                // 204 dp. For example, 1600 px minus 612 px at density 3 gives 988 px.
                if (clParent.getHeight() == XesScreenUtils.getScreenHeight() * 4 / 5) {
                    ViewGroup.LayoutParams layoutParams = rvExpertDetail.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = XesScreenUtils.getScreenHeight() * 4 / 5 - DensityUtil.dp2px(context, 204);
                    rvExpertDetail.setLayoutParams(layoutParams);
                }
            }
        });

    }

    /**
     * Stores the entity before super.show(), because the first show triggers onCreate, which reads
     * it.
     */
    public void show(CommunityExpertInfoEntity data) {
        this.data = data;
        super.show();
    }

    /**
     * Goes through super.cancel so the cancel listener fires, and then also dismisses directly.
     */
    @Override
    public void cancel() {
        super.cancel();
        dismiss();
    }
}
