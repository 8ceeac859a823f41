/*
 * Role option tile that inflates its own layout, then caches its highlight frame, image,
 * current-role marker and role label for the setters to use.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.module.fusionlogin.R;

/**
 * 角色选择view
 */
public class RoleView extends RelativeLayout {
    private View vRoleSelect;

    private ImageView ivRole;
    private TextView tvCurRole;
    private TextView tvRole;
    private boolean selected;

    public RoleView(Context context) {
        this(context, null);
    }

    public RoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_role_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls onFinishInflate when this view is built from layout XML, and every
        // setter depends on these lookups having run.
        vRoleSelect = findViewById(R.id.v_role_select);
        ivRole = findViewById(R.id.iv_role);
        tvCurRole = findViewById(R.id.tv_cur_role);
        tvRole = findViewById(R.id.tv_role);
    }

    public void setRoleSelect(boolean selected) {
        // The selected field starts false, so a first call with false returns early and leaves the
        // marker at its layout visibility. A changed value updates the image's selected state and
        // shows the marker only while selected.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        ivRole.setSelected(selected);
        tvCurRole.setVisibility(selected ? VISIBLE : GONE);
    }

    public void setImageRes(int resId) {
        ivRole.setImageResource(resId);
    }

    public void setRole(String role) {
        tvRole.setText(role);
    }

    /**
     * Independent of setRoleSelect's state: resource 0 removes the frame's background, and the
     * label switches between its two colors.
     */
    public void setBackgroundSelect(boolean isSelect) {
        vRoleSelect.setBackgroundResource(isSelect ? R.drawable.shape_layer_e02727_ffffff : 0);
        tvRole.setTextColor(isSelect ? getContext().getColor(R.color.COLOR_E02727) : getContext().getColor(R.color.COLOR_666666));
    }
}
