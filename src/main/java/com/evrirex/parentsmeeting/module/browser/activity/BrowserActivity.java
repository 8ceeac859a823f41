/*
 * Hosts an AreaWebView as the whole content of the screen and passes activity results and back
 * presses on to it. The static openBrowser overloads and startCourseDetail delegate straight to
 * AreaWebView's static methods, so callers can start a browser through the activity class. The
 * instance methods for reader, native video and keyboard callbacks let other code reach the view
 * through the activity. Each of them does nothing while the view field is null. The current page
 * URI is reported as the page-view tracking parameters.
 */
package com.evrirex.parentsmeeting.module.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.module.browser.view.AreaWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过内部webview打开网页
 */
public class BrowserActivity extends XesBaseActivity {
    /**
     * Created in onCreate. It stays null until then, which is why every forwarding method checks
     * it first.
     */
    public AreaWebView areaWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaWebView = new AreaWebView(this);
        setContentView(areaWebView);
        areaWebView.loadUrl("");
    }

    /**
     * The result goes to the web view after the base class has handled it, so the view can finish
     * flows it started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (areaWebView != null) {
            areaWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each openBrowser overload and startCourseDetail is a pass-through, so any change in launch
     * behaviour belongs in AreaWebView.
     */
    public static void openBrowser(Intent intent, Context context) {
        AreaWebView.openBrowser(intent, context);
    }

    public static void openBrowser(Context context, String url) {
        AreaWebView.openBrowser(context, url);
    }

    public static void openBrowser(Activity activity, String url, int cancel, int type) {
        AreaWebView.openBrowser(activity, url, cancel, type);
    }

    public static void openBrowser(Context context, String url, Bundle bundle) {
        AreaWebView.openBrowser(context, url, bundle);
    }


    public static void openBrowser(Context context, String url, boolean rightImageVisibaly) {
        AreaWebView.openBrowser(context, url, rightImageVisibaly);
    }

    public static void openBrowser(Context context, String url, boolean rightImageVisibaly, String title) {
        AreaWebView.openBrowser(context, url, rightImageVisibaly, title);
    }

    public static boolean startCourseDetail(Activity context, String courseId, String courseName) {
        return AreaWebView.startCourseDetail(context, courseId, courseName);
    }


    /**
     * The page URI is wrapped in JSON under "url". If the view is missing, the result is the
     * string of an empty object. Only a JSONException falls back to the base class parameters.
     */
    @Override
    protected Object getPvBuryParams() {
        JSONObject object = new JSONObject();
        try {
            if (areaWebView != null) {
                object.put("url", areaWebView.getmUri());
            }
            return object.toString();
        } catch (JSONException e) {
            return super.getPvBuryParams();
        }
    }

    /**
     * The view decides what back does, for example going back in page history or closing. The
     * default finish happens only when there is no view.
     */
    @Override
    public void onBackPressed() {
        if (areaWebView != null) {
            areaWebView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each method below only forwards to the view and returns nothing, so calls made before
     * onCreate are silently dropped.
     */
    public void setH5ReadersCloseCallBack() {
        if (areaWebView != null) {
            areaWebView.setH5ReadersCloseCallBack();
        }
    }

    public void setH5ReadersCallBack(long timeLong, int type, String bookdeatil) {
        if (areaWebView != null) {
            areaWebView.setH5ReadersCallBack(timeLong, type, bookdeatil);
        }
    }

    public void getReaderHttpPath(String url) {
        if (areaWebView != null) {
            areaWebView.getReaderHttpPath(url);
        }
    }

    public void getReaderError(String url, String bookDetail) {
        if (areaWebView != null) {
            areaWebView.getReaderError(url, bookDetail);
        }
    }

    public void playCourseVideo(ValuableSdkBean valuableSdkBean) {
        if (areaWebView != null) {
            areaWebView.playCourseVideo(valuableSdkBean);
        }
    }

    public void getNativeVideoCallBack(int videoOper, int anInt) {
        if (areaWebView != null) {
            areaWebView.getNativeVideoCallBack(videoOper, anInt);
        }
    }


    public void getKeyboardCallBack(String eventArg, String action, String errorCallback, String successCallback, int keyboardCode) {
        if (areaWebView != null) {
            areaWebView.getKeyboardCallBack(eventArg, action, errorCallback, successCallback, keyboardCode);
        }
    }

    public void getKeyboardErrorCallBack(int keyboardCode) {
        if (areaWebView != null) {
            areaWebView.getKeyboardErrorCallBack(keyboardCode);
        }
    }
}
