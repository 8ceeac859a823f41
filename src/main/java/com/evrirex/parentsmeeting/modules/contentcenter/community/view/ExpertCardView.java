/*
 * Shows a card with an expert or teacher comment on a post: portrait, name, title and comment
 * text, on a background styled by the comment type. setData must run first, because it stores the
 * comment, the post id and the CommentDataBll that the click handler uses. A tap starts the host's
 * screen loading, then requests expert info for type 1 or teacher info for any other type, and
 * opens the matching dialog. Every success or failure path ends the loading, and an analytics
 * event is sent right after the request goes out.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.GetCommunityDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.data.CommentDataBll;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityExpertInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityTeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.CommentInfo;
import com.evrirex.ui.widget.AvatarImageView;

import java.util.HashMap;
import java.util.Map;

public class ExpertCardView extends FrameLayout {

    private RelativeLayout  rlExpert;
    private AvatarImageView aivExpertPortrait;
    private TextView        tvExpertName;
    private TextView        tvExpertDescribe;
    private TextView        tvExpertComment;
    private View            vExpertClickArea;
    private DetailCallback  detailCallback;

    /**
     * Each successful fetch replaces this dialog with a new instance. The field holds only the
     * most recent one.
     */
    private ExpertInfoDialog  expertInfoDialog;
    private TeacherInfoDialog teacherInfoDialog;

    /**
     * Taken from CommentDataBll.getInstance in setData. It stays null until setData runs.
     */
    private CommentDataBll         commentDataBll;
    private CommentInfo            commentInfo;
    private String                 objectId;
    private RelativeLayout         rlBg;
    private ImageView              ivTop;
    private ImageView              ivLEft;
    private ImageView              ivRight;
    private Context                context;

    public ExpertCardView(Context context) {
        this(context, null);
    }

    public ExpertCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View        view = inflate(context, R.layout.view_expert_card_community, this);
        rlExpert = view.findViewById(R.id.rl_expert);
        tvExpertComment = view.findViewById(R.id.tv_expert_comment);
        aivExpertPortrait = view.findViewById(R.id.aiv_expert_portrait);
        tvExpertName = view.findViewById(R.id.tv_expert_name);
        tvExpertDescribe = view.findViewById(R.id.tv_expert_describe);
        vExpertClickArea = view.findViewById(R.id.v_expert_click_area);
        rlBg = view.findViewById(R.id.rl_detial_commend_bg);
        ivTop = view.findViewById(R.id.iv_detial_commend_top);
        ivLEft = view.findViewById(R.id.iv_detial_commend_left);
        ivRight = view.findViewById(R.id.iv_detial_commend_right);

    }

    private void initEvent() {
        vExpertClickArea.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Loading starts before the request. Each of the three result paths below calls
                // endScreenLoading, so the host's loading state is always cleared.
                detailCallback.beginScreenLoading();
                // Only type 1 gets the expert lookup. Types 2 and any other value take the teacher
                // branch, although setData gives them different styles.
                if (commentInfo.getType() == 1) {
                    commentDataBll.getExpertInfo(commentInfo.getId(), new GetCommunityDataCallback<CommunityExpertInfoEntity>() {
                        @Override
                        public void onDataSuccess(CommunityExpertInfoEntity expertInfoEntity) {
                            detailCallback.endScreenLoading();
                            expertInfoDialog = new ExpertInfoDialog(context);
                            expertInfoDialog.show(expertInfoEntity);
                        }

                        @Override
                        public void onDataFail(String errMsg) {
                            detailCallback.endScreenLoading();
                            // A string failure shows the server's message, while a status-code
                            // failure shows a fixed network-error toast.
                            XesToastUtils.showToast(errMsg);
                        }

                        @Override
                        public void onDataFail(int errStatus) {
                            detailCallback.endScreenLoading();
                            XesToastUtils.showToast("网络异常");
                        }
                    });
                } else {
                    commentDataBll.getTeacherInfo(commentInfo.getId(), new GetCommunityDataCallback<CommunityTeacherInfoEntity>() {
                        @Override
                        public void onDataSuccess(CommunityTeacherInfoEntity expertInfoEntity) {
                            detailCallback.endScreenLoading();
                            teacherInfoDialog = new TeacherInfoDialog(context);
                            teacherInfoDialog.show(expertInfoEntity);
                        }

                        @Override
                        public void onDataFail(String errMsg) {
                            detailCallback.endScreenLoading();
                            XesToastUtils.showToast(errMsg);
                        }

                        @Override
                        public void onDataFail(int errStatus) {
                            detailCallback.endScreenLoading();
                            XesToastUtils.showToast("网络异常");
                        }
                    });
                }
                // The click event is sent when the request fires, not when it completes, so it is
                // logged even if the info request fails.
                Map params = new HashMap<>();
                params.put("expertId", commentInfo.getId());
                params.put("objectId", objectId);
                XrsBury.clickBury4id("click_QKyoD84W", params);
            }
        });
    }


    public void setData(CommentInfo expertInfo, String objectId) {
        // Type 1 and type 2 each get their own gradient, top icon and corner images. Any other
        // value uses the third set, and all three show getTitle as the description.
        if (expertInfo.getType() == 1) {
            rlBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_fff3e8_fcc28c));
            ivTop.setImageResource(R.drawable.icon_community_expert_top);
            ivLEft.setImageResource(R.drawable.bg_community_expert_top);
            ivRight.setImageResource(R.drawable.bg_community_expert_bottom);
            tvExpertDescribe.setText(expertInfo.getTitle());
        } else if (expertInfo.getType() == 2) {
            rlBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_lecture_fff3e8_fcc28c));
            ivTop.setImageResource(R.drawable.icon_community_teacher_top);
            ivLEft.setImageResource(R.drawable.bg_community_lecture_top);
            ivRight.setImageResource(R.drawable.bg_community_lecture_bottom);
            tvExpertDescribe.setText(expertInfo.getTitle());
        } else {
            rlBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_teacher_fff3e8_fcc28c));
            ivTop.setImageResource(R.drawable.icon_community_lecture_top);
            ivLEft.setImageResource(R.drawable.bg_community_teacher_top);
            ivRight.setImageResource(R.drawable.bg_community_teacher_bottom);
            tvExpertDescribe.setText(expertInfo.getTitle());
        }
        // The data source, comment and post id are stored only here. A click before setData finds
        // them null.
        commentDataBll = CommentDataBll.getInstance(context);
        commentInfo = expertInfo;
        this.objectId = objectId;
        tvExpertComment.setText(expertInfo.getComment());
        // The default head image is used both while the portrait loads and if the load fails.
        ImageLoader.with(context).load(expertInfo.getPortrait()).error(R.drawable.personal_default_head_img).placeHolder(R.drawable.personal_default_head_img).into
                (aivExpertPortrait);
        tvExpertName.setText(expertInfo.getName());
    }

    public void setDetailCallback(DetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }
}
