/*
 * Builds and shows the bottom popup that lists service entries on the course detail page, and
 * reports clicks and shows to analytics. The constructor inflates the content view and wires the
 * list and cancel button once; setDataAndShow must then be called to fill the adapter and create a
 * fresh BlurPopupWindow each time. A row tap goes through an inner handler that opens the row's
 * URL for a result and records the click, then closes the popup and tells the outside listener.
 * The hasDismissed flag, shared by code-driven closing and the popup's dismiss callback, lets a
 * close not started here be reported as a tap on the mask.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangMallFragment;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailBottomMsg;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.xutils.common.util.DensityUtil;

/**
 * 素养课详情页，服务按钮点击出的弹窗
 */
public class SuYangDetailBottomServicePager {

    private RecyclerView rvRegister;
    private TextView tvCancel;
    private View root;
    private Context context;


    /**
     * Replaced on each setDataAndShow call and null until the first one, which is why
     * dismissPopupWindow checks it.
     */
    private BlurPopupWindow popupWindow;

    /**
     * Request code used when opening a row's URL, so the hosting activity can match the returned
     * result.
     */
    public static final int REQUEST_CODE = 16;
    public static final int SERVICE_TYPE = 11;

    final int source;
    /**
     * Set true just before the code closes the popup and reset to false on each show; the dismiss
     * callback reads it to tell a code-driven close from an outside tap.
     */
    private boolean hasDismissed;
    /**
     * Passed as the type to onDismiss; only DISMISS_CANCEL_OUTSIDE is checked, and any other value
     * is logged as the cancel button.
     */
    public static final int DISMISS_CANCEL_OUTSIDE = 5;
    private static final int DISMISS_CANCEL_BTN = 4;
    private RegisterAdapter adapter;

    /**
     * Shared analytics fields from the last setDataAndShow; when null or empty, no click events
     * are sent.
     */
    private Map<String, Object> mBuryPublicParams;

    private final SuYangMallFragment.OnServiceItemClickListener onServiceItemClickListener;

    /**
     * Default handler behind the listener field: opens the URL and logs the click, and logs which
     * way the popup was cancelled.
     */
    private final OnItemClickListener bottomServiceListener = new OnItemClickListener() {
        @Override
        public void onClick(String title, int source, String url, int type) {
            // A row with an empty URL neither opens anything nor sends a click event.
            if (!TextUtils.isEmpty(url)) {
                // The context must be an Activity, because it is cast here to start the scheme for
                // a result.
                SchemeUtils.openSchemeForResult((Activity) context, null, 0, url, REQUEST_CODE);
                buryClick(title);
            }
        }

        @Override
        public void onDismiss(int source, int type) {
            if (type == DISMISS_CANCEL_OUTSIDE) {
                buryClick("点击蒙层取消");
            } else {
                buryClick("点击取消");
            }
        }
    };

    public SuYangDetailBottomServicePager(Context context, int source, SuYangMallFragment.OnServiceItemClickListener onServiceItemClickListener) {
        this.onServiceItemClickListener = onServiceItemClickListener;
        this.context = context;
        // Inflated with no parent, so the popup window supplies the layout params later.
        this.root = LayoutInflater.from(context).inflate(R.layout.pager_suyang_detail_service_pop, null);
        rvRegister = this.root.findViewById(R.id.rv_register);
        tvCancel = this.root.findViewById(R.id.tv_register_cancel);
        this.source = source;


        rvRegister.setLayoutManager(new LinearLayoutManager(this.root.getContext()));
        adapter = new RegisterAdapter();
        rvRegister.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first sets hasDismissed, so the popup's dismiss callback does not also
                // report an outside tap; the cancel is then logged once as the button case, and
                // the outside listener gets the fixed title selectquit with type 0.
                dismissPopupWindow();
                onDismiss(source, DISMISS_CANCEL_BTN);
                if (onServiceItemClickListener != null) {
                    onServiceItemClickListener.onClick("selectquit", 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 弹窗点击上报
     */
    private void buryClick(String type) {
        // Each event copies the shared fields into a new map, so the shared map is not modified,
        // and then adds which option was picked.
        if (!XesEmptyUtils.isEmpty(mBuryPublicParams)) {
            HashMap<String, Object> buryData = new HashMap<>();
            buryData.putAll(mBuryPublicParams);
            buryData.put("kefutanchuang_type", type);
            XrsBury.clickBury4id("click_08_56_053", GSONUtil.GsonString(buryData));
        }
    }

    /**
     * Must run after construction and before any row can be tapped; this source argument reaches
     * rows and outside-tap reporting, while the cancel button keeps the source given to the
     * constructor.
     */
    public void setDataAndShow(List<CourseDetailBottomMsg.ServiceInfo> infoList, final int source, Map<String, Object> mBuryPublicParams) {
        this.hasDismissed = false;
        this.mBuryPublicParams = mBuryPublicParams;
        // Rows get a wrapper that runs the default open-and-log handler, then closes the popup,
        // then passes the title and type to the outside listener; its own onDismiss does nothing,
        // because dismiss reporting goes through the listener field.
        adapter.setItems(infoList, source, mBuryPublicParams, new OnItemClickListener() {
            @Override
            public void onClick(String title, int source, String url, int type) {
                if (bottomServiceListener != null) {
                    bottomServiceListener.onClick(title, source, url, type);
                }
                dismissPopupWindow();
                //服务按钮实际点击
                if (SuYangDetailBottomServicePager.this.onServiceItemClickListener != null) {
                    SuYangDetailBottomServicePager.this.onServiceItemClickListener.onClick(title, type);
                }
            }

            @Override
            public void onDismiss(int source, int type) {
            }
        });

        //创建弹窗
        this.popupWindow = new BlurPopupWindow.Builder((Activity) this.root.getContext())
                .setShowAtLocationType(1)
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                .setContentView(this.root)
                .setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        //非主动关闭时按点击蒙层取消处理
                        if (!hasDismissed) {
                            SuYangDetailBottomServicePager.this.onDismiss(source, DISMISS_CANCEL_OUTSIDE);
                        }
                    }
                })
                .show(this.root);
    }

    private void dismissPopupWindow() {
        this.hasDismissed = true;
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Routes through the listener field, which holds the default handler, so every dismiss
     * reported here is logged by bottomServiceListener.
     */
    private void onDismiss(int source, int type) {
        if (listener != null) {
            listener.onDismiss(source, type);
        }
    }

    /**
     * Declared after bottomServiceListener so that field is already set when this one is
     * initialized, because field initializers run in textual order.
     */
    private OnItemClickListener listener = bottomServiceListener;

    //服务下点击监听
    public interface OnItemClickListener {
        void onClick(String title, int source, String url, int type);

        void onDismiss(int source, int type);
    }

    public static class RegisterViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView tag;
        private TextView tv_sub_title;

        public RegisterViewHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.item_xesmall_suyang_detail_service, container, false));
            this.title = itemView.findViewById(R.id.tv_register_title);
            this.tag = itemView.findViewById(R.id.tv_register_tag);
            this.tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
        }

        /**
         * Rows are recycled, so each optional view is set both ways, and a null entry clears the
         * old click listener instead of keeping the previous row's listener.
         */
        public void setData(final CourseDetailBottomMsg.ServiceInfo popInfo, boolean notFirst, final int source, final OnItemClickListener listener) {
            if (popInfo != null) {
                this.title.setText(popInfo.getTitle());

                if (!TextUtils.isEmpty(popInfo.getSubTitle())) {
                    tv_sub_title.setVisibility(View.VISIBLE);
                    tv_sub_title.setText(popInfo.getSubTitle());
                } else {
                    tv_sub_title.setVisibility(View.GONE);
                }

                this.setTag(popInfo.getHotName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the row's title, jump URL and type, together with the source
                            // supplied by the adapter.
                            listener.onClick(popInfo.getTitle(), source, popInfo.getJumpUrl(), popInfo.getType());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                itemView.setOnClickListener(null);
            }
        }

        private void setTag(String tagStr) {
            if (TextUtils.isEmpty(tagStr)) {
                this.tag.setVisibility(View.GONE);
            } else {
                this.tag.setVisibility(View.VISIBLE);
                this.tag.setText(tagStr);
            }
        }
    }

    public static class RegisterAdapter extends RecyclerView.Adapter<RegisterViewHolder> {
        //间距
        private int dp_8 = DensityUtil.dip2px(8);

        private List<CourseDetailBottomMsg.ServiceInfo> items = new ArrayList<>();
        private OnItemClickListener listener;
        private Map<String, Object> buryPublicParams;
        private int source;

        /**
         * Copies into the adapter's own list; a null or empty argument just leaves the list empty,
         * and the whole list is then redrawn.
         */
        public void setItems(List<CourseDetailBottomMsg.ServiceInfo> items, int source, Map<String, Object> buryPublicParams, OnItemClickListener listener) {
            this.items.clear();
            if (XesEmptyUtils.isNotEmpty(items)) {
                this.items.addAll(items);
            }

            this.listener = listener;
            this.buryPublicParams = buryPublicParams;
            this.source = source;
            notifyDataSetChanged();
        }

        @Override
        public RegisterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RegisterViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RegisterViewHolder holder, int position) {
            holder.setData(items.get(position), position != 0, source, listener);
            // Runs on every bind, so a row scrolled back into view or rebound after
            // notifyDataSetChanged sends another show event.
            buryShowItem(items.get(position).getTitle());
            // Both margin branches are needed because a recycled holder may still carry the margin
            // from its previous position.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                mlp.topMargin = 0;
            } else {
                mlp.topMargin = dp_8;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 服务按钮弹窗，item show监听
         */
        private void buryShowItem(String title) {

            if (!XesEmptyUtils.isEmpty(buryPublicParams)) {
                HashMap<String, Object> buryData = new HashMap<>();
                buryData.putAll(buryPublicParams);
                buryData.put("kefutanchuang_type", title);
                XrsBury.clickBury4id("show_08_56_053", GSONUtil.GsonString(buryData));
            }
        }
    }
}
