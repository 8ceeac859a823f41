/*
 * Renders the header card of a community work: author avatar and name, grade, a recommended icon,
 * title, optional description, publish time, shortened IP province, view count and topic tags.
 * setData binds every field from one CommunityWorkDetailEntity and wires the click handlers.
 * Avatar or name clicks open the author's home page scheme and log a click event. A tap on tvValid
 * asks the DetailCallback to show a dialog, but only for the viewer's own work.
 * updateContentInformation can be called again to refresh tvValid from the current entity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.AutoWrapLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommunitySignView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class WorkDetailCardView extends FrameLayout {
    private Context context;
    private CommunityWorkDetailEntity data;
    private ImageView ivContentPortrait;
    private TextView tvContentName;
    private TextView tvContentGrade;
    private ImageView ivContentIcon;
    private TextView tvContentTitle;
    private TextView tvContentDescribe;
    private AutoWrapLayout awlContentSign;
    private TextView tvContentInformation;
    private TextView tvIpProvince;
    private TextView tvValid;
    private TextView tvContentVisit;
    private ImageView ivVisitIcon;
    private DetailCallback callback;
    /**
     * Maps the full names of five autonomous regions to their short forms for the IP label; any
     * other province name is shown as received.
     */
    private Map<String, String> ipProvince = new HashMap<>();

    public WorkDetailCardView(Context context) {
        this(context, null);
    }

    /**
     * Fills the province map before initView; the one-argument constructor also reaches this
     * through this(context, null). The context is later cast to Activity, so this view must be
     * created with an Activity context.
     */
    public WorkDetailCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ipProvince.put("内蒙古自治区", "内蒙古");
        ipProvince.put("广西壮族自治区", "广西");
        ipProvince.put("西藏自治区", "西藏");
        ipProvince.put("宁夏回族自治区", "宁夏");
        ipProvince.put("新疆维吾尔自治区", "新疆");
        this.context = context;
        initView();
    }

    private void initView() {
        View view = inflate(context, R.layout.view_work_detail_card_community, this);
        ivContentPortrait = view.findViewById(R.id.iv_content_portrait);
        tvContentName = view.findViewById(R.id.tv_content_name);
        tvContentGrade = view.findViewById(R.id.tv_content_grade);
        ivContentIcon = view.findViewById(R.id.iv_content_icon);
        tvContentTitle = view.findViewById(R.id.tv_content_title);
        tvContentDescribe = view.findViewById(R.id.tv_content_describe);
        awlContentSign = view.findViewById(R.id.awl_content_sign);
        tvContentInformation = view.findViewById(R.id.tv_content_information);
        tvIpProvince = view.findViewById(R.id.tv_ip_province);
        tvValid = view.findViewById(R.id.tv_valid);
        tvContentVisit = view.findViewById(R.id.tv_content_visit);
        ivVisitIcon = view.findViewById(R.id.iv_visit_icon);
        // Sets the gaps between topic tags in the wrap layout: 8 dp horizontally and 6 dp
        // vertically, converted to pixels for the current density.
        awlContentSign.setHorizontalPadding(DensityUtil.dp2px(context, 8));
        awlContentSign.setVerticalPadding(DensityUtil.dp2px(context, 6));
    }

    /**
     * Stores the entity for the click handlers and for updateContentInformation, which read the
     * field later rather than the parameter captured at bind time.
     */
    public void setData(CommunityWorkDetailEntity data) {
        this.data = data;
        ImageLoader.with(context)
                .load(data.getPortrait())
                .error(R.drawable.personal_default_head_img)
                .placeHolder(R.drawable.personal_default_head_img)
                .asCircle()
                .into(ivContentPortrait);
        tvContentName.setText(data.getAuthorName());
        tvContentGrade.setText(data.getGradeName());
        // Only the value 1 shows the recommended icon; any other value hides it with GONE.
        if (data.getIsRecommend() == 1) {
            ivContentIcon.setVisibility(VISIBLE);
        }else {
            ivContentIcon.setVisibility(GONE);
        }
        tvContentTitle.setText(data.getTitle());
        if (TextUtils.isEmpty(data.getDesc())) {
            tvContentDescribe.setVisibility(GONE);
        }else {
            tvContentDescribe.setVisibility(VISIBLE);
            tvContentDescribe.setText(data.getDesc());
        }
        tvContentInformation.setText(data.getPublishTime());
        // A null or empty province hides the label. Otherwise, "广西壮族自治区" shows as "广西", while a
        // name with no map entry, such as "北京市", falls back to the raw value.
        if (TextUtils.isEmpty(data.getIpProvince())) {
            tvIpProvince.setVisibility(GONE);
        }else {
            tvIpProvince.setVisibility(VISIBLE);
            String ipName = ipProvince.get(data.getIpProvince());
            tvIpProvince.setText(TextUtils.isEmpty(ipName)?data.getIpProvince():ipName);
        }
        // Must come after this.data is assigned, because it reads the field.
        updateContentInformation();
        tvValid.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Only the author's own work (isSelf 1) calls the callback; setCallback must have
                // run before such a tap.
                if (data.getIsSelf() ==1) {
                    callback.showValidDialog();
                }
            }
        });
        tvContentVisit.setText(CommentUtil.setPraiseFormat(data.getViewCount()));
        // A null or empty topic list hides the tag row. Otherwise each topic's sign view is
        // appended, and topics for which getSign returns null are skipped.
        if (data.getTopicList()==null || data.getTopicList().size()==0) {
            awlContentSign.setVisibility(GONE);
        }else {
            awlContentSign.setVisibility(VISIBLE);
            for (CommunityWorkDetailEntity.TopicEntity topicEntity : data.getTopicList()) {
                View signView = CommunitySignView.getSign((Activity) context, topicEntity,data.getId());
                if (signView != null) {
                    awlContentSign.addView(signView);
                }
            }
        }
        // Does nothing when there is no home page URL. Otherwise it jumps to that scheme and logs
        // the click with the work id as objectId.
        ivContentPortrait.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (!TextUtils.isEmpty(data.getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme((Activity) context, data.getUserHomePageUrl());
                    Map<String, String> map = new HashMap<>();
                    map.put("objectId",data.getId());
                    XrsBury.clickBury4id("click_w87a6qRe",map);
                }
            }
        });
        // Same jump and the same logged event as the avatar, so both entry points report
        // identically.
        tvContentName.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (!TextUtils.isEmpty(data.getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme((Activity) context, data.getUserHomePageUrl());
                    Map<String, String> map = new HashMap<>();
                    map.put("objectId",data.getId());
                    XrsBury.clickBury4id("click_w87a6qRe",map);
                }
            }
        });
    }

    /**
     * Shows tvValid for any valid value other than 1, including 0, and hides it for 1. It needs
     * setData to have run first.
     */
    public void updateContentInformation() {
        if (data.getValid() != 1) {
            tvValid.setVisibility(VISIBLE);
        }else {
            tvValid.setVisibility(GONE);
        }
    }

    /**
     * Used only by the tvValid click handler for the viewer's own work.
     */
    public void setCallback(DetailCallback callback) {
        this.callback = callback;
    }
}
