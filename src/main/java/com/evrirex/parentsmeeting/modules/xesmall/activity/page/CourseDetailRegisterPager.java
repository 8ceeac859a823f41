/*
 * Builds a bottom blur popup that lists offer rows (a title, an optional tag and an optional HTML
 * subtitle) in a RecyclerView, and reports what the user did to a single OnItemClickListener.
 * Construct the pager once, then call setDataAndShow, which stores the listener, loads the adapter
 * and opens a new popup. Tapping a row forwards its source and url and closes the popup. The
 * cancel button closes the popup and reports reason 4, and any other dismissal reports reason 5.
 * The hasDismissed flag is set before each close done in code and cleared on each show, so the
 * popup's own dismiss callback does not also report an outside-cancel reason.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDialogEntity.PopInfoEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 利益点弹窗
 */
public class CourseDetailRegisterPager {
    /**
     * Callback that receives row taps, with the row's url, and dismissals; source is the caller's
     * value passed back unchanged.
     */
    public interface OnItemClickListener {
        void onClick(int source, String url);

        void onDismiss(int source, int reason);
    }

    /**
     * Dismiss reasons passed to onDismiss: 4 when the cancel button closed the popup, 5 when it
     * closed some other way.
     */
    private static final int DISMISS_CANCEL_BTN = 4;
    public static final int DISMISS_CANCEL_OUTSIDE = 5;
    /**
     * Source value for which rows hide the side dividers around the subtitle.
     */
    public static final int SERVICE_TYPE = 11;

    private BlurPopupWindow popupWindow;
    private View root;
    private TextView tvCancel;
    private RecyclerView rvRegister;
    private RegisterAdapter adapter;
    /**
     * Source given to the constructor; only the cancel button reports it, while row taps and
     * outside dismissals use the source passed to setDataAndShow.
     */
    final int source;
    /**
     * True once a row tap or the cancel button has closed the popup, so the popup's own dismiss
     * callback stays silent.
     */
    private boolean hasDismissed;
    private OnItemClickListener listener;

    public CourseDetailRegisterPager(Context context, int source) {
        root = LayoutInflater.from(context).inflate(R.layout.pager_xesmall_register, null);
        rvRegister = root.findViewById(R.id.rv_register);
        tvCancel = root.findViewById(R.id.tv_register_cancel);

        this.source = source;
        rvRegister.setLayoutManager(new LinearLayoutManager(root.getContext()));
        adapter = new RegisterAdapter();

        rvRegister.setAdapter(adapter);

        // Closing first sets hasDismissed before the popup's dismiss callback runs, which leaves
        // reason 4 as the only dismissal reported.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                onDismiss(source, DISMISS_CANCEL_BTN);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
           }
        });
    }

    /**
     * Can be called again to reshow the popup; each call replaces the listener and the items and
     * builds a fresh popup. The cast below requires root's context to be an Activity, or it
     * throws.
     */
    public void setDataAndShow(List<PopInfoEntity> data, final int source, final OnItemClickListener listener) {
        this.listener = listener;

        // Reset so that an outside dismissal of this new popup is reported again.
        hasDismissed = false;
        // Wraps the caller's listener so that every row tap also closes the popup; a row tap
        // reports no dismiss reason, and hasDismissed suppresses the outside one.
        adapter.setItems(data, source, new OnItemClickListener() {
            @Override
            public void onClick(int source, String url) {
                if (CourseDetailRegisterPager.this.listener != null) {
                    CourseDetailRegisterPager.this.listener.onClick(source, url);
                }
                dismissPopupWindow();
            }

            @Override
            public void onDismiss(int source, int cancelReason) {

            }
        });

        popupWindow = new BlurPopupWindow.Builder((Activity) root.getContext())
            .setShowAtLocationType(1)
            .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
            .setContentView(root)
            .setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs both for closes done in code and for outside taps; only outside taps
                    // still have hasDismissed false, and they report the source given to
                    // setDataAndShow.
                    if (!hasDismissed) {
                        CourseDetailRegisterPager.this.onDismiss(source, DISMISS_CANCEL_OUTSIDE);
                    }
                }
            })
            .show(root);
    }

    /**
     * The flag is set before dismissing because dismiss triggers the popup's dismiss callback,
     * which reads it.
     */
    private void dismissPopupWindow() {
        hasDismissed = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    private void onDismiss(int source, int cancelReason) {
        if (listener != null) {
            listener.onDismiss(source, cancelReason);
        }
    }

    /**
     * Adapter over its own copy of the rows; one listener and one source apply to every row.
     */
    public static class RegisterAdapter extends RecyclerView.Adapter<RegisterViewHolder> {
        private List<PopInfoEntity> items = new ArrayList<>();
        private OnItemClickListener listener;
        private int source;

        /**
         * Replaces the rows with a copy of result; a null or empty result leaves the list empty.
         */
        public void setItems(List<PopInfoEntity> result, int source, OnItemClickListener listener) {
            items.clear();
            if (XesEmptyUtils.isNotEmpty(result)) {
                items.addAll(result);
            }

            this.listener = listener;
            this.source = source;
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public RegisterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RegisterViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RegisterViewHolder holder, int position) {
            // Every row except the first shows the divider; for example, with three rows,
            // positions 1 and 2 show it.
            holder.setData(items.get(position), position != 0, source, listener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class RegisterViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView tag;
        private TextView discountInfo;
        private View dividerLeft;
        private View dividerRight;
        private View divider;

        public RegisterViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xesmall_register, parent, false));
            title = itemView.findViewById(R.id.tv_register_title);
            tag = itemView.findViewById(R.id.tv_register_tag);
            discountInfo = itemView.findViewById(R.id.tv_register_discount_info);

            dividerLeft = itemView.findViewById(R.id.v_register_divider_left);
            dividerRight = itemView.findViewById(R.id.v_register_divider_right);
            divider = itemView.findViewById(R.id.v_register_divider);
        }

        /**
         * A null entity only clears the click handler and leaves the text views as they were.
         */
        public void setData(final PopInfoEntity entity, boolean showDivider, final int source, final OnItemClickListener listener) {
            if (entity != null) {
                title.setText(entity.getTitle());

                setTag(entity.getLabelText());
                setDiscount(entity.getSubTitle(), source);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(source, entity.getUrl());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }

        private void setTag(String tagText) {
            if (TextUtils.isEmpty(tagText)) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(tagText);
            }
        }

        /**
         * Empty or null text hides the subtitle and both side dividers. Otherwise the subtitle is
         * parsed as HTML, and the side dividers show unless source is SERVICE_TYPE (11).
         */
        private void setDiscount(String discountText, int source) {
            if (TextUtils.isEmpty(discountText)) {
                dividerLeft.setVisibility(View.GONE);
                dividerRight.setVisibility(View.GONE);
                discountInfo.setVisibility(View.GONE);
            } else {
                if (source != SERVICE_TYPE) {
                    dividerLeft.setVisibility(View.VISIBLE);
                    dividerRight.setVisibility(View.VISIBLE);
                } else {//服务保障中心，去除横线；
                    dividerLeft.setVisibility(View.GONE);
                    dividerRight.setVisibility(View.GONE);
                }
                discountInfo.setVisibility(View.VISIBLE);
                discountInfo.setText(Html.fromHtml(discountText));
            }
        }
    }
}
