/*
 * Help panel view that shows network quality as an icon, a label and a colour, along with "solved"
 * and "unsolved" toggle buttons. Selecting "unsolved" shows a popup centred above that button. The
 * popup's button opens the common H5 page for posting a question and closes both the popup and the
 * panel. A tap on the root background also closes the panel. Closing always goes through
 * destroyView, which asks the LiveHelpBll to remove this view and also dismisses the popup,
 * because the popup is a separate window.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.pager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.LiveHelpBll;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHelpPager extends BaseLivePluginView {

    private LiveHelpBll mBll;
    private View clRoot;
    private ImageView ivNetState;
    private TextView tvNetState;
    private View btSolve, btUnSolve;
    private PopupWindow popupWindow;


    public LiveHelpPager(Context context, LiveHelpBll bll) {
        super(context);
        mBll = bll;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_live_help_layout;
    }

    private void initView() {
        clRoot = findViewById(R.id.cl_live_help_root);
        ivNetState = (ImageView) findViewById(R.id.iv_live_help_net_state);
        tvNetState = (TextView) findViewById(R.id.tv_live_help_wifi_state);
        btSolve = findViewById(R.id.fl_live_help_solve);
        btUnSolve = findViewById(R.id.fl_live_help_unsolve);
        initListener();
    }

    /**
     * Quality bands: any value up to 3 (including 0 or negatives) shows smooth in green, 4 shows
     * good in orange, and 5 or 6 shows poor in red. Any value above 6 leaves the previous display
     * unchanged, and so does the layout default if no update has arrived yet.
     */
    public void updateNetState(int quality) {
        if (ivNetState != null && tvNetState != null) {
            if (quality <= 3) {
                ivNetState.setImageResource(R.drawable.ic_live_help_wifi_state_normal);
                tvNetState.setText("流畅");
                tvNetState.setTextColor(getResources().getColor(R.color.COLOR_0FC9A3));
            } else if (quality == 4) {
                ivNetState.setImageResource(R.drawable.ic_live_help_wifi_state_normal);
                tvNetState.setText("良好");
                tvNetState.setTextColor(getResources().getColor(R.color.COLOR_FFA61C));
            } else if (quality == 5 || quality == 6) {
                ivNetState.setImageResource(R.drawable.ic_live_help_wifi_state_normal);
                tvNetState.setText("较差");
                tvNetState.setTextColor(getResources().getColor(R.color.COLOR_E02727));
            }
        }
    }

    private void initListener() {
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks handled by the child buttons do not reach this listener, so only taps
                // outside them close the panel.
                destroyView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btSolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Solved" only flips its selected state; nothing else reacts to it.
                btSolve.setSelected(!btSolve.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btUnSolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btUnSolve.setSelected(!btUnSolve.isSelected());
                // The popup follows the button's selected state: the first tap shows it and the
                // second hides it.
                setPopVisible(btUnSolve.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    private void setPopVisible(boolean visible) {
        if (visible) {
            // The popup and its content are built once and reused until a dismissal path sets
            // popupWindow to null.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(mContext);
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_live_help_pop, null);
                View btnPostQuestion = rootView.findViewById(R.id.pop_live_help_post_question);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                btnPostQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadShowH5View("https://app.tutoring.example/polymerh5/app/#/chat?key=51", null);
                        popupWindow.dismiss();
                        destroyView();
                        popupWindow = null;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                popupWindow.setContentView(rootView);
            }
            // Window coordinates of the button. For example, a button at x=500 with width 100 and
            // a popup of width 300 gives offsetX = 500 - (300-100)/2 = 400, which centres the
            // popup over the button.
            int[] location = new int[2];
            btUnSolve.getLocationInWindow(location);
            // The content has not been laid out yet, so it is measured with UNSPECIFIED specs to
            // get its natural size before the offsets are computed.
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 弹窗显示在按钮上方并水平居中
            int offsetX = location[0] - (popupWindow.getContentView().getMeasuredWidth() - btUnSolve.getMeasuredWidth())/2;
            // Subtracting the popup height puts its bottom edge on the button's top, for example
            // y=900 with height 200 gives 700.
            int offsetY = location[1] - popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAtLocation(btUnSolve, Gravity.NO_GRAVITY, offsetX, offsetY);
        } else {
            // Dismissing also drops the instance, so the next show rebuilds the popup and its
            // click listener.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }


    /**
     * Builds the config object sent to the common H5 bridge. Because org.json removes a key when
     * it is put with a null value, passing null for arg, as the only caller does, leaves
     * "extraUrlArgs" out entirely.
     */
    private void loadShowH5View(String url, JSONObject arg) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("h5Type", LCH5Config.LIVE_HELP_POST_QUESTION);
            postData.put("h5Url", url);
            postData.put("pub", true);
            postData.put("showBack", true);
            postData.put("hideBack", false);
            postData.put("hideRefresh", false);
            postData.put("hasLoadComplete", false);
            postData.put("ratio", 2);
            postData.put("level", 500);
            postData.put("showBackDialog", false);
            postData.put("extraUrlArgs", arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), postData);
    }

    /**
     * The LiveHelpBll removes this view from the room and clears its reference. The popup is
     * dismissed here separately because removing the view does not close the popup's own window.
     */
    private void destroyView() {
        if (mBll != null)
            mBll.destroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


}
