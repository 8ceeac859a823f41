/*
 * Drives the operations strip shown under the course-detail carousel from a BeltEntity. onBindData
 * splits the entity into its price, coupon and body parts, binds each to the views that
 * onCreateView looked up, and reports a show event. When the body carries an endTime, a
 * main-thread Handler re-runs mTick every second to write the remaining time into the subtitle.
 * mBody and mCounting are the state shared between binding, the tick and the attach/detach/destroy
 * callbacks, which stop and restart that tick as the view comes and goes.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BeltEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 走马灯（模板 802）：轮播下方的运营条
 * <p>
 * Shows the price part (current price, struck-through original), the coupon labels and the belt
 * body (title, and a countdown to endTime or the subtitle) over the body's background image. A tap
 * on the body opens its jump URL.
 */
public class BeltController extends TemplateController<BeltEntity> {

    /**
     * Each call builds a new controller from the context alone; the course entity, fragment and
     * lifecycle owner are ignored.
     */
    public static Factory FACTORY = new Factory<BeltController>() {
        @Override
        public BeltController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new BeltController(context);
        }
    };

    private ImageView ivBg;
    private TextView tvPrice;
    private TextView tvOriginPrice;
    private TextView tvCoupon;
    private View llBody;
    private TextView tvTitle;
    private TextView tvSubTitle;

    /**
     * Bound to the main looper so every countdown tick touches the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The body last bound; mTick reads its endTime and subTitle on each run, and attaching to the
     * window consults it to decide whether to restart the countdown.
     */
    private BeltEntity.BeltBodyEntity mBody;
    /**
     * True while a tick chain is meant to run; mTick checks it before doing anything, so a tick
     * that is already queued does nothing once counting has stopped.
     */
    private boolean mCounting;

    public BeltController(Context context) {
        super(context);
    }

    @Override
    public int getControllerId() {
        return 802;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.controller_xesmall_detail_belt, parent, false);
        ivBg = view.findViewById(R.id.iv_xesmall_detail_belt_bg);
        tvPrice = view.findViewById(R.id.tv_xesmall_detail_belt_price);
        tvOriginPrice = view.findViewById(R.id.tv_xesmall_detail_belt_origin_price);
        tvCoupon = view.findViewById(R.id.tv_xesmall_detail_belt_coupon);
        llBody = view.findViewById(R.id.ll_xesmall_detail_belt_body);
        tvTitle = view.findViewById(R.id.tv_xesmall_detail_belt_title);
        tvSubTitle = view.findViewById(R.id.tv_xesmall_detail_belt_subtitle);
        // ORs the strike-through flag into the existing paint flags so the original price is
        // crossed out without losing the other flags.
        tvOriginPrice.getPaint().setFlags(tvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View contentView, final BeltEntity data, int position) {
        if (data == null) {
            return;
        }
        bindPrice(data.getPrice());
        bindCoupon(data.getCoupon());
        bindBody(data, data.getBeltBody());
        buryShow(data);
    }

    private void bindPrice(BeltEntity.PriceEntity price) {
        if (price == null) {
            tvPrice.setVisibility(View.GONE);
            tvOriginPrice.setVisibility(View.GONE);
            return;
        }
        tvPrice.setVisibility(View.VISIBLE);
        // A group price is used only when the price is flagged as group and that price is
        // positive; for example isGroup true, groupPrice 0, resale 99 shows ¥99.
        int current = price.isGroup() && price.getGroupPrice() > 0 ? price.getGroupPrice() : price.getResale();
        tvPrice.setText("¥" + current);
        // The original price is shown only when it exceeds the price actually displayed; with
        // originPrice 199 against 99 and originalText "X" the line reads "X ¥199", and an equal or
        // lower original price is hidden.
        if (price.getOriginPrice() > current) {
            tvOriginPrice.setVisibility(View.VISIBLE);
            String text = TextUtils.isEmpty(price.getOriginalText()) ? "" : price.getOriginalText() + " ";
            tvOriginPrice.setText(text + "¥" + price.getOriginPrice());
        } else {
            tvOriginPrice.setVisibility(View.GONE);
        }
    }

    private void bindCoupon(BeltEntity.CouponEntity coupon) {
        List<CouponInfoEntity.CouponItem> list = coupon == null ? null : coupon.getList();
        if (XesEmptyUtils.isEmpty(list)) {
            tvCoupon.setVisibility(View.GONE);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Null items and items with empty titles are skipped, so a list holding only such items
        // leaves the label hidden.
        for (CouponInfoEntity.CouponItem item : list) {
            if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                if (builder.length() > 0) {
                    builder.append("  ");
                }
                builder.append(item.getTitle());
            }
        }
        tvCoupon.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
        tvCoupon.setText(builder);
    }

    private void bindBody(final BeltEntity data, final BeltEntity.BeltBodyEntity body) {
        // mBody is replaced before the old countdown is stopped, so a tick that is still queued
        // either finds counting off or reads the new body.
        mBody = body;
        stopCountDown();
        if (body == null) {
            llBody.setVisibility(View.GONE);
            ivBg.setImageDrawable(null);
            return;
        }
        llBody.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(body.getBgImg())) {
            ImageLoader.with(mContext).load(body.getBgImg()).into(ivBg);
        } else {
            ivBg.setImageDrawable(null);
        }
        tvTitle.setText(body.getTitle());
        tvTitle.setVisibility(TextUtils.isEmpty(body.getTitle()) ? View.GONE : View.VISIBLE);
        // With a positive endTime the subtitle is left to mTick, which fills it on its first run;
        // otherwise the static subtitle is shown.
        if (body.getEndTime() > 0) {
            startCountDown();
        } else {
            tvSubTitle.setText(body.getSubTitle());
            tvSubTitle.setVisibility(TextUtils.isEmpty(body.getSubTitle()) ? View.GONE : View.VISIBLE);
        }
        // The listener captures this bind's data and body, and on each tap it reports the click
        // even when there is no jump URL or the context is not an Activity.
        llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(body.getJumpUrl()) && mContext instanceof Activity) {
                    SchemeUtils.openScheme((Activity) mContext, body.getJumpUrl());
                }
                buryClick(data, body);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void buryClick(BeltEntity data, BeltEntity.BeltBodyEntity body) {
        // The body's clickId wins over the section's; with neither set, no click event is sent.
        String clickId = !TextUtils.isEmpty(body.getClickId()) ? body.getClickId() : data.getClickId();
        if (TextUtils.isEmpty(clickId)) {
            return;
        }
        // Later putAll calls overwrite earlier keys, so the precedence runs outer public params,
        // then section public params, then section click params, and finally the body's own click
        // map.
        Map<String, Object> params = new HashMap<>();
        if (data.getOutPublicParams() != null) {
            params.putAll(data.getOutPublicParams());
        }
        if (data.getPublicBuryParams() != null) {
            params.putAll(data.getPublicBuryParams());
        }
        if (data.getClickParams() != null) {
            params.putAll(data.getClickParams());
        }
        if (body.getClick() != null) {
            params.putAll(body.getClick());
        }
        XrsBury.clickBury4id(clickId, GSONUtil.GsonString(params));
    }

    @Override
    public Map<String, Object> getExtraShowParams(TemplateEntity entity) {
        // Only a BeltEntity yields extra show params, its public bury map; any other entity gets
        // null.
        if (entity instanceof BeltEntity) {
            return ((BeltEntity) entity).getPublicBuryParams();
        }
        return null;
    }

    // ---- countdown ----

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Recomputes the time left from the wall clock on every run instead of counting down a
            // stored value, so late ticks do not make the display drift.
            if (!mCounting || mBody == null) {
                return;
            }
            long left = mBody.getEndTime() - System.currentTimeMillis() / 1000;
            // Once the end time is reached the chain ends and the subtitle falls back to the
            // body's subTitle, or to "已结束" when that is empty.
            if (left <= 0) {
                mCounting = false;
                tvSubTitle.setText(TextUtils.isEmpty(mBody.getSubTitle()) ? "已结束" : mBody.getSubTitle());
                tvSubTitle.setVisibility(View.VISIBLE);
                return;
            }
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(formatLeft(left));
            // Re-posts itself one second later; startCountDown and stopCountDown are the only
            // places that begin or cut this chain.
            mHandler.postDelayed(this, 1000);
        }
    };

    private static String formatLeft(long seconds) {
        // Splits seconds into days, hours, minutes and seconds; 90061 gives 1 day, 01:01:01 and
        // the text "距结束 1天 01:01:01", while under a day the day part is dropped.
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        return "距结束 " + (days > 0 ? days + "天 " : "") + time;
    }

    private void startCountDown() {
        mCounting = true;
        // Removing any queued tick before posting keeps a single chain running even if a countdown
        // was already active; the post runs the first tick without delay.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    private void stopCountDown() {
        mCounting = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void onViewAttachedToWindow(BeltEntity data, int position, int pageStatus) {
        // Restarts the countdown after a detach stopped it; a countdown that already ended
        // restarts too, and its first tick simply rewrites the end text.
        if (mBody != null && mBody.getEndTime() > 0 && !mCounting) {
            startCountDown();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        stopCountDown();
    }

    @Override
    public void onDestory() {
        stopCountDown();
        // Also clears every other callback and message left on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
