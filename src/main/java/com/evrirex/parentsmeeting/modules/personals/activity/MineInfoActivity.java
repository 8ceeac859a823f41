/*
 * Personal-profile screen: it shows the signed-in user's cached profile and lets the user edit
 * avatar, nickname, real name, English name, sex, grade, province and city, and passport name.
 * onCreate binds views from the cached user entity (setView), then initData creates PersonalBll
 * and requests completion progress, review status and row visibility, and setListener attaches
 * handlers. Some edits open child screens for result, and onActivityResult routes those by request
 * codes 0 to 7. Other edits call PersonalBll directly; their success callbacks update the label,
 * write through UserInfoEdit to the cached entity and post EventBus events. Callbacks share
 * mIsMineInfoCompleted, reviewStatusEntity and the grade and area picker selections.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.common.display.ServicesFactory;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.login.UpdateUserGradeProvinceEvent;
import com.evrirex.common.toast.NewTaskPopupWindow;
import com.evrirex.common.toast.entity.NewTaskSnackbarEntity;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.contentcommon.dialog.HighSchoolAppGuideDialog;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.image.PhotoProcessKit;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.parentsmeeting.modules.personals.entity.CityEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.GradeInfo;
import com.evrirex.parentsmeeting.modules.personals.entity.StuNumberAndPassShowStatusEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.UsersReviewStatusEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.action.UpdateUserEvent;
import com.evrirex.parentsmeeting.modules.personals.widget.TitleRecyclerView;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ChooseListAlertDialog;
import com.evrirex.ui.toast.XesToast;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.loopview.LoopView;
import com.evrirex.ui.widget.loopview.OnItemSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Rows that register this activity as listener are dispatched in onClick by view id. The head,
 * grade, student-id and service-phone views and the picker panels get their own anonymous
 * listeners in setListener.
 */
public class MineInfoActivity extends XesBaseActivity implements View.OnClickListener {

    /**
     * Value for the updateNickName argument of updateNewTaskProgress, sent to
     * getNewTaskProgressoInfo only when the nickname has just changed.
     */
    private static final int UPDATE_NICK_NAME = 1;
    /**
     * Progress value the server returns once the profile is complete; receiving it hides the
     * progress bar and sets mIsMineInfoCompleted.
     */
    private final static int FULL_SCORE = 7;
    private final static int NO_UPDATE_NICK_NAME = 0;
    /**
     * Values for the isUploadHeadThumbnail argument; 1 is sent only right after a successful
     * avatar upload.
     */
    private static final int NO_UPDATE_AVATAR = 0;
    private static final int UPDATE_AVATAR = 1;
    /**
     * 头像照片保存目录
     */
    private File mPhotoDir = null;
    /**
     * Content Uri the camera writes to on API 30 and above, set in doTakePhoto and read in request
     * 1 of onActivityResult, where null makes the shot unrecoverable.
     */
    Uri photoOutputUri;
    /**
     * Value of from that makes finish skip the redirect to the app home.
     */
    private final static int FROM_MINE = 1;
    /**
     * Created in initData, which runs before setListener attaches the handlers that call into it.
     */
    private PersonalBll mPersonalBll;
    private ImageView ivHeadImg;
    RelativeLayout rlGrade;
    private TextView tvNickName;
    private TextView tvGrade;
    private TextView tvEnglishName;
    private TextView tvRealName;
    private TextView tvStuId;
    private RelativeLayout rlArea;
    private TextView tvArea;
    private LinearLayout llGradeSelect;
    private View tvGradeConfirm;
    private View ivGradeCancel;
    private LinearLayout llGroup;
    private LinearLayout llAreaSelect;
    private LoopView lpvProvince;
    private LoopView lpvCity;
    /**
     * Province entities and their names are parallel lists, so picker index i maps to mProvinceLst
     * index i in showCity and saveArea; the city lists mirror the children of the selected
     * province the same way.
     */
    private ArrayList<CityEntity> mProvinceLst;
    private ArrayList<CityEntity> mCityLst;
    private ArrayList<String> mProvinceNames;
    private ArrayList<String> mCityNames;
    private RelativeLayout mRlTitleBar;
    private LinearLayout mLlProgressBarContainer;
    private TextView mTvNewTaskTips;
    private RelativeLayout mRlContactMethod;
    /**
     * True once the server reports full progress or the first progress request fails; while true,
     * updateNewTaskProgress sends nothing and displayNickName shows even a default-pattern
     * nickname.
     */
    private boolean mIsMineInfoCompleted;
    private ProgressBar progressBar;
    /**
     * Nickname last shown by displayNickName; request 3 compares the editor's result with it to
     * decide whether a nickname change is reported.
     */
    private String mCurrentNickName;
    private DataLoadEntity mDataLoadEntityMain;
    /**
     * Latest review status from userReviewStatus; a review_status of 1 on avatar, nickname or real
     * name blocks editing that field. While null, nothing is blocked.
     */
    private UsersReviewStatusEntity reviewStatusEntity;
    /**
     * Grade tapped in the grade panel and the label that displays it; both are cleared whenever
     * the panel closes, so each opening starts with no selection.
     */
    private GradeEntity.Grade selectedGrade;
    private TextView lastSelectedGrade;
    private ImageView ivPassprot;
    private View mStuNumberLayout;
    private View mPassLayout;
    /**
     * tvHeadImgMantle is the overlay on the avatar that is visible while an uploaded avatar awaits
     * review.
     */
    private TextView tvReadingTips, tvPassPort, tvSex, tvHeadImgMantle;

    private View vRealNameRightIcon;
    /**
     * 性别
     */
    private ChooseListAlertDialog mSexDlg;
    /**
     * Raw helpCenterStatistics value from the JSON extra; getSourceFrom maps it to an event source
     * and getPvBuryParams sends it unchanged.
     */
    private String helpCenterSource;
    /**
     * Entry source set in parserJsonParams and compared with FROM_MINE in finish.
     */
    private int from;
    /**
     * Real-name setting from the IUpdateUserInfoDisplay service; with 1, an existing real name
     * cannot be edited from this screen. It stays 1 until the service answers.
     */
    private int isRealNameMod = 1;
    /**
     * Hint text passed to the real-name editor.
     */
    private String realNameModTips;
    /**
     * Avatar source dialog with the camera and album entries, built in onCreate.
     */
    private ChooseListAlertDialog mChooseDialog;
    /**
     * Toast text used when real-name editing is refused; onClick substitutes a built-in message if
     * this is empty.
     */
    private String realCannotTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        // Extras are read first so from and helpCenterSource are set before any event or finish
        // can use them.
        parserJsonParams();
        mRlTitleBar = findViewById(R.id.rl_app_title_main);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mDataLoadEntityMain = new DataLoadEntity(mContext);
        // First fill from cached data with the default isRealNameMod; initData runs setView again
        // after the display service answers.
        setView();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Where supported, dark status-bar icons are used and the title container is padded down
        // by the status bar height so the title is not drawn under it.
        if (XesBarUtils.supportStatusBar()) {
            XesBarUtils.setLightStatusBar(this, true);
            findViewById(R.id.rl_mine_info_title_parent).setPadding(0, XesBarUtils.getStatusBarHeight(this), 0, 0);
        }
        mChooseDialog = new ChooseListAlertDialog(this, ContextManager.getApplication(), false);
        // onItemClick receives the string resource id of the tapped entry, so the branches compare
        // against the same ids passed at the end of initInfo.
        mChooseDialog.initInfo(new ChooseListAlertDialog.OnChooseItemClickImpl() {
            @Override
            public void onItemClick(int id) {
                if (id == R.string.dialog_choose_dopickphoto) {
                    doPickPhotoAction();
                } else if (id == R.string.dialog_choose_fromalbum) {
                    try {
                        // The album opens only if the permission check passes; otherwise nothing
                        // happens. Request code 0 brings the picked image back to
                        // onActivityResult.
                        if (XesPermission.checkPermissionNoAlert(mContext, new int[]{205})) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                            intent.setType("image/*");
                            startActivityForResult(intent, 0);
                        }
                    } catch (Exception e) {
                        XesToastUtils.showToast("没有找到照片");
                    }
                }
            }
        }, R.string.dialog_choose_dopickphoto, R.string.dialog_choose_fromalbum);
        // initData must precede setListener because it creates mPersonalBll, which the listeners
        // call.
        initData();
        setListener();
    }

    /**
     * Reads the entry source. The int extra from is read first; a non-empty JSON string extra then
     * supplies helpCenterStatistics and replaces from, defaulting to 0 when the key is missing.
     * For example, an int extra of 1 with a JSON lacking from ends with from 0. Malformed JSON
     * throws before the reassignment, so the int extra value is kept and the error is only
     * printed.
     */
    private void parserJsonParams() {
        Intent intent = getIntent();
        try {
            from = intent.getIntExtra("from", 0);
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonParams = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonParams)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonParams);
                helpCenterSource = jsonObject.optString("helpCenterStatistics");
                from = jsonObject.optInt("from", 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object getPvBuryParams() {
        HashMap<String, String> params = new HashMap<>();
        // helpCenterSource is null here when no JSON extra was given.
        params.put("helpCenterSource", helpCenterSource);
        return params;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-duration event for this screen's page id.
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.me_pv_056));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The school is re-queried on every resume so changes made in the reading-info page appear
        // when the user returns.
        setClassInfo();
    }

    private void setClassInfo() {
        // The account SDK is initialised before each class-info request.
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().getClassInfo(new TalAccApiCallBack<TalAccResp.ClassInfo>() {
            @Override
            public void onSuccess(TalAccResp.ClassInfo classInfo) {
                // A null response or an empty school clears the reading row. The show event sends
                // if_write from the text actually set: 0 when cleared, 1 otherwise.
                if (classInfo == null || TextUtils.isEmpty(classInfo.school)) {
                    tvReadingTips.setText("");
                } else {
                    tvReadingTips.setText(classInfo.school);
                }
                CharSequence chars = tvReadingTips.getText();
                HashMap<String, String> map = new HashMap<>();
                map.put("if_write", TextUtils.isEmpty(chars) ? "0" : "1");
                XrsBury.showBury4id("show_05_04_012", map);
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                // On error the row is cleared and no show event is sent.
                tvReadingTips.setText("");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                String albumPath = "";
                // The album content Uri is turned into a file path; if that throws, the path stays
                // empty and the not-found toast is shown instead of cropping.
                Uri sourceUri = data.getData();
                try {
                    albumPath = XesFileUtils.getAlbumPathFromUri(sourceUri, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!XesStringUtils.isSpace(albumPath)) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("PATH", albumPath);
                    startActivityForResult(intent, 2);
                } else {
                    XesToastUtils.showToast("未在存储卡中找到这个文件");
                }
                break;
            case 1:
                // Below API 30 the camera wrote straight into mCurrentPhotoFile, whose path is
                // sent to cropping; it is null when doTakePhoto never created the file.
                if (Build.VERSION.SDK_INT < 30) {
                    if (mCurrentPhotoFile == null) {
                        XesToastUtils.showToast("获取头像失败,请重新拍照");
                        return;
                    }
                    final String p = mCurrentPhotoFile.getAbsolutePath();
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("PATH", p);
                    startActivityForResult(intent, 2);
                } else if (Build.VERSION.SDK_INT >= 30) {
                    // From API 30 the photo sits behind photoOutputUri.
                    // PhotoProcessKit.getFilePathString gets that Uri together with a new
                    // timestamp-named path in the saveImage cache folder, and that path is what
                    // goes to cropping.
                    File tempFile;
                    //图片名
                    String imageName = System.currentTimeMillis() + ".jpg";
                    //获取存放图片的文件夹
                    mPhotoDir = LoadFileUtils.geCacheFile(mContext, "saveImage");

                    //创建文件
                    tempFile = new File(mPhotoDir, imageName);
                    if (photoOutputUri == null) {
                        XesToastUtils.showToast("获取图片失败，请重新拍照");
                        return;
                    }
                    try {
                        PhotoProcessKit.getFilePathString(mContext, photoOutputUri, tempFile.getAbsolutePath());
                        final String p = tempFile.getAbsolutePath();
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("PATH", p);
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        XesToastUtils.showToast("获取图片失败，请重新拍照");
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // The cropped file path is uploaded as the new avatar.
                String path = data.getStringExtra("PATH");
                uploadThunmbnail(path);
                break;
            case 3:
                // Only a non-empty nickname that differs from mCurrentNickName is reported with
                // the nickname flag. Review status is re-fetched in every case, since the new name
                // may be under review.
                if (data != null) {
                    String nickName = data.getStringExtra("nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        if (!nickName.equals(mCurrentNickName)) {
                            updateNewTaskProgress(NO_UPDATE_AVATAR, UPDATE_NICK_NAME);
                        }
                    }
                }
                userReviewStatus();
                break;
            case 4:
                // A returned real name is shown and isRealNameMod becomes 1, so the next tap on
                // the row gives the limit toast instead of the editor. An empty result keeps the
                // arrow visible.
                if (data != null) {
                    String realName = data.getStringExtra("realName");
                    if (!TextUtils.isEmpty(realName)) {
                        tvRealName.setText(realName);
                        tvRealName.setTextColor(Color.parseColor("#212831"));
                        vRealNameRightIcon.setVisibility(View.GONE);
                        isRealNameMod = 1;
                        updateNewTaskProgress();
                    } else {
                        vRealNameRightIcon.setVisibility(View.VISIBLE);
                    }
                }
                userReviewStatus();
                break;
            case 5:
                // The English name and progress update only when the editor returned a non-empty
                // name.
                if (data != null) {
                    String englishName = data.getStringExtra("englishName");
                    if (!TextUtils.isEmpty(englishName)) {
                        tvEnglishName.setText(englishName);
                        tvEnglishName.setTextColor(Color.parseColor("#212831"));
                        updateNewTaskProgress();
                    }
                }
                break;
            case 6:
                // The grade is read back from the cached user entity, not from the result intent.
                String gradeName = UserBll.getInstance().getMyUserInfoEntity().getGradeName();
                tvGrade.setText(gradeName);
                updateNewTaskProgress();
                break;
            case 7:
                // The passport row is re-rendered from the cached entity only when data came back.
                if (data != null) {
                    initPassportView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新头部进度
     */
    private void updateNewTaskProgress() {
        updateNewTaskProgress(NO_UPDATE_AVATAR, NO_UPDATE_NICK_NAME);
    }

    /**
     * 更新头部进度
     *
     * @param isUploadHeadThumbnail 是否上传头像
     */
    private void updateNewTaskProgress(int isUploadHeadThumbnail, int updateNickName) {
        if (mIsMineInfoCompleted) {
            return;
        }
        mPersonalBll.getNewTaskProgressoInfo(isUploadHeadThumbnail, updateNickName, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // objData[0] is taken to be the progress entity.
                NewTaskSnackbarEntity snackbarEntity = (NewTaskSnackbarEntity) objData[0];
                int progress = snackbarEntity.getProgress();
                if (progress == FULL_SCORE) {
                    progressBar.setBackground(mContext.getResources().getDrawable(R.drawable.shape_studycenter_mine_setting_progress_bar_full));
                    mIsMineInfoCompleted = true;
                    mLlProgressBarContainer.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }

    /**
     * Uploads the cropped image at path. Success does not replace the avatar locally: it
     * re-fetches review status, shows the review overlay and a toast, and reports progress with
     * the avatar flag. Failure shows the server message.
     */
    private void uploadThunmbnail(String path) {
        mPersonalBll.uploadThunmbnail(path, mDataLoadEntityMain, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                userReviewStatus();
                tvHeadImgMantle.setVisibility(View.VISIBLE);
                XesToastUtils.showToast("上传成功，正在审核中，我们会尽快更新，请耐心等待");
                updateNewTaskProgress(UPDATE_AVATAR, NO_UPDATE_NICK_NAME);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesToastUtils.showToast(failMsg);
            }
        });
    }

    /**
     * Writes url into the cached user entity and reloads the avatar from that entity, with the
     * default head image as placeholder and error image. It then posts UpdateUserEvent. An empty
     * url changes nothing.
     */
    private void updateHeadImg(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        UserInfoEdit.edit(myUserInfoEntity)
                .setHeadImg(url).commit();
        ImageLoader.with(this).load(myUserInfoEntity.getHeadImg()).
                placeHolder(R.drawable.personal_default_head_img).
                error(R.drawable.personal_default_head_img).into(ivHeadImg);
        EventBus.getDefault().post(new UpdateUserEvent());
    }


    /**
     * The camera starts only when external storage reports the mounted state; otherwise a toast
     * says no storage card is available.
     */
    private void doPickPhotoAction() {
        String state = XesEnvironmentUtils.getExternalStorageState();
        if (state.equals("mounted"))
            doTakePhoto();
        else {
            XesToastUtils.showToast("没有可用的存储卡");
        }
    }

    /**
     * After the permission check passes, prepares a timestamp-named jpg in the saveImage cache
     * folder and starts the camera with request code 1. The output target depends on API level:
     * below 24 a file Uri to mCurrentPhotoFile, from 30 a MediaStore Uri kept in photoOutputUri,
     * and from 24 to 29 a file Uri with read and write grants. Any exception is reported to the
     * crash service and shown as a retry toast.
     */
    protected void doTakePhoto() {
        try {
            if (XesPermission.checkPermission(mContext, new int[]{201})) {
                //文件名
                String fileName = System.currentTimeMillis() + ".jpg";
                //获取存放图片的文件夹
                mPhotoDir = LoadFileUtils.geCacheFile(mContext, "saveImage");
                //创建文件
                mCurrentPhotoFile = new File(mPhotoDir, fileName);
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                if (Build.VERSION.SDK_INT < 24) {
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(mCurrentPhotoFile));
                } else if (Build.VERSION.SDK_INT >= 30) {
                    // getUriForFile returns null on failure, and request 1 checks photoOutputUri
                    // for that.
                    photoOutputUri = getUriForFile(this, mCurrentPhotoFile);
                    imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The folder must exist before the camera is asked to write into it.
                    if (!mPhotoDir.exists()) {
                        mPhotoDir.mkdirs();
                    }
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
                } else {
                    imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (!mPhotoDir.exists()) {
                        mPhotoDir.mkdirs();
                    }
                    imageCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(mCurrentPhotoFile));
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                ((Activity) mContext).startActivityForResult(imageCaptureIntent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XrsCrashReport.postCatchedException(e);
            XesToastUtils.showToast("设置头像失败，请重新设置");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resolves a Uri to a path. Without an authority it returns the Uri's own path, or null if
     * that is blank; otherwise it reads the MediaStore DATA column from the first row of a managed
     * query.
     */
    public String getPath(Uri uri) {
        if (XesStringUtils.isSpace(uri.getAuthority())) {
            if (!XesStringUtils.isSpace(uri.getPath())) {
                return uri.getPath();
            }
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 拍照保存的图片文件
     */
    private File mCurrentPhotoFile;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_mine_info_child_name) {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_002), getSourceFrom());
            // A nickname with review_status 1 cannot be edited; when no status has been fetched
            // yet, the editor opens.
            if (reviewStatusEntity != null) {
                UsersReviewStatusEntity.ReviewStatusEntity nickname = reviewStatusEntity.getNickname();
                if (nickname != null && 1 == nickname.getReview_status()) {
                    XesToastUtils.showToast("正在审核中，暂不能更新");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("editType", "nickName");
            intent.setClass(MineInfoActivity.this, SettingMineInfoActivity.class);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.rl_mine_info_child_real_name) {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_003), getSourceFrom());
            if (reviewStatusEntity != null && reviewStatusEntity.getRealname() != null) {
                if (reviewStatusEntity.getRealname().getReview_status() == 1) {
                    XesToastUtils.showToast("正在审核中，请耐心等待");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // Once a real name exists and isRealNameMod is 1, editing is refused with
            // realCannotTips, filled with a fixed message if empty. Otherwise the editor opens
            // with realNameModTips under request code 4.
            if (!TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getRealName()) && isRealNameMod == 1) {
                if (TextUtils.isEmpty(realCannotTips)) {
                    realCannotTips = "已到达修改上限，如需修改请联系辅导老师或在线客服。";
                }
                XesToastUtils.showToast(realCannotTips);
            } else {
                Intent intent = new Intent();
                intent.putExtra("editType", "realName");
                intent.putExtra("realNameModTips", realNameModTips);
                intent.setClass(MineInfoActivity.this, SettingMineInfoActivity.class);
                startActivityForResult(intent, 4);
            }
        } else if (v.getId() == R.id.rl_mine_info_child_english_name) {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_004), getSourceFrom());
            // A cached sex of 3 blocks the English-name editor until a sex is chosen.
            if (UserBll.getInstance().getMyUserInfoEntity().getSex() == 3) {

                new XesToast(MineInfoActivity.this).show("请先设置性别");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("editType", "englishName");
            intent.setClass(MineInfoActivity.this, SettingEnglishNameActivity.class);
            startActivityForResult(intent, 5);
        } else if (v.getId() == R.id.rl_mine_info_area) {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_006), getSourceFrom());
            showAreaSelect();
        } else if (v.getId() == R.id.rl_mine_info_child_sex) {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_011), getSourceFrom());
            showSexSelectDlg();
        } else if (R.id.rl_mine_info_child_passport == v.getId()) {
            // Editability comes from the cached entity and is sent as "1" or "0" in the click
            // event; a non-editable passport row does nothing more.
            boolean editable = isPassportEditable();
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_010), editable ? "1" : "0", getSourceFrom());
            if (editable) {
                Intent intent = new Intent();
                intent.putExtra("editType", "passport");
                intent.setClass(MineInfoActivity.this, SettingMineInfoActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (R.id.rl_mine_info_reading == v.getId()) {
            // Opens the reading-info page in the browser module, then reports whether the school
            // row currently shows text.
            Bundle bundle = new Bundle();
            final String url = "https://passport.example/touch/userInfo/readingInfo?targetCg=11";
            bundle.putString("url", url);
            EvriRexRouter.startModule(this, "/module/Browser", bundle);
            CharSequence chars = tvReadingTips.getText();
            HashMap<String, String> map = new HashMap<>();
            map.put("if_write", TextUtils.isEmpty(chars) ? "0" : "1");
            map.put("sourceFrom", getSourceFrom());
            XrsBury.clickBury4id("click_05_04_012", map);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示选择性别对话框
     */
    private void showSexSelectDlg() {
        if (mSexDlg == null) {
            mSexDlg = new ChooseListAlertDialog(MineInfoActivity.this, ContextManager.getApplication(), false);
            mSexDlg.initInfo(new ChooseListAlertDialog.OnChooseItemClickImpl() {
                @Override
                public void onItemClick(int id) {
                    int sexId = 2;
                    if (R.string.personal_mineinfo_sex_male == id) {
                        sexId = 1;
                    }
                    final int finalSexId = sexId;
                    mPersonalBll.editUserSex(sexId, mDataLoadEntityMain, new AbstractBusinessDataCallBack() {

                        @Override
                        public void onDataSucess(Object... objData) {
                            setSexText(finalSexId);
                            updateNewTaskProgress();
                            if (finalSexId == 1 || finalSexId == 2) {
                                UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity())
                                        .setSex(finalSexId).commit();
                            }
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            super.onDataFail(errStatus, failMsg);
                        }
                    });
                }
            }, R.string.personal_mineinfo_sex_male, R.string.personal_mineinfo_sex_fmale);
        }
        mSexDlg.showDialog();
    }

    /**
     * Binds views and fills them from the cached user entity. It runs from onCreate and again from
     * the display-service callback in initData, so each step must tolerate repeating: views are
     * re-found, listeners reassigned, a new title bar created and labels re-read. Empty values
     * show a grey placeholder (#878E9A) and filled values dark text (#212831).
     */
    private void setView() {
        mLlProgressBarContainer = findViewById(R.id.ll_personal_info_new_task_progress);
        mTvNewTaskTips = findViewById(R.id.tv_personal_info_new_task_tips);
        progressBar = findViewById(R.id.progress_bar_personal_info);
        findViewById(R.id.rl_mine_info_child_name).setOnClickListener(this);
        findViewById(R.id.rl_mine_info_level).setOnClickListener(this);
        findViewById(R.id.rl_mine_info_child_real_name).setOnClickListener(this);
        findViewById(R.id.rl_mine_info_child_english_name).setOnClickListener(this);
        findViewById(R.id.rl_mine_info_child_sex).setOnClickListener(this);
        findViewById(R.id.rl_mine_info_reading).setOnClickListener(this);
        tvReadingTips = findViewById(R.id.tv_mine_info_reading_tips);
        rlGrade = findViewById(R.id.rl_mine_info_grade);
        ivHeadImg = findViewById(R.id.civ_mine_info_head_img);
        tvHeadImgMantle = findViewById(R.id.tv_mine_info_head_mantle);
        tvNickName = findViewById(R.id.tv_mine_info_child_name_tip);
        tvGrade = findViewById(R.id.tv_mine_info_grade_tip);
        tvStuId = findViewById(R.id.tv_mine_info_child_account_tip);
        tvRealName = findViewById(R.id.tv_mine_info_child_real_name);
        tvEnglishName = findViewById(R.id.tv_mine_info_child_english_name);
        mStuNumberLayout = findViewById(R.id.rl_mine_info_child_account);
        mPassLayout = findViewById(R.id.rl_mine_info_child_passport);
        mRlContactMethod = findViewById(R.id.rl_personal_mine_info_contact_method);
        displayNickName();
        tvGrade.setText(UserBll.getInstance().getMyUserInfoEntity().getGradeName());
        tvEnglishName.setText(UserBll.getInstance().getMyUserInfoEntity().getEnglishName());
        if (TextUtils.isEmpty(tvEnglishName.getText())) {
            tvEnglishName.setText("请选择");
            tvEnglishName.setTextColor(Color.parseColor("#878E9A"));
        }

        vRealNameRightIcon = findViewById(R.id.iv_mine_info_child_real_name_right_crow);
        String realName = UserBll.getInstance().getMyUserInfoEntity().getRealName();
        // The real-name arrow shows when no real name exists, or when one exists but isRealNameMod
        // is not 1.
        if (TextUtils.isEmpty(realName)) {
            vRealNameRightIcon.setVisibility(View.VISIBLE);
            tvRealName.setText("请输入");
            tvRealName.setTextColor(Color.parseColor("#878E9A"));
        } else {
            tvRealName.setText(realName);
            tvRealName.setTextColor(Color.parseColor("#212831"));
            if (isRealNameMod != 1) {
                XesLog.d("MineInfo", "VISIBLE");
                vRealNameRightIcon.setVisibility(View.VISIBLE);
            } else {
                vRealNameRightIcon.setVisibility(View.GONE);
                XesLog.d("MineInfo", "gone");
            }
        }

        if (!XesStringUtils.isSpace(UserBll.getInstance().getMyUserInfoEntity().getHeadImg())) {
            ImageLoader.with(this).load(UserBll.getInstance().getMyUserInfoEntity().getHeadImg()).
                    placeHolder(R.drawable.personal_default_head_img).
                    error(R.drawable.personal_default_head_img).into(ivHeadImg);
        }
        tvSex = findViewById(R.id.tv_mine_info_child_sex);
        tvPassPort = findViewById(R.id.tv_mine_info_child_passport);
        ivPassprot = findViewById(R.id.iv_mine_info_child_passport);
        mPassLayout.setOnClickListener(this);

        setSexText(UserBll.getInstance().getMyUserInfoEntity().getSex());

        mTitleBar = new AppTitleBar(this, "个人资料");
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {

            @Override
            public void onBack() {
                MineInfoActivity.this.finish();
            }
        });
        mTitleBar.setHideBottomLine();
        rlArea = findViewById(R.id.rl_mine_info_area);
        rlArea.setOnClickListener(this);
        tvArea = findViewById(R.id.tv_mine_info_area);
        // Province and city names are joined by one space, which stays even when a part is empty.
        tvArea.setText(UserBll.getInstance().getMyUserInfoEntity().getAreaName() + " "
                + UserBll.getInstance().getMyUserInfoEntity().getCityName());

        llGradeSelect = findViewById(R.id.ll_mine_info_grade_select);
        llGroup = findViewById(R.id.ll_group_list);
        ivGradeCancel = findViewById(R.id.iv_mine_info_grade_cancel);
        tvGradeTitle = findViewById(R.id.tv_grade_title);
        tvGradeConfirm = findViewById(R.id.tv_mine_info_grade_confirm);

        llAreaSelect = findViewById(R.id.ll_mine_info_area_select);
        lpvProvince = findViewById(R.id.lpv_mine_info_province_select);
        lpvCity = findViewById(R.id.lpv_mine_info_city_select);

        // Both pickers stop at their ends instead of wrapping around.
        lpvProvince.setNotLoop();
        lpvCity.setNotLoop();
    }

    /**
     * Shows the cached nickname and stores it in mCurrentNickName. Before completion, an empty
     * name or one matching the default pattern shows the grey placeholder, so the default prefix
     * followed by six letters or digits reads as not yet set. After completion the raw name is
     * shown.
     */
    private void displayNickName() {
        String nickName = UserBll.getInstance().getMyUserInfoEntity().getNickName();
        mCurrentNickName = nickName;
        if (mIsMineInfoCompleted) {
            tvNickName.setText(nickName);
            tvNickName.setTextColor(Color.parseColor("#212831"));
            return;
        }
        boolean isDefaultNickName = isDefaultName(nickName);
        if (!TextUtils.isEmpty(nickName) && !isDefaultNickName) {
            tvNickName.setText(nickName);
            tvNickName.setTextColor(Color.parseColor("#212831"));
        } else {
            tvNickName.setText("请输入");
            tvNickName.setTextColor(Color.parseColor("#878E9A"));
        }
    }

    /**
     * The arrow is INVISIBLE rather than GONE when the passport name cannot be edited, so the text
     * keeps its position.
     */
    private void initPassportView() {
        String passportName = UserBll.getInstance().getMyUserInfoEntity().getTalName();
        boolean editable = isPassportEditable();
        tvPassPort.setText(passportName);
        ivPassprot.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isPassportEditable() {
        boolean editable = UserBll.getInstance().getMyUserInfoEntity().isTalNameEditAble();
        return editable;
    }

    /**
     * Heading of the grade panel, replaced when the grade response has a non-empty title.
     */
    private TextView tvGradeTitle;

    /**
     * 设置性别显示文本
     */
    private void setSexText(int sex) {
        tvSex.setTextColor(Color.parseColor("#878E9A"));
        String sexTip = "请选择";
        if (sex == 1) {
            tvSex.setTextColor(Color.parseColor("#212831"));
            sexTip = "男";
        } else if (sex == 2) {
            tvSex.setTextColor(Color.parseColor("#212831"));
            sexTip = "女";
        }
        tvSex.setText(sexTip);
    }

    /**
     * Applies reviewStatusEntity to the screen and skips missing parts. Avatar status 1 shows the
     * review overlay and any other status hides it. A nickname no longer at status 1 that carries
     * review data has that data written as the cached nickname, displayed, and announced with an
     * UpdateUserEvent of message 1.
     */
    private void reviewStatusUpdate() {
        if (reviewStatusEntity == null) {
            return;
        }
        UsersReviewStatusEntity.ReviewStatusEntity entity = reviewStatusEntity.getAvatar();
        if (entity != null) {
            if (entity.getReview_status() == 1) {
                tvHeadImgMantle.setVisibility(View.VISIBLE);
            } else {
                tvHeadImgMantle.setVisibility(View.GONE);
            }
        }
        UsersReviewStatusEntity.ReviewStatusEntity nickname = reviewStatusEntity.getNickname();
        if (nickname != null) {
            if ((nickname.getReview_status() != 1)) {
                if (!TextUtils.isEmpty(nickname.getReview_data())) {
                    UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity())
                            .setNickName(nickname.getReview_data()).commit();
                    displayNickName();
                    UpdateUserEvent updateUserEvent = new UpdateUserEvent();
                    updateUserEvent.setMessage(1);
                    EventBus.getDefault().post(updateUserEvent);
                }
            }
        }
    }

    /**
     * Attaches the listeners not handled in onClick. setView must have run first, since rlGrade,
     * tvGradeConfirm, tvStuId and both panels are bound there.
     */
    private void setListener() {
        findViewById(R.id.tv_mine_info_service_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_009));
                // Opens customer service with the fixed arguments shown.
                CustomServiceProvider.openCustomService(mContext, "11", "29");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rl_mine_info_head).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_001), getSourceFrom());
                // An avatar with review_status 1 blocks the source dialog.
                if (reviewStatusEntity != null) {
                    UsersReviewStatusEntity.ReviewStatusEntity avatar = reviewStatusEntity.getAvatar();
                    if (avatar != null && 1 == avatar.getReview_status()) {
                        XesToastUtils.showToast("正在审核中，暂不能更新");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                mChooseDialog.showDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rlGrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_007), getSourceFrom());
                getPersonalGradeList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvGradeConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no grade tapped, confirm only closes the panel. A grade that must jump
                // shows the high-school dialog and returns early, leaving the panel open with its
                // selection.
                if (selectedGrade != null) {
                    if (selectedGrade.isShouldJump()) {
                        getHighSchoolDialogInfo(selectedGrade.getId());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    final String idSelected = selectedGrade.getId();
                    final String school_year = String.valueOf(selectedGrade.getSchool_year());
                    final String nameSelected = selectedGrade.getName();
                    // Only the school year is sent. On success the id, name and school year go to
                    // the cache, an event announces the grade with empty province fields, and the
                    // grade tag marks the change for finish.
                    mPersonalBll.editUserGrade(school_year, mDataLoadEntityMain, new AbstractBusinessDataCallBack() {

                                @Override
                                public void onDataSucess(Object... objData) {
                                    tvGrade.setText(nameSelected);
                                    updateNewTaskProgress();
                                    UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity())
                                            .setGradeCode(idSelected).setGradeName(nameSelected)
                                            .setSchoolYear(school_year).commit();
                                    EventBus.getDefault().post(
                                            new UpdateUserGradeProvinceEvent(idSelected, "", ""));
                                    tvGrade.setTag(1);
                                }

                                @Override
                                public void onDataFail(int errStatus, String failMsg) {
                                    super.onDataFail(errStatus, failMsg);
                                    // Only errStatus 0 shows the server message.
                                    if (errStatus == 0) {
                                        XesToastUtils.showToast(failMsg);
                                    }
                                }
                            });
                }
                // Closing clears both selection fields; cancel, the backdrop and the back key do
                // the same.
                llGradeSelect.setVisibility(View.GONE);
                selectedGrade = null;
                lastSelectedGrade = null;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivGradeCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llGradeSelect.setVisibility(View.GONE);
                selectedGrade = null;
                lastSelectedGrade = null;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llGradeSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llGradeSelect.setVisibility(View.GONE);
                selectedGrade = null;
                lastSelectedGrade = null;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The student-id label only records a click event.
        tvStuId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_04_005));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        llAreaSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideAreaSelect();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.tv_mine_info_area_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideAreaSelect();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_mine_info_area_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveArea();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    /**
     * helpCenterSource "1" or "2" gives "customer"; anything else, null included, gives "default".
     */
    private String getSourceFrom() {
        String sourceFrom = "default";
        if ("1".equals(helpCenterSource) || "2".equals(helpCenterSource)) {
            sourceFrom = "customer";
        }
        return sourceFrom;
    }

    /**
     * Starts the screen's server work. The display service supplies real-name settings as at least
     * three values: the int mode, the modify tips and the refusal tips. Fewer values leave the
     * defaults, and setView re-renders either way before an UpdateUserEvent is posted. Then the
     * list fields and PersonalBll are created, and review status, completion progress and row
     * visibility are requested.
     */
    private void initData() {
        try {
            // A failure to load or call the service is only printed.
            ServicesFactory.load(IUpdateUserInfoDisplay.class).display(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    if (objData.length >= 3) {
                        isRealNameMod = (int) objData[0];
                        realNameModTips = (String) objData[1];
                        realCannotTips = (String) objData[2];
                    }
                    setView();
                    UpdateUserEvent event = new UpdateUserEvent();
                    event.setMessage(1);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProvinceLst = new ArrayList<>();
        mCityLst = new ArrayList<>();
        mProvinceNames = new ArrayList<>();
        mCityNames = new ArrayList<>();
        mPersonalBll = new PersonalBll(this);
        userReviewStatus();
        // Initial progress. A score below full shows the bar with a two-colour hint: the reward
        // text plus a space in one colour, then the reward value in another. For example, text A
        // and value B give "A B" with "A " in the first colour. A full score marks completion and
        // hides the bar, and so does a failed request. On success the nickname is re-rendered
        // because its display depends on completion.
        mPersonalBll.getNewTaskProgressoInfo(NO_UPDATE_AVATAR, NO_UPDATE_NICK_NAME, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                NewTaskSnackbarEntity snackbarEntity = (NewTaskSnackbarEntity) objData[0];
                int progress = snackbarEntity.getProgress();
                if (progress != FULL_SCORE) {
                    mIsMineInfoCompleted = false;
                    mLlProgressBarContainer.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String progressRewardText = snackbarEntity.getProgressRewardText() + " ";
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_5B6169));
                    SpannableString spannableString1 = new SpannableString(progressRewardText);
                    spannableString1.setSpan(foregroundColorSpan1, 0, progressRewardText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    String progressRewardValue = snackbarEntity.getProgressRewardValue();
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_EB002A));
                    SpannableString spannableString2 = new SpannableString(progressRewardValue);
                    spannableString2.setSpan(foregroundColorSpan2, 0, progressRewardValue.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(spannableString1);
                    builder.append(spannableString2);
                    mTvNewTaskTips.setText(builder);
                    progressBar.setProgress(progress);
                } else {
                    mLlProgressBarContainer.setVisibility(View.GONE);
                    mIsMineInfoCompleted = true;
                }
                displayNickName();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                mLlProgressBarContainer.setVisibility(View.GONE);
                mIsMineInfoCompleted = true;
            }
        });

        // The server decides whether the student-number and passport rows appear; a failure hides
        // both.
        mPersonalBll.getStuNumberAndPassCardShowStatus(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                StuNumberAndPassShowStatusEntity responseEntity = (StuNumberAndPassShowStatusEntity) objData[0];
                if (responseEntity.isShowStuid()) {
                    mStuNumberLayout.setVisibility(View.VISIBLE);
                    String stuNo = UserBll.getInstance().getMyUserInfoEntity().getTalStuNo();
                    tvStuId.setText(stuNo);
                } else {
                    mStuNumberLayout.setVisibility(View.GONE);
                }
                if (responseEntity.isShowPass()) {
                    mPassLayout.setVisibility(View.VISIBLE);
                    initPassportView();
                } else {
                    mPassLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                mStuNumberLayout.setVisibility(View.GONE);
                mPassLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stores and applies the review status. A failed request is not handled, so the previous
     * status stays.
     */
    private void userReviewStatus() {
        mPersonalBll.usersReviewStatus(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                reviewStatusEntity = (UsersReviewStatusEntity) objData[0];
                reviewStatusUpdate();
            }

        });
    }

    /**
     * 获取年级列表
     */
    private void getPersonalGradeList() {
        mPersonalBll.getPersonGradeList("" + System.currentTimeMillis(), mDataLoadEntityMain,
                new AbstractBusinessDataCallBack() {

                    @Override
                    public void onDataSucess(Object... objData) {
                        GradeInfo info = (GradeInfo)objData[0];

                        if (info != null && info.defaultGrade != null
                                && !TextUtils.isEmpty(info.defaultGrade.getId())
                                && !TextUtils.isEmpty(info.defaultGrade.getName())) {
                            String defautlGradeStrJson = JsonUtil.toJson(info.defaultGrade);
                            XesGradeUtils.saveNetDefaultGradeEntity(defautlGradeStrJson);
                        }
                        if (info != null && !TextUtils.isEmpty(info.title)) {
                            tvGradeTitle.setText(info.title);
                        }
                        List<GradeEntity> gradeList = new ArrayList<>();
                        if (info != null) {
                            gradeList = info.gradeList;
                        }
                        showGradeSelect(gradeList);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                    }
                });
    }

    /**
     * Fills the grade panel with one TitleRecyclerView per non-null group. An empty list from the
     * server falls back to the cached grade list. If that is empty too, a toast reports the
     * failure but the panel still opens. All groups share the same selection fields, so a tap in
     * any group replaces selectedGrade, and clearLastSelected unselects the previously tapped
     * label.
     */
    private void showGradeSelect(List<GradeEntity> gradeList) {
        llGroup.removeAllViews();
        List<GradeEntity> localGradeList = gradeList;
        if (XesEmptyUtils.isEmpty(localGradeList)) {
            localGradeList = UserBll.getInstance().getGradeList();
        }
        if (localGradeList != null && localGradeList.size() > 0) {
            for (int i = 0; i < localGradeList.size(); i++) {
                GradeEntity grade = localGradeList.get(i);
                if (grade == null) {
                    continue;
                }
                TitleRecyclerView titleRecyclerView = new TitleRecyclerView(mContext);
                titleRecyclerView.setGradeSelectedCallback(new GradeSelectedCallback() {
                    @Override
                    public void gradeSelected(GradeEntity.Grade grade, TextView tvGrade) {
                        selectedGrade = grade;
                        lastSelectedGrade = tvGrade;
                    }

                    @Override
                    public void clearLastSelected() {
                        if (lastSelectedGrade != null) {
                            lastSelectedGrade.setSelected(false);
                        }
                    }
                });
                titleRecyclerView.setData(grade);
                llGroup.addView(titleRecyclerView);
            }
        } else {
            XesToastUtils.showToast("年级列表信息获取失败");
        }
        llGradeSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the area panel at once. Provinces are fetched only while the list is empty, their
     * names appended and then rendered; later openings reuse them. A failed fetch shows a toast
     * and leaves the panel open and empty.
     */
    private void showAreaSelect() {
        llAreaSelect.setVisibility(View.VISIBLE);
        if (mProvinceLst == null || mProvinceLst.size() == 0) {
            mPersonalBll.getDefaultCityList(mDataLoadEntityMain, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    mProvinceLst = (ArrayList<CityEntity>) objData[0];
                    for (CityEntity entity : mProvinceLst) {
                        mProvinceNames.add(entity.getName());
                    }
                    showProvince();
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    XesToastUtils.showToast(failMsg);
                }
            });
        } else {
            showProvince();
        }
    }

    /**
     * Loads province names into the picker and moves to the cached province only when it is found
     * above index 0; index 0 or not found (-1) keeps the current position. Cities load for the
     * selected province and reload on each later scroll.
     */
    private void showProvince() {
        String areaName = UserBll.getInstance().getMyUserInfoEntity().getAreaName();
        int positionProvince = mProvinceNames.indexOf(areaName);
        lpvProvince.setItems(mProvinceNames);
        if (positionProvince > 0) {
            lpvProvince.setCurrentPosition(positionProvince);
        }
        showCity(lpvProvince.getSelectedItem());
        lpvProvince.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showCity(index);
            }
        });
    }

    /**
     * Replaces the city lists with the children of the province at index; an out-of-range index
     * does nothing. The cached city is preselected by the same above-0 rule.
     */
    private void showCity(int index) {
        if (index < 0 || index >= mProvinceLst.size()) {
            return;
        }
        mCityLst = (ArrayList<CityEntity>) mProvinceLst.get(index).getChildLst();

        mCityNames.clear();
        for (CityEntity entity : mCityLst) {
            mCityNames.add(entity.getName());
        }
        String cityName = UserBll.getInstance().getMyUserInfoEntity().getCityName();
        int positionCity = mCityNames.indexOf(cityName);
        lpvCity.setItems(mCityNames);
        if (positionCity > 0) {
            lpvCity.setCurrentPosition(positionCity);
        }
    }

    private void hideAreaSelect() {
        llAreaSelect.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (llAreaSelect.getVisibility() == View.VISIBLE) {
                    llAreaSelect.setVisibility(View.GONE);
                    return true;
                }
                if (llGradeSelect.getVisibility() == View.VISIBLE) {
                    llGradeSelect.setVisibility(View.GONE);
                    selectedGrade = null;
                    lastSelectedGrade = null;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the selected area. The request sends each entity's areacode, or an empty code when the
     * picker index is outside its list. On success the cache stores the province and city names
     * with their id fields as codes, and the grade in the response becomes the current grade. An
     * event then announces grade and province, the city areacode is saved, and the area tag marks
     * the change for finish. Both pickers go back to position 0 after success and after failure.
     */
    private void saveArea() {
        hideAreaSelect();
        final String provinceName = lpvProvince.getSelectText();
        String gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        String provinceCode = "";
        if (lpvProvince.getSelectedItem() >= 0 && mProvinceLst != null
                && mProvinceLst.size() > lpvProvince.getSelectedItem()) {
            CityEntity entity = mProvinceLst.get(lpvProvince.getSelectedItem());
            provinceCode = entity.getAreacode();
        }
        String cityCode = "";
        if (lpvCity.getSelectedItem() >= 0 && mCityLst != null && mCityLst.size() > lpvCity.getSelectedItem()) {
            CityEntity entity = mCityLst.get(lpvCity.getSelectedItem());
            cityCode = entity.getAreacode();
        }
        mPersonalBll.saveArea(gradeCode, provinceCode, cityCode, mDataLoadEntityMain, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
                int provinceIndex = lpvProvince.getSelectedItem();
                // This provinceCode shadows the outer one and holds the entity id, not the
                // areacode sent in the request.
                String provinceCode = (provinceIndex >= 0 && mProvinceLst != null && mProvinceLst.size() > provinceIndex)
                        ? mProvinceLst.get(provinceIndex).getId() : "";
                int cityIndex = lpvCity.getSelectedItem();
                CityEntity cityEntity = (cityIndex >= 0 && mCityLst != null && mCityLst.size() > cityIndex)
                        ? mCityLst.get(cityIndex) : null;
                UserInfoEdit.edit(entity).setAreaName(provinceName).setAreaCode(provinceCode)
                        .setCityName(cityEntity != null ? cityEntity.getName() : "")
                        .setCityCode(cityEntity != null ? cityEntity.getId() : "").commit();
                tvArea.setText(entity.getAreaName() + " " + entity.getCityName());
                lpvProvince.setCurrentPosition(0);
                lpvCity.setCurrentPosition(0);

                // The save response's first value is a grade, which replaces the shown and cached
                // grade.
                GradeEntity.Grade grade = (GradeEntity.Grade) objData[0];
                tvGrade.setText(grade.getName());

                updateNewTaskProgress();
                UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity())
                        .setGradeCode(grade.getId()).setGradeName(grade.getName())
                        .setSchoolYear("" + grade.getSchool_year()).commit();
                EventBus.getDefault().post(
                        new UpdateUserGradeProvinceEvent(grade.getId(), provinceCode, provinceName));
                saveCityCode(cityEntity != null ? cityEntity.getAreacode() : "");
                tvArea.setTag(1);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // Only errStatus 1 shows the network-error toast.
                if (errStatus == 1) {
                    XesToastUtils.showToast("网络错误");
                }
                lpvProvince.setCurrentPosition(0);
                lpvCity.setCurrentPosition(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void showNewTaskSnackbar(NewTaskSnackbarEntity snackbarEntity) {
        // Shows the new-task popup anchored at the contact-method row.
        NewTaskPopupWindow newTaskPopupWindow = new NewTaskPopupWindow(mContext, snackbarEntity, null);
        newTaskPopupWindow.show(mRlContactMethod, mContext, 1, 65);
    }

    /**
     * 判断是否是默认昵称
     * 默认格式为{学员+6位随机数字和字母}
     *
     * @param name 昵称
     * @return true：是默认昵称; false:不是默认昵称
     */
    private boolean isDefaultName(String name) {
        // True only for a trimmed name made of the two-character default prefix followed by
        // exactly six ASCII letters or digits. Empty or null gives false, and the prefix followed
        // by seven characters also gives false.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String regExp = "^(\\u5B66\\u5458)[0-9a-zA-Z]{6}$";
        return Pattern.matches(regExp, name.trim());
    }

    /**
     * Inner, non-static callback used by TitleRecyclerView: gradeSelected reports the tapped grade
     * and its label, and clearLastSelected asks the host to unselect the previous label.
     */
    public abstract class GradeSelectedCallback {
        public abstract void gradeSelected(GradeEntity.Grade grade, TextView tvGrade);

        public abstract void clearLastSelected();
    }

    /**
     * 保存当前用户的城市编码
     */
    private void saveCityCode(String cityCode) {
        // Stores the city areacode in shared data under the upgrade city key.
        mShareDataManager.put("user_upgrade_city_code",
                cityCode, 1);
    }

    /**
     * 获取uri，兼容7.0 拍照 uri
     */
    public static Uri getUriForFile(Context context, File file) {
        // Builds the camera output Uri for file. From API 30 it inserts a MediaStore image row
        // whose DATA column is the file path and returns that row's content Uri. From API 24 to 29
        // it returns a FileProvider Uri, and below 24 a file Uri. Any exception is printed and
        // null is returned.
        Uri uri = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    uri = getUriForFile24(context, file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private static Uri getUriForFile24(Context context, File file) {
        // The authority is the application package name plus ".fileProvider" and has to match the
        // provider declared in the manifest, or FileProvider throws.
        return FileProvider.getUriForFile(context, ContextManager.getApplication().getPackageName() + ".fileProvider", file);
    }

    private void getHighSchoolDialogInfo(final String gradeId) {
        // The guide dialog shows only when the server entity exists and asks for it; failures are
        // ignored and the grade panel stays open.
        mPersonalBll.getHighSchoolAppInfo(gradeId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                HighSchoolAppEntity entity = (HighSchoolAppEntity) objData[0];
                if (entity != null && entity.isDialogShow()) {
                    showHighSchoolDialog(entity, gradeId);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
            }
        });
    }

    private void showHighSchoolDialog(HighSchoolAppEntity entity, String gradeId) {
        HighSchoolAppGuideDialog dialog = new HighSchoolAppGuideDialog(this);
        // Passes the currently selected grade id, the tapped grade id and the fixed argument "3".
        dialog.initData(entity, XesGradeUtils.getSelectGradeId(), gradeId, "3");
        dialog.showDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Unless the screen was opened with FROM_MINE, finishing routes to the home tab when a
        // grade or area save succeeded here, which the success callbacks mark by tagging the label
        // with 1.
        if (from != FROM_MINE) {
            Object gradeTag = tvGrade.getTag();
            Object areaTag = tvArea.getTag();
            if ((gradeTag != null && ((int) gradeTag == 1)) || (areaTag != null && ((int) areaTag == 1))) {
                StartPath.start(this, "xeswangxiao://xrsApp?m=apphome&d={\"p\":{\"index\":0,\"subIndex\":0}};");
            }
        }

    }

}
