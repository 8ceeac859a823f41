/*
 * An off-screen copy of the certificate used to render a share image. The constructor inflates the
 * share layout and adds it at full screen width and height, so the view has a size even though it
 * is never attached to a window. setData fills the same fields the dialog does from an
 * OrationCertification.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationCertification;

public class OratorCertificationView extends FrameLayout {


    private View viewRoot;
    private TextView tvViewTitle;
    private TextView tvCertificationName;
    private TextView tvSubTitle;
    private TextView tvUserName;
    private TextView tvTimestamp;
    private ImageView ivCountStamp;
    private TextView tvAppName;


    public OratorCertificationView(Context context) {
        this(context, null);
    }

    public OratorCertificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OratorCertificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null parent, so the size is given explicitly in addView below.
        viewRoot = inflate(context, R.layout.orator_layout_certification_share, null);
        // Screen width and height fix the rendered image at screen size.
        addView(viewRoot, XesScreenUtils.getScreenWidth(), XesScreenUtils.getScreenHeight());
        bindView();
    }

    private void bindView() {
        tvViewTitle = viewRoot.findViewById(R.id.orator_layout_certification_flag);
        tvCertificationName = viewRoot.findViewById(R.id.orator_layout_certification_title);
        tvSubTitle = viewRoot.findViewById(R.id.orator_layout_certification_pre_title);
        tvUserName = viewRoot.findViewById(R.id.orator_layout_certification_title_name_tv);
        tvTimestamp = viewRoot.findViewById(R.id.orator_layout_certification_medal_title);
        ivCountStamp = viewRoot.findViewById(R.id.orator_layout_certification_stamp_img);
        tvAppName = viewRoot.findViewById(R.id.tv_certification_logo);
    }

    public void setData(OrationCertification model) {
        // Uses getUserName, while the dialog shows getStuName.
        tvUserName.setText(model.getUserName());
        tvSubTitle.setText(model.getContent());

        tvViewTitle.setText(model.getTitle());

        tvCertificationName.setText(String.format("“%s”", model.getCertificationName()));

        String gradeName = model.getGradeName();
        String appName = SDKInfo.appName;
        String time = model.getTime();
        // Three lines: grade, app name and time. A null value is printed as "null".
        tvTimestamp.setText(gradeName + "\n" + appName + "\n" + time);

        // The stamp is visible only for a positive coupletNum; otherwise it is GONE.
        if (model.getCoupletNum() > 0) {
            ivCountStamp.setVisibility(View.VISIBLE);
        } else {
            ivCountStamp.setVisibility(View.GONE);
        }

        //更新应用名
        if (tvAppName != null) {
            tvAppName.setText(SDKInfo.appName);
        }
    }
}
