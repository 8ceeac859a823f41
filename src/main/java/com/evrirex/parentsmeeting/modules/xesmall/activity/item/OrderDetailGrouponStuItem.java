/*
 * Binds one participant of a group-buy order detail: a marker for the group master, the name, a
 * paying status label and a circular avatar loaded through ImageLoader with a default header
 * placeholder.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailGrouponEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class OrderDetailGrouponStuItem implements AdapterItemInterface<OrderDetailGrouponEntity.StuInfo> {
    private View stuIsMaster;
    private ImageView stuAvatar;
    private TextView stuName;
    private TextView stuPayStatus;

    @Override
    public int getLayoutResId() {
        return R.layout.item_order_groupon_stu;
    }

    @Override
    public void initViews(View rootView) {
        stuIsMaster = rootView.findViewById(R.id.iv_order_list_groupon_stu_is_master);
        stuAvatar = (ImageView) rootView.findViewById(R.id.iv_order_list_groupon_stu_avatar);
        stuName = (TextView) rootView.findViewById(R.id.tv_order_list_groupon_stu_name);
        stuPayStatus = (TextView) rootView.findViewById(R.id.tv_order_list_groupon_stu_pay_status);
    }

    @Override
    public void updateViews(OrderDetailGrouponEntity.StuInfo model, int position, Object payload) {
        String name = model.getName();
        // Each check sets visibility both ways, so a recycled row never keeps the previous
        // participant's marker, name or status.
        if (model.isGroupMaster()) {
            stuIsMaster.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the space the marker takes in the layout.
            stuIsMaster.setVisibility(View.INVISIBLE);
        }
        // An empty or null name hides the view but keeps its space.
        if (!TextUtils.isEmpty(name)) {
            stuName.setText(name);
            stuName.setVisibility(View.VISIBLE);
        } else {
            stuName.setVisibility(View.INVISIBLE);
        }

        // The status is shown only while the participant is paying; otherwise the view is hidden
        // but its text is not cleared.
        if (model.isPaying()) {
            stuPayStatus.setText("支付中");
            stuPayStatus.setVisibility(View.VISIBLE);
        } else {
            stuPayStatus.setVisibility(View.INVISIBLE);
        }

        // The placeholder drawable stands in for the avatar until the image at the path loads.
        ImageLoader.with(stuAvatar.getContext())
                .placeHolder(R.drawable.xesmall_groupon_def_header)
                .load(model.getAvatarPath())
                .asCircle()
                .into(stuAvatar);

    }

    @Override
    public void bindListener() {

    }
}
