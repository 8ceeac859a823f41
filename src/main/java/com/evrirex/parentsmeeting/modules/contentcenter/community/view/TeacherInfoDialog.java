/*
 * Shows a teacher's profile as a full-width dialog anchored to the bottom of the screen, with an
 * avatar, name, a role label chosen from a numeric type, up to two optional info labels and a
 * scrolling list from TeacherInfoAdapter. show(data) stores the entity before opening the dialog.
 * Android then runs onCreate once, which calls initView, initEvent and initData in order, so the
 * views are looked up before data is bound to them. After layout, a posted check fixes the list
 * height when the panel reaches four fifths of the screen.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evrirex.parentsmeeting.modules.contentcenter.community.adpater.TeacherInfoAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityTeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

public class TeacherInfoDialog extends Dialog {
    private Context context;
    private ConstraintLayout clParent;
    private ImageView ivClose;
    private RecyclerView rvExpertDetail;
    private ImageView ivExpertPortrait;
    private TextView tvExpertName;
    private TextView tvExpertDescribe;
    private TeacherInfoAdapter adapter;
    /**
     * Must be set by show(data) before the first show, because initData reads it inside onCreate;
     * if it is null, data.getList() throws.
     */
    private CommunityTeacherInfoEntity data;
    /**
     * label1 holds the graduation school and label2 the education; each is shown only when its
     * field is non-empty.
     */
    private TextView label1;
    private TextView label2;

    public TeacherInfoDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Called once per instance, on the first show, so the views reflect the entity given to that
     * first show(data).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        // The close button and outside taps reach this through cancel, which also dismisses the
        // window here.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TeacherInfoDialog.this.dismiss();
            }
        });
        setContentView(R.layout.dialog_community_teacher_info);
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
        // The panel height is clamped to between screenHeight/5 and screenHeight*4/5; for a 2400
        // px screen that is 480 to 1920 px.
        clParent.setMaxHeight(screenHeight * 4 / 5);
        clParent.setMinHeight(screenHeight / 5);
        rvExpertDetail.setLayoutManager(new LinearLayoutManager(context));
        label1 = findViewById(R.id.tv_teacher_label1);
        label2 = findViewById(R.id.tv_teacher_label2);

    }

    private void initEvent() {
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                TeacherInfoDialog.this.cancel();
            }
        });
    }

    private void initData() {
        adapter = new TeacherInfoAdapter(context, data.getList());
        rvExpertDetail.setAdapter(adapter);
        ImageLoader.with(context)
                .rectRoundCorner(12)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .load(data.getAvatar())
                .into(ivExpertPortrait);
        tvExpertName.setText(data.getTeacherName());
        // Only type 1 gets the lead-lecturer label; every other value, including 0 or an unknown
        // code, gets the class-teacher label.
        if (data.getType()==1) {
            tvExpertDescribe.setText("主讲老师");
        }else {
            tvExpertDescribe.setText("班主任老师");
        }
        // An empty or null school hides label1 with GONE, so it takes no space; nothing sets it
        // back to VISIBLE, since binding happens once per instance.
        if (!TextUtils.isEmpty(data.getGraduationSchool())) {
            label1.setText(data.getGraduationSchool());
        } else {
            label1.setVisibility(View.GONE);
        }
        // The same rule applies to label2: an empty or null education hides it instead of showing
        // a blank label.
        if (!TextUtils.isEmpty(data.getEducation())) {
            label2.setText(data.getEducation());
        } else {
            label2.setVisibility(View.GONE);
        }
        // 根据内容调整高度
        clParent.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so it runs after measurement. When the panel has grown to the cap, the
                // list gets the cap minus 204 dp; for example, 1920 px minus 612 px at density 3
                // leaves 918 px.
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
     * Stores the entity first because super.show() triggers onCreate, which binds it.
     */
    public void show(CommunityTeacherInfoEntity data) {
        this.data = data;
        super.show();
    }

    /**
     * Lets the cancel listener fire through super.cancel, then dismisses directly.
     */
    @Override
    public void cancel() {
        super.cancel();
        dismiss();
    }
}
