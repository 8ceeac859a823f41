/*
 * Shows a full-window warning dialog with two buttons. Each button logs its own click event id and
 * then closes the dialog, and one of them also opens an in-app web page for the current user's
 * grade. All setup is in the themed constructor: window sizing, layout inflation and listener
 * binding. The other two constructors delegate to it with the levelWarnDialog style.
 */
package com.evrirex.parentsmeeting.module.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.view.AreaWebView;

import java.net.URLEncoder;
import java.util.HashMap;

public class LevelWarnDialog extends Dialog {

    /**
     * Kept so openGradePager can still launch the browser from the creating context after the
     * dialog has been dismissed.
     */
    private Context mContext;

    public LevelWarnDialog(Context context) {
        this(context, R.style.levelWarnDialog);
    }

    /**
     * The cancelable flag and cancel listener are applied only after the themed constructor has
     * finished its full setup.
     */
    protected LevelWarnDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.levelWarnDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public LevelWarnDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // getAttributes returns the window's own parameters, and setAttributes writes them back so
        // the window applies the change. The window fills the screen, is centred, and dims what
        // lies behind it by 0.2.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.2f;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);

        setContentView(R.layout.dialog_level_warn);

        // The event id is logged first, so the click is recorded even if opening the page throws.
        // dismiss runs before openGradePager, so the dialog is already closed when the web page
        // opens.
        findViewById(R.id.tvLookLevel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XrsBury.clickBury4id("click_12_08_021",new HashMap<>());
                dismiss();
                openGradePager();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This button only logs its own event id and closes the dialog, with no navigation.
        findViewById(R.id.tvTextOkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XrsBury.clickBury4id("click_12_08_020",new HashMap<>());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The URL is the app host plus fixed query values, with the current user's grade code appended
     * last and unencoded. For example, grade code "3" gives host +
     * /town/?titleBarType=1&fromPage=TownMainEnter&grade=3.
     */
    private void openGradePager() {
        String grade = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        String headImg = UserBll.getInstance().getMyUserInfoEntity().getHeadImg();
        headImg = URLEncoder.encode(headImg);
        String url = AppConfig.HTTP_HOST_APP + "/town/?titleBarType=1&fromPage=TownMainEnter&grade=" + grade;
        AreaWebView.openBrowser(mContext, url);
    }

}
