/*
 * Shows a live-class status bar with a mode label, a learned-minutes label and a detail button
 * that only appears once a study-info URL arrives. Clicking the button builds a new
 * NewCommonH5Pager, gives it a JSON config, loads the URL and attaches the pager to a container on
 * the next frame. The close button destroys and detaches that pager and logs how long it was open.
 * onOffsetChange, fed with app-bar offsets, sets the pager's bottom margin so its bottom follows
 * the visible content area. initView must run before onGetStudyInfoUrl, onModeChange or
 * onTimeChange, because those use the views it finds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.AuditClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.bll.TextLiveMsgDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;

import org.json.JSONObject;

public class AuditClassStatusPager extends BasePager {
    private final BaseLivePluginDriver pluginDriver;
    private ImageView ivMode;
    private TextView tvMode;
    private TextView tvTime;
    private View btnDetail;
    private FrameLayout flDetailContainer;
    private View vDetailClose;
    private NewCommonH5Pager mH5Pager;
    private long h5StartTime;
    private String studyInfoUrl;

    public AuditClassStatusPager(BaseLivePluginDriver pluginDriver) {
        super(pluginDriver.getLiveRoomProvider().getWeakRefContext().get());
        this.pluginDriver = pluginDriver;
    }

    /**
     * The work is posted to the container's queue so it runs after pending layout, when
     * getLocationOnScreen reflects the new offset. The listener never reads its arguments, which
     * is why the detail handler can pass null and 0.
     */
    public void onOffsetChange(final AppBarLayout appBarLayout, final int verticalOffset) {
        if (mOnGlobalLayoutListener != null && flDetailContainer != null) {
            flDetailContainer.post(new Runnable() {
                @Override
                public void run() {
                    mOnGlobalLayoutListener.onOffsetChanged(appBarLayout, verticalOffset);
                }
            });
        }
    }

    /**
     * Caches the container's last screen y and the last pager seen, and skips the work when
     * neither has changed. A new pager from the detail button makes pager differ from mH5Pager, so
     * its margin is always recalculated once.
     */
    private AppBarLayout.OnOffsetChangedListener mOnGlobalLayoutListener = new AppBarLayout.OnOffsetChangedListener() {
        int y = 0;
        NewCommonH5Pager pager;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (mH5Pager != null && flDetailContainer != null && flDetailContainer.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                flDetailContainer.getLocationOnScreen(location);
                if (location[1] == y && pager == mH5Pager) {
                    return;
                }
                y = location[1];
                pager = mH5Pager;
                View rootView = ((Activity) mContext).findViewById(android.R.id.content);
                int[] rootLocation = new int[2];
                rootView.getLocationOnScreen(rootLocation);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mH5Pager.getLayoutParams();
                if (layoutParams != null) {
                    // Worked example: container top 300, height 1500, content root top 0, height
                    // 1600 gives 300 + 1500 - 1600 = 200, so the MATCH_PARENT pager stops 200px
                    // short of the container bottom, at the root's bottom edge. With the container
                    // top at 100 the margin is 0.
                    int scrollDown = y + flDetailContainer.getHeight() - (rootLocation[1] + rootView.getHeight());
                    layoutParams.bottomMargin = scrollDown;
                    mH5Pager.setLayoutParams(layoutParams);
                }
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_livebusiness_audit_class_status, null);
        ivMode = view.findViewById(R.id.iv_audit_class_status_mode);
        tvMode = view.findViewById(R.id.tv_audit_class_status_mode);
        if (AppConfig.DEBUG) {
            tvMode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Flips the static TextLiveMsgDriver.addTestData flag and toasts its new
                    // value. Returning false leaves the long click unconsumed.
                    TextLiveMsgDriver.addTestData = !TextLiveMsgDriver.addTestData;
                    XesToastUtils.showToast("开关模拟消息：" + TextLiveMsgDriver.addTestData);
                    return false;
                }
            });
        }
        tvTime = view.findViewById(R.id.tv_audit_class_status_time);
        btnDetail = view.findViewById(R.id.tv_audit_class_status_detail);
        vDetailClose = view.findViewById(R.id.iv_audit_class_status_close);
        flDetailContainer = view.findViewById(R.id.fl_audit_class_status_detail_container);
        vDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destroys the pager, hides the container and detaches the pager. The log's time
                // field is the milliseconds since h5StartTime was set by the detail click.
                mH5Pager.onDestroy();
                flDetailContainer.setVisibility(View.GONE);
                flDetailContainer.removeView(mH5Pager);
                StableLogHashMap map = new StableLogHashMap("outRanking");
                map.put("time", "" + (System.currentTimeMillis() - h5StartTime));
                AuditClassLog.getInstance().snoInter(AuditClassLog.EVENT_TYPE_VERTICAL, "1.2", "2", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the open time that the close handler subtracts for its log.
                h5StartTime = System.currentTimeMillis();
                StableLogHashMap logHashMap = new StableLogHashMap("inRanking");
                AuditClassLog.getInstance().snoInter(AuditClassLog.EVENT_TYPE_VERTICAL, "1.1", "2", logHashMap);
                flDetailContainer.setVisibility(View.VISIBLE);
                // A fresh pager is created on every click, and the field is replaced by it.
                mH5Pager = new NewCommonH5Pager(mContext, pluginDriver.getLiveRoomProvider(), pluginDriver, false);
                JSONObject h5data = new JSONObject();
                // Builds the config passed to setData. If a put throws, the stack trace is printed
                // and setData still gets whatever keys were added before it.
                try {
                    h5data.put("h5Url", studyInfoUrl);
                    h5data.put("showBack", false);
                    h5data.put("hideRefresh", true);
                    JSONObject urlparmas = new JSONObject();
                    urlparmas.put("isApp", 1);
                    h5data.put("urlparmas", urlparmas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mH5Pager.setData(h5data);
                // The debug suffix is appended to a local copy of the URL after setData, so only
                // loadUrl sees it.
                String url = studyInfoUrl;
                if (AppConfig.DEBUG) {
                    // Example: "a?b=1" becomes "a?b=1&debug=true", while "a" becomes
                    // "a?debug=true".
                    if (url.contains("?")) {
                        url += "&debug=true";
                    } else {
                        url += "?debug=true";
                    }
                }
                mH5Pager.loadUrl(url);
                mH5Pager.setHasLoadComplete(false);
                // Attaching in a post runs after the visibility change. The pager is detached from
                // any earlier parent first, because addView rejects a child that already has one.
                // Index 0 puts it beneath the container's existing children. The onOffsetChange
                // call then sets its bottom margin at once.
                flDetailContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) mH5Pager.getParent();
                        if (parent != null) {
                            parent.removeView(mH5Pager);
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        flDetailContainer.addView(mH5Pager, 0, params);
                        onOffsetChange(null, 0);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    public void onGetStudyInfoUrl(String url) {
        // The URL is stored for later detail clicks, and the button is revealed only here.
        this.studyInfoUrl = url;
        btnDetail.setVisibility(View.VISIBLE);
    }

    /**
     * in-class：主讲授课<br>
     * in-training：班主任授课<br>
     * notBegin：课程暂未开始<br>
     * finish：课程已结束<br>
     */
    public void onModeChange(String mode) {
        // Maps the mode to an index from 0 to 3. Any string not listed leaves -1, so neither
        // switch matches and the label keeps its previous text.
        int resInt = -1;
        switch (mode) {
            case "in-class":
                resInt = 0;
                break;
            case "in-training":
                resInt = 1;
                break;
            case "notBegin":
                resInt = 2;
                break;
            case "finish":
                resInt = 3;
                break;
        }
        switch (resInt) {
            case 0:
                tvMode.setText("主讲授课");
                break;
            case 1:
                tvMode.setText("班主任授课");
                break;
            case 2:
                tvMode.setText("课程暂未开始");
                break;
            case 3:
                tvMode.setText("课程已结束");
                break;
        }
    }

    public void onTimeChange(String learnMin) {
        // Null or empty input leaves the previous text in place. Otherwise the minutes are wrapped
        // into the label.
        if (!TextUtils.isEmpty(learnMin)) {
            tvTime.setText("(已学习" + learnMin + "分钟)");
        }
    }
}
