package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDialogEntity.PopInfoEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名、加入购物车前的选项弹窗
 * <p>
 * Lists the choices the server offers before adding the course to the cart or signing up (the
 * dialog's origin). A chosen row hands the page its title, the origin, its jump url (empty when
 * the page should go on with the origin's own action) and the class group to sign up for. A
 * dismissal without a choice reports "点击取消" or, for a tap on the mask, "点击蒙层取消".
 */
public class CourseDetailNewRegisterPager {

    /**
     * onClick: a row was chosen; onDismiss: the dialog closed without a choice.
     */
    public interface OnItemClickListener {
        void onClick(String title, int dialogOrigin, String jumpUrl, int groupId);

        void onDismiss(String title, int dialogOrigin, int groupId);
    }

    private static final String DISMISS_CANCEL_BTN = "点击取消";
    private static final String DISMISS_CANCEL_OUTSIDE = "点击蒙层取消";

    private final View root;
    private final NewRegisterAdapter adapter;
    private final int dialogOrigin;
    private BlurPopupWindow popupWindow;
    /** Set before this class closes the popup itself, so the mask-tap report is skipped. */
    private boolean hasDismissed;
    private int groupId;
    private OnItemClickListener listener;
    private Map<String, Object> buryParams;

    public CourseDetailNewRegisterPager(Context context, int dialogOrigin) {
        this.dialogOrigin = dialogOrigin;
        root = LayoutInflater.from(context).inflate(R.layout.pager_xesmall_register, null);
        RecyclerView rvRegister = root.findViewById(R.id.rv_register);
        TextView tvCancel = root.findViewById(R.id.tv_register_cancel);
        rvRegister.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewRegisterAdapter();
        rvRegister.setAdapter(adapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (listener != null) {
                    listener.onDismiss(DISMISS_CANCEL_BTN, CourseDetailNewRegisterPager.this.dialogOrigin, groupId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the rows and shows the dialog from the bottom of the page. buryParams are reported with
     * each row shown.
     */
    public void setDataAndShow(List<PopInfoEntity> data, final int dialogOrigin, final int groupId,
                               Map<String, Object> buryParams, OnItemClickListener listener) {
        this.groupId = groupId;
        this.listener = listener;
        this.buryParams = buryParams;
        hasDismissed = false;
        adapter.setItems(data);
        popupWindow = new BlurPopupWindow.Builder((Activity) root.getContext())
                .setShowAtLocationType(BlurPopupWindow.LOCATION_BOTTOM)
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT))
                .setContentView(root)
                .setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!hasDismissed && CourseDetailNewRegisterPager.this.listener != null) {
                            CourseDetailNewRegisterPager.this.listener.onDismiss(DISMISS_CANCEL_OUTSIDE, dialogOrigin, groupId);
                        }
                    }
                })
                .show(root);
        if (data != null) {
            for (PopInfoEntity entity : data) {
                if (entity != null) {
                    buryShowItem(entity.getTitle());
                }
            }
        }
    }

    /**
     * A row was chosen: the dialog closes and the page goes on with the row.
     */
    private void onItemChosen(PopInfoEntity entity) {
        dismissPopupWindow();
        if (listener != null) {
            listener.onClick(entity.getTitle(), dialogOrigin, entity.getUrl(), groupId);
        }
    }

    private void buryShowItem(String title) {
        if (XesEmptyUtils.isEmpty(buryParams)) {
            return;
        }
        Map<String, Object> map = new HashMap<>(buryParams);
        map.put("lianbaotanchuang", title);
        XrsBury.showBury4id("show_08_56_019", GSONUtil.GsonString(map));
    }

    private void dismissPopupWindow() {
        hasDismissed = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Rows drawn like the register dialog's; a tap hands back the row itself.
     */
    private class NewRegisterAdapter extends RecyclerView.Adapter<CourseDetailRegisterPager.RegisterViewHolder> {
        private final List<PopInfoEntity> items = new ArrayList<>();

        void setItems(List<PopInfoEntity> data) {
            items.clear();
            if (XesEmptyUtils.isNotEmpty(data)) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public CourseDetailRegisterPager.RegisterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseDetailRegisterPager.RegisterViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(CourseDetailRegisterPager.RegisterViewHolder holder, int position) {
            final PopInfoEntity entity = items.get(position);
            holder.setData(entity, position != 0, dialogOrigin, new CourseDetailRegisterPager.OnItemClickListener() {
                @Override
                public void onClick(int source, String url) {
                    onItemChosen(entity);
                }

                @Override
                public void onDismiss(int source, int reason) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
