/*
 * Shows a course's coupons in a blurred popup list and lets the user claim each one. The
 * constructor builds the adapter and requests the list through CouponBll. The first successful
 * load with at least one coupon opens the popup. Each row's button asks CouponBll to claim that
 * coupon through the shared getCouponCallBack. That callback reloads the list without reopening
 * the popup. Tracking events are sent on close, for each listed coupon, and on claim clicks, using
 * the bury ids and params given to the constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CouponBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both constructors end in initData(), which uses lvCoupon. lvCoupon is only assigned in initView,
 * so initView must already have run by the time a constructor reaches initData.
 */
public class CouponListPager extends BasePager {
    ListView lvCoupon;

    TextView tvCouponTitle;
    View rlClose;

    CouponListAdapter couponListAdapter;

    String courseId;
    String mShowBuryId;
    String mClickBuryId;
    private String gradeId;
    private String subjectId;
    private String courseType;
    /**
     * Base tracking fields; each event copies them into a fresh HashMap before adding its own
     * keys, so this map itself is never modified.
     */
    private Map<String, Object> mBuryParams;

    /**
     * Passed to every CouponBll request, both the list load and each claim.
     */
    private final DataLoadEntity dataLoadEntity;
    private final CouponBll couponBll;

    /**
     * Created lazily by show() and kept afterwards, so the popup is built at most once per pager.
     */
    BlurPopupWindow mPopup;

    /**
     * Tracking-enabled variant; the bury ids and params are kept so the close, show and claim
     * events can be sent.
     */
    public CouponListPager(Context context, String courseId, String gradeId, String subjectId, String courseType, String clickBuryId, String showBuryId, Map<String, Object> buryParams) {
        super(context);
        this.courseId = courseId;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.courseType = courseType;
        this.dataLoadEntity = new DataLoadEntity(mContext);
        this.mClickBuryId = clickBuryId;
        this.mShowBuryId = showBuryId;
        this.mBuryParams = buryParams;

        this.couponBll = new CouponBll(mContext);
        initData();
    }

    /**
     * Leaves mClickBuryId, mShowBuryId and mBuryParams null. The show event then falls back to the
     * resource-string form, and the close event is skipped.
     */
    public CouponListPager(Context context, String courseId, String gradeId, String subjectId, String courseType) {
        super(context);
        this.courseId = courseId;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.courseType = courseType;
        this.dataLoadEntity = new DataLoadEntity(mContext);
        this.couponBll = new CouponBll(mContext);
        initData();
    }

    @Override
    public View initView() {
        // The minimum height is two fifths of the screen height; for example, a 1920 px screen
        // gives 1920 * 2 / 5 = 768 px.
        View view = View.inflate(mContext, R.layout.pager_course_detail_coupon, null);
        //设置最小高度
        view.findViewById(R.id.rl_course_details_coupon).setMinimumHeight(XesScreenUtils.getScreenHeight() * 2 / 5);
        lvCoupon = (ListView) view.findViewById(R.id.lv_coursedetail_coupon_description);
        tvCouponTitle = (TextView) view.findViewById(R.id.tv_course_coupon_title);
        tvCouponTitle.setText("领取优惠券");

        rlClose = view.findViewById(R.id.imgbtn_course_coupon_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                // The close event is only sent when both a click id and non-empty params were
                // supplied, so the plain constructor never sends it.
                if (!TextUtils.isEmpty(mClickBuryId) && !XesEmptyUtils.isEmpty(mBuryParams)) {
                    Map<String, Object> mData = new HashMap<>();
                    mData.putAll(mBuryParams);
                    mData.put("click_type", "取消弹层");
                    XrsBury.clickBury4id(mClickBuryId, GSONUtil.GsonString(mData));
                }
            }
        });

        return view;
    }

    /**
     * Replaces the adapter each time it runs, then loads with isShowing true so the first
     * non-empty result opens the popup.
     */
    @Override
    public void initData() {
        couponListAdapter = new CouponListAdapter(mContext, courseId, courseType, mBuryParams);
        lvCoupon.setAdapter(couponListAdapter);
        loadCouponList(true);
    }

    /**
     * isShowing decides whether a non-empty result may open the popup; reloads after a claim pass
     * false.
     */
    private void loadCouponList(final boolean isShowing) {
        couponBll.getCouponList(courseId, dataLoadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // The success payload is positional: index 0 holds the coupon list and index 1
                // holds the popup title.
                List<CouponListEntity> list = (List<CouponListEntity>) objData[0];
                String title = (String) objData[1];
                if (!TextUtils.isEmpty(title)) {
                    tvCouponTitle.setText(title);
                }
                // The list is handed to the adapter even when it is null or empty, so a failed or
                // empty reload clears the rows that were showing.
                couponListAdapter.setCouponList(list);
                // An empty or null list shows the error toast. On a reload after a claim this
                // toast shows even though the popup is already open.
                if (list != null && list.size() > 0) {
                    if (isShowing) {
                        show(mView);
                    }
                } else {
                    XesToastUtils.showToast("出了点问题，再试一次吧");
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                if (!TextUtils.isEmpty(failMsg)) {
                    XesToastUtils.showToast(failMsg);
                }
            }
        });
    }

    /**
     * Non-static so it can use the pager's couponBll, dataLoadEntity, getCouponCallBack and bury
     * ids. Its own buryParams field is stored but not read.
     */
    class CouponListAdapter extends BaseAdapter {
        private Context context;
        private List<CouponListEntity> couponListEntities;
        private final String courseId;
        private final String courseType;
        private Map<String, Object> buryParams;

        public CouponListAdapter(Context context, String courseId, String courseType, Map<String, Object> buryParams) {
            this.context = context;
            this.courseId = courseId;
            this.courseType = courseType;
            this.buryParams = buryParams;
        }

        /**
         * Sends one show event per non-null coupon on every call, and every reload after a claim
         * calls this method again.
         */
        public void setCouponList(List<CouponListEntity> couponListEntities) {
            this.couponListEntities = couponListEntities;
            if (couponListEntities != null) {
                for (int i = 0; i < couponListEntities.size(); i++) {
                    CouponListEntity couponListEntity = couponListEntities.get(i);
                    if (couponListEntity != null) {
                        // With a show id and params, every coupon sends the same payload without
                        // its id. Otherwise the event carries the course id, coupon id, course
                        // type and status.
                        if (!TextUtils.isEmpty(mShowBuryId) && !XesEmptyUtils.isEmpty(mBuryParams)) {
                            Map<String, Object> mData = new HashMap<>();
                            mData.putAll(mBuryParams);
                            XrsBury.showBury4id(mShowBuryId, GSONUtil.GsonString(mData));
                        } else {
                            XrsBury.showBury(context.getResources().getString(R.string.course_show_02_03_038), courseId,
                                    couponListEntity.getId(), courseType, couponListEntity.getStatus());
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView stays empty until the first load
            // succeeds.
            if (couponListEntities == null) {
                return 0;
            }
            return couponListEntities.size();
        }

        @Override
        public CouponListEntity getItem(int position) {
            // Not null-guarded; it is only safe for positions below getCount(), which is zero
            // while the list is null.
            return couponListEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CouponListViewHolder holder;
            // Standard view-holder reuse: a recycled row keeps its holder in the tag, so
            // findViewById runs only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list_item, parent, false);
                holder = new CouponListViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CouponListViewHolder) convertView.getTag();
            }
            // Every branch below sets every text, because a recycled row still shows the previous
            // coupon's values.
            final CouponListEntity couponListEntity = couponListEntities.get(position);
            if (couponListEntity != null) {
                String moneyStr = couponListEntity.getMoneyIcon();
                String faceStr = couponListEntity.getFaceText();
                // The face text is styled in one of three ways: it is used as is, its trailing 折
                // is shrunk, or a money icon is prepended.
                if (!TextUtils.isEmpty(faceStr)) {
                    if (TextUtils.isEmpty(moneyStr)) {
                        // The trailing 折 is drawn at 0.43 of the normal size; for example, "8.5折"
                        // keeps "8.5" full size and shrinks the last character.
                        if (faceStr.endsWith("折")) {
                            SpannableString spannableFaceStr = new SpannableString(faceStr);
                            spannableFaceStr.setSpan(new RelativeSizeSpan(0.43f), faceStr.length() - 1, faceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.faceText.setText(spannableFaceStr);
                        } else {
                            holder.faceText.setText(faceStr);
                        }
                    } else {
                        // The money icon is prepended and drawn at 0.6 size. For example, icon "¥"
                        // and face "50" give "¥50", with span range 0 to 1 covering only "¥".
                        faceStr = moneyStr + faceStr;
                        int moneyLength = moneyStr.length();
                        SpannableString spannableFaceStr = new SpannableString(faceStr);
                        spannableFaceStr.setSpan(new RelativeSizeSpan(0.6f), 0, moneyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.faceText.setText(spannableFaceStr);
                    }

                } else {
                    holder.faceText.setText("");
                }

                String reduceStr = couponListEntity.getReduceText();
                holder.reduceText.setText(TextUtils.isEmpty(reduceStr) ? "" : reduceStr);
                String nameStr = couponListEntity.getName();
                holder.nameText.setText(TextUtils.isEmpty(nameStr) ? "" : nameStr);
                String validDateStr = couponListEntity.getValidDate();
                holder.validDate.setText(TextUtils.isEmpty(validDateStr) ? "" : validDateStr);
                // Status 2 hides the button and its caption and shows the status icon. Every other
                // status shows the button and caption and hides the icon, so a recycled row never
                // mixes the two states.
                if (couponListEntity.getStatus() == 2) {
                    holder.btnText.setVisibility(View.GONE);
                    holder.getedText.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.btnText.setVisibility(View.VISIBLE);
                    holder.getedText.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    String btnStr = couponListEntity.getButtonText();
                    holder.btnText.setText(TextUtils.isEmpty(btnStr) ? "" : btnStr);
                    String getedStr = couponListEntity.getGetedText();
                    holder.getedText.setText(TextUtils.isEmpty(getedStr) ? "" : getedStr);
                }
                // A listener is attached even for status 2, so the status check inside the click
                // guards against a claim request.
                holder.btnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (couponListEntity == null) {
                            return;
                        }
                        if (couponListEntity.getStatus() == 2) {
                            return;
                        }
                        // The request is sent before the click event; the result is handled by the
                        // shared getCouponCallBack.
                        couponBll.getCouponGet(String.valueOf(couponListEntity.getId()), dataLoadEntity, getCouponCallBack);

                        //添加点击埋点
                        if (!XesEmptyUtils.isEmpty(mBuryParams)) {
                            // Unlike the close event, this sends with mClickBuryId without
                            // checking it for emptiness.
                            Map<String, Object> mData = new HashMap<>();
                            mData.putAll(mBuryParams);
                            mData.put("coupon_id", couponListEntity.getId());
                            mData.put("click_type", "领取奖学金");
                            XrsBury.clickBury4id(mClickBuryId, GSONUtil.GsonString(mData));
                        }
                    }
                });
            } else {
                // For a null entry, every field and the listener are cleared so nothing carries
                // over from the recycled row. The status icon's visibility is left unchanged.
                holder.faceText.setText("");
                holder.reduceText.setText("");
                holder.nameText.setText("");
                holder.validDate.setText("");
                holder.btnText.setText("");
                holder.getedText.setText("");
                holder.btnText.setOnClickListener(null);
            }
            return convertView;
        }

    }

    /**
     * Handles the result of any row's claim. On success its payload index 0 is the message to
     * show.
     */
    AbstractBusinessDataCallBack getCouponCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            String msg = (String) objData[0];
            if (!TextUtils.isEmpty(msg)) {
                XesToastUtils.showToast(msg);
            }
            // Reloads with isShowing false so the list and title refresh in place. show() would
            // not rebuild the popup anyway, because mPopup is already set.
            loadCouponList(false);
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            if (!TextUtils.isEmpty(failMsg)) {
                XesToastUtils.showToast(failMsg);
            }
        }
    };

    /**
     * Does nothing once mPopup exists. mContext is cast to Activity, so the pager must be built
     * with an Activity context, or the cast throws.
     */
    public void show(View view) {
        if (mPopup == null) {
            // mView is used as the popup content, while the view argument is what show() receives
            // from the builder.
            mPopup = new BlurPopupWindow.Builder((Activity) mContext).setShowAtLocationType(1).setContentView(mView).show(view);
        }
    }

    /**
     * Holds the seven views of a coupon row, looked up once when the row is inflated.
     */
    static class CouponListViewHolder {
        TextView faceText;
        TextView reduceText;
        TextView nameText;
        TextView validDate;
        TextView btnText;
        TextView getedText;
        ImageView statusIcon;

        public CouponListViewHolder(View view) {
            faceText = (TextView) view.findViewById(R.id.tv_coupon_item_facetext);
            reduceText = (TextView) view.findViewById(R.id.tv_coupon_item_reducetext);
            nameText = (TextView) view.findViewById(R.id.tv_coupon_item_name);
            validDate = (TextView) view.findViewById(R.id.tv_coupon_item_validdate);
            btnText = (TextView) view.findViewById(R.id.tv_coupon_item_btn);
            getedText = (TextView) view.findViewById(R.id.tv_coupon_getedtext);
            statusIcon = (ImageView) view.findViewById(R.id.iv_coupon_finish_icon);
        }
    }
}
