/*
 * Does the work behind the web bridge. It saves an image loaded from a URL or base64 string to the
 * gallery or to a cache folder, opens a WeChat mini program, reports bar heights, and lists the
 * web view history. It also opens a share sheet and shows a one- or two-button dialog. Results go
 * back through an AbstractBusinessDataCallBack, a share listener or the bridge param's callback.
 * Besides the context, the only state is the last share fragment: share sets it and
 * onActivityResult forwards to it once and then clears it.
 */
package com.evrirex.lib.share.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WxJsBridgeApiLogic {

    private Context mContext;
    private ShareFragment shareFragment;
    /**
     * Relative folder handed to the file helper when an image is saved to the gallery.
     */
    String savePathImageDir = "parentsmeeting" + File.separator + "save_images" + File.separator;

    public WxJsBridgeApiLogic(Context context) {
        this.mContext = context;
    }

    /**
     * 构建Map
     *
     * @param key
     * @param value
     * @return
     */
    public Map<String, Object> buildSimpleMap(String key, Object value) {
        // Returns a new one-entry map; the dialog uses it to send the clicked button's index back
        // to the page.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * 保存图片到本地
     *
     * @param data
     * @param dataCallBack
     */
    public void saveImage(JSONObject data, final AbstractBusinessDataCallBack dataCallBack) {
        // The url field takes precedence over base64, and whichever non-empty string is found
        // becomes the image loader's source.
        String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = data.optString("base64");
        }
        if (TextUtils.isEmpty(url)) {
            // With neither source present, the method fails at once and loads nothing.
            dataCallBack.onDataFail(0, "no url");
            return;
        }
        ImageLoader.with(ContextManager.getContext()).load(url).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // Holds the save result so it can be set inside the try block and checked after
                // it.
                final boolean[] save = new boolean[1];
                Bitmap bitmap = XesImageUtils.drawable2Bitmap(drawable);
                int mode = data.optInt("mode");
                File file;
                // Inverts the page's mode: an absent or 0 mode becomes 1 (gallery), and any other
                // value becomes 0 (cache folder). For example, mode 2 saves to the cache folder.
                if (mode == 0) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                if (mode != 0) {
                    // 保存到相册
                    file = XesFileUtils.createOrExistsSDCardDirForFile(savePathImageDir);
                } else {
                    // 保存在私有目录下，
                    file = XesFileUtils.createOrExistsSDCardDirForFile(ContextManager.getApplication().getExternalCacheDir() + "/webSaveImg");
                }
                File currentFile = null;
                if (file != null && file.exists()) {
                    // The file is named by the current millisecond timestamp. A file already at
                    // that path is deleted below before writing.
                    String name = System.currentTimeMillis() + ".jpg";
                    // 目标文件
                    currentFile = XesFileUtils.getFileByPath(file.getPath() + File.separator + name);
                    if (currentFile != null) {
                        // 文件删除重写
                        if (currentFile.exists()) {
                            currentFile.delete();
                        }
                        try {
                            if (mode != 0) {
                                // 保存到相册
                                save[0] = saveToGallery(ContextManager.getContext(), bitmap, currentFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG, name, name);
                            } else {
                                // 保存到私有文件夹下
                                save[0] = XesImageUtils.save(bitmap, currentFile, Bitmap.CompressFormat.JPEG, true);
                            }
                        } catch (Exception e) {
                            // A thrown save reports failure and returns at once, so the check
                            // below cannot report a second failure.
                            dataCallBack.onDataFail(0, "save fail");
                            XesCrashReport.postCatchedException(e);
                            save[0] = false;
                            return;
                        }
                    }
                }
                // Success needs a target file, a true save result and the file actually present on
                // disk. The success argument is the file's path string.
                if (currentFile != null && save[0] && currentFile.exists()) {
                    // 保存成功
                    dataCallBack.onDataSucess(currentFile.getPath());
                } else {
                    dataCallBack.onDataFail(0, "save fail");
                }
                return;
            }

            @Override
            public void onFail() {
                // Loading the image failed, so nothing was written.
                dataCallBack.onDataFail(0, "load img fail");
                return;
            }
        });
    }

    /**
     * 保存图片到相册
     *
     * @param context     context
     * @param src         bitmap
     * @param currentFile file path
     * @param compFormat  compFormat
     * @param title       title
     * @param descr       descr
     * @return true when the file was saved
     */
    public static boolean saveToGallery(final Context context, Bitmap src, final String currentFile, final Bitmap.CompressFormat compFormat,
                                        final String title, final String descr) {
        // Writes the bitmap to the given path synchronously, and this result is what the method
        // returns. Gallery insertion and the media scan run later on a background pool and cannot
        // change it.
        boolean save = XesImageUtils.save(src, currentFile, compFormat, true);
        // 插入图库并通知媒体扫描，不论保存结果
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable(){
            @Override
            public void run() {
                try {
                    // insertImage adds the image to the media store under the given title and
                    // description.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            currentFile, title, descr);
                    // This first broadcast uses fromFile, which on Android N and above yields a
                    // FileProvider content URI.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(fromFile(new File(currentFile)));
                    context.sendBroadcast(intent);
                    try {
                        // On N and above the same intent is sent again with a plain file URI, so
                        // the scanner receives both forms. Below N the first broadcast already
                        // carried a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri = Uri.fromFile(new File(currentFile));
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Loger.e("图片插入图库出错.",e);
                }
            }
        });
        return save;
    }

    /**
     * Builds a plain file URI below Android N. On N and above it gets a content URI from the
     * FileProvider whose authority is the package name plus .fileprovider. The file must lie under
     * a path that provider serves, or getUriForFile throws IllegalArgumentException.
     */
    private static Uri fromFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ContextManager.getContext(), ContextManager.getApplication().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 打开微信小程序
     *
     * @param data
     * @param activity
     */
    public void openWxMiniProgram(JSONObject data, Activity activity) {
        // Copies appletId, path and programType from the page into a share entity, then launches
        // the mini program with the app's WeChat and QQ ids. Missing fields become empty strings
        // or 0.
        ShareEntity shareContent = new ShareEntity();
        shareContent.setWxMiniId(data.optString("appletId"));
        shareContent.setWxMiniPath(data.optString("path"));
        shareContent.setWxMiniProgramType(data.optInt("programType"));
        XesShare.openWXLaunchMiniProgram(activity, shareContent, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * 获取BarInfo
     *
     * @return
     */
    public Map<String, Integer> getBarInfo() {
        // The status bar height is converted from pixels to dp. If the lookup throws or returns 0,
        // it falls back to 20 dp.
        int statusBarHeight = 0;
        try {
            statusBarHeight = XesDensityUtils.px2dp(XesBarUtils.getStatusBarHeight(ContextManager.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusBarHeight == 0) {
            statusBarHeight = 20;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("stautsBarHeight", statusBarHeight);
        // Unlike the status bar value, this goes through dp2px, so it is 50 dp expressed in
        // pixels, for example 150 on a screen with 3x density.
        map.put("height", XesDensityUtils.dp2px(50));
        return map;
    }

    /**
     * 获取HisTory
     *
     * @param webView
     * @return
     */
    public List<String> getHistory(WebView webView) {
        // Copies the back-forward list and returns each entry's URL in list order, oldest first.
        // An empty history gives an empty list.
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        int size = backForwardList.getSize();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(backForwardList.getItemAtIndex(i).getUrl());
        }
        return list;
    }

    /**
     * 直接取微信H5页面的分享文字和链接。然后使用系统分享
     * type 1：图文 2:纯链接 3卡片，默认 1
     * <p>
     * 含有：
     * businessId：业务唯一标识符 : 整数 isOneKeyShare : BOOL
     * scence ：分享场景分支标识符 ：整数
     * type: 分享类型 ，整数
     * title: 标题
     * describe : 描述
     * shareURL : 网址
     * imageURL :网络图片
     * imageLocalPath ： 本地图片路径
     * iconUrl :图标urlString
     * appletsId : 小程序id
     * appletsPath : 小程序路径
     * appletsType : 小程序类型
     *
     * @param activity
     * @param data
     * @param listener
     */
    public void share(Activity activity, JSONObject data, XesShareListener listener) {
        ShareEntity shareContent = new ShareEntity();
        try {
            // type 1：图文（默认）；2:纯链接；3 卡片（图片+链接）
            int type = data.optInt("type", 1);
            shareContent.setShareType(type);
            // 填充对应字段
            shareContent.setTitle(data.optString("title"));
            shareContent.setDescription(data.optString("describe"));
            shareContent.setUrl(data.optString("shareURL"));
            shareContent.setImgUrl(data.optString("imageURL"));
            // needPreView defaults to 1 when absent.
            shareContent.setIsNeedPreView(data.optInt("needPreView", 1));
            shareContent.setImageLocalPath(data.optString("imageLocalPath"));
            shareContent.setIconUrl(data.optString("iconUrl"));
            // scence defaults to 31 when absent, and an explicit 0 is also replaced by 31, so the
            // entity never gets scene 0.
            int scence = data.optInt("scence", 31);
            if (scence == 0) {
                scence = 31;
            }
            shareContent.setShareScene(scence);
            shareContent.setBusinessId(data.optInt("businessId"));
            shareContent.setOneKeyShare(data.optBoolean("isOneKeyShare"));
            shareContent.setWxMiniId(data.optString("appletsId"));
            shareContent.setWxMiniPath(data.optString("appletsPath"));
            shareContent.setAgentKey(data.optString("agentKey"));
            shareContent.setWxMiniProgramType(data.optInt("appletsType", 0));
            shareContent.setWxMiniPageThumbImageUrl(data.optString("thumbImageURL"));
        } catch (Exception e) {
            listener.onFailed(3);
            e.printStackTrace();
        }
        // The fragment is opened, and kept for onActivityResult, only when the context given to
        // the constructor is a FragmentActivity.
        if (mContext instanceof FragmentActivity) {
            shareFragment = ShareFragment.openXesShare((FragmentActivity) mContext, shareContent, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), listener);
        }

    }

    /**
     * onActivityResult
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the fragment from the last share, then clears it so a later
        // result cannot reach the same fragment again. If no share is pending, nothing happens.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
            shareFragment = null;
        }
    }

    /**
     * showDialog
     *
     * @param activity
     * @param params
     */
    public void showDialog(Activity activity, final TalJsNativeParam params) {
        String title, message;
        int type = 0;
        String rightText = "";
        title = params.data.optString("title");
        message = params.data.optString("message");
        JSONArray items = params.data.optJSONArray("items");
        int rightIndex = 0;
        int leftIndex = 0;
        String leftText = "";
        // Two items give type 1 or 2, and one item gives type 3 or 4; the lower number is chosen
        // when the title or message is empty. Item 0 becomes the left (cancel) button and item 1
        // the right (verify) button. For example, two items with both title and message set give
        // type 2, with the right text taken from items[1].
        if (items != null && items.length() == 2) {
            rightText = items.optJSONObject(1).optString("title");
            rightIndex = items.optJSONObject(1).optInt("index");
            leftText = items.optJSONObject(0).optString("title");
            leftIndex = items.optJSONObject(0).optInt("index");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                type = 1;
            } else {
                type = 2;
            }
        } else if (items != null && items.length() == 1) {
            // With a single item it becomes the right button, while leftText stays empty and the
            // cancel index stays 0.
            rightText = items.optJSONObject(0).optString("title");
            rightIndex = items.optJSONObject(0).optInt("index");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                type = 3;
            } else {
                type = 4;
            }
        } else {
            // Any other item count, including a missing array, reports an error and leaves type at
            // 0, so no dialog is shown.
            params.callBack.error(0, "param error");
        }
        if (type != 0) {
            VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(activity, activity.getApplication(), false, type);
            verifyCancelAlertDialog.initInfo(title, message);
            verifyCancelAlertDialog.setVerifyShowText(rightText);
            // Indices are copied into final locals so the listeners can capture them. The value
            // sent is the item's index field, not its position in the array.
            final int finalVIndex = rightIndex;
            verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Completes the page callback before reporting the click to the analytics SDK.
                    params.callBack.complete(buildSimpleMap("index", finalVIndex));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            verifyCancelAlertDialog.setCancelShowText(leftText);
            final int finalCIndex = leftIndex;
            verifyCancelAlertDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    params.callBack.complete(buildSimpleMap("index", finalCIndex));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            verifyCancelAlertDialog.showDialog();
        }

    }

}
