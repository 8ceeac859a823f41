/*
 * Collects photos and at most a configured number of videos for an exploration result, along with
 * an optional title and summary, and then uploads and submits them. onCreate reads route ids from
 * a JSON extra and asks DataManager for an ExploreBaseConfig. setBaseConfig then applies the theme
 * and the media limits and restores any per-plan draft into the ImageAdapter. New photos and
 * covers come back through onActivityResult, and recorded videos come back through onNewIntent.
 * When audio evaluation applies, ExploreUploadNoSubmitService and ExtractEvaluatorTask run side by
 * side, coordinated through isUploading, isRecord, aiScoreEntity and allRequest, and whichever
 * finishes second submits; otherwise ExploreUploadService uploads and submits in one step. Drafts
 * are saved on back, on exit and on onSaveInstanceState, and are cleared once a submission
 * succeeds.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.OnSimpleDataLoadCallback;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.studycenter.VideoResult;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.widget.textView.CenterImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.modules.happyexplore.adapter.ImageAdapter;
import com.evrirex.parentsmeeting.modules.happyexplore.capture.ui.XesCaptureActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.data.DataManager;
import com.evrirex.parentsmeeting.modules.happyexplore.databinding.ActivityStudyCenterHappyExploreBinding;
import com.evrirex.parentsmeeting.modules.happyexplore.dialog.ExploreUpgradeAnimDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.dialog.HESuggestDialogView;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.DraftsEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreBaseConfig;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreCommonData;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.UpgradeAnimFinish;
import com.evrirex.parentsmeeting.modules.happyexplore.service.ExploreUploadNoSubmitService;
import com.evrirex.parentsmeeting.modules.happyexplore.service.ExploreUploadService;
import com.evrirex.parentsmeeting.modules.happyexplore.service.ExtractEvaluatorTask;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ExploreResultDrafts;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ExploreResultFilter;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ImageBeanFactory;
import com.evrirex.parentsmeeting.modules.happyexplore.util.RxViewUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.util.VideoJumpUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.SoftKeyBoardListener;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.SolveEditTextScrollClash;
import com.evrirex.parentsmeeting.widget.imagepreview.ImagePreviewActivity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGView;
import org.xutils.xutils.common.util.DensityUtil;

/**
 * 类功能描述：探究成果上传
 */
public class ExploredUploadActivity extends XesBaseActivity {

    /**
     * ShareDataManager key holding the community-sync checkbox state. initOthers reads it to set
     * the checkbox, and saveAgreementSyncState writes it on every toggle.
     */
    public static final String SP_KEY_IS_EXPLORE_AGREEMENT_SYNC = "SP_KEY_IS_EXPLORE_AGREEMENT_SYNC";
    /**
     * Result extras read in onActivityResult for REQ_CODE_EDIT_COVER. The first is the new cover's
     * local path; the second is its type, which defaults to 0 and is reported as videoCoverType in
     * reportBury.
     */
    public static final String KEY_COVER = "key_cover";
    public static final String KEY_COVER_TYPE = "key_cover_type";

    /**
     * SharedPreferences file used by parseHasShow. Each key there is stuId concatenated with
     * planId.
     */
    private static final String SP_NAME = "sp_happy_explore";
    /**
     * 拍照、录视频、编辑封面的Requestcode
     */
    public static final int REQ_CODE_TAKE_CAMERA = 24;
    /**
     * Passed to VideoJumpUtils.openVideo. onActivityResult has no case for this code; a recorded
     * video is turned into a list item in onNewIntent, from a VideoResult.
     */
    public static final int REQ_CODE_TAKE_VIDEO = 25;
    /**
     * Unlike the camera case, the cover result is handled whenever data is non-null, whatever the
     * resultCode.
     */
    public static final int REQ_CODE_EDIT_COVER = 32;
    /**
     * 默认图片数量上限
     */
    public static final int MAX_PIC_COUNT_DEFAULT = 4;
    /**
     * 默认视频数量上限
     */
    public static final int MAX_VIDEO_COUNT_DEFAULT = 1;
    private static final String SYNC_AGREEMENT_URL = "https://agreement.example/single-page/index.html#/UserAgreement";
    private ActivityStudyCenterHappyExploreBinding mBinding;
    private ImageAdapter mAdapter;
    private DataLoadEntity dataLoadEntity;
    /**
     * Replaced by baseConfig.getPicNum() in setBaseConfig. It decides when addImageItem and
     * checkItem drop or restore the add-photo tile.
     */
    private int maxPicLimitCount = MAX_PIC_COUNT_DEFAULT;
    /**
     * 视频最大数量
     */
    private int maxVideoLimitCount = MAX_VIDEO_COUNT_DEFAULT;
    /**
     * 剩余视频、照片数量
     */
    private int mLeftVideoCount;//剩余视频数量
    /**
     * Both left counts start at the config totals in setBaseConfig. They are then recomputed as
     * limit minus the adapter's count each time imageNumLiveData or videoNumLiveData emits, and
     * updateLimitText picks its message from the pair.
     */
    private int mLeftPicCount;//剩余照片数量
    /**
     * Built lazily at the size of the first loaded PAG file and then reused. Each playSwim call
     * adds one more layer to it.
     */
    private PAGComposition swimPagComposition;
    /**
     * Built on the first back-button tap and reused for later taps, so its listener is set only
     * once.
     */
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * True from startExtractAudioAndEvaluatingTask until one of the evaluator callbacks runs.
     * uploadNoSubmit checks it to decide whether to submit now or park the request in allRequest.
     */
    private boolean isRecord = false;
    /**
     * Score kept when evaluation finishes while the upload is still running. uploadNoSubmit later
     * copies it onto answers whose answerType is 2; it stays null if the evaluator timed out or
     * failed.
     */
    private SubmitAnswerRequest.AIScoreEntity aiScoreEntity = null;

    /**
     * Request parked by uploadNoSubmit when the upload finishes before evaluation. The evaluator
     * callbacks submit it, with or without a score.
     */
    private SubmitAnswerRequest allRequest = null;

    /**
     * 封面地址
     */
    private String coverLocalPath;
    /**
     * 封面类型
     */
    private int coverType = 0;
    /**
     * Read from "originId" with a default of -1, but it stays 0 when the intent carries no JSON at
     * all.
     */
    private int originId = 0;

    /**
     * Initial checkbox state, restored from SP_KEY_IS_EXPLORE_AGREEMENT_SYNC in initOthers.
     */
    private boolean isAgreementSyncChecked = false;

    /**
     * 返回参数
     */
    private ExploreBaseConfig baseConfig;
    /**
     * Created on the first suggest tap that has no remote URL, then reused, so it keeps the
     * suggest data it was built with.
     */
    private HESuggestDialogView heSuggestDialogView;
    ExtractEvaluatorTask extractEvaluatorTask;
    //路由参数
    private int courseId;
    private int cubeId;
    private int planId;
    private int classId;
    private int subjectId;
    private int gradeId;
    private int stuCouId;
    private String from;
    private int doNotOpenReport;
    private String stuId;
    /**
     * Parsed extra with stuId added. It is passed unchanged to ExploreUpgradeAnimDialog.
     */
    private JSONObject paramJson;
    /**
     * 销毁时是否跳转classpk页面
     */
    private boolean openClasspkPage = true;

    /**
     * Title and summary restored from the draft by getCacheDataFromDrafts, and written into the
     * edit fields by fillTitleDesWithCache after the config arrives.
     */
    private String titleCache;
    private String desCache;
    /**
     * True when the video tip was already shown for this stuId plus planId; only a first visit
     * shows tvSuggTipIn.
     */
    private boolean hasShow = false;
    /**
     * Caps enforced by the text watchers and shown by setEditCount. setEditCount's span offsets
     * assume a two-digit title cap and a three-digit summary cap.
     */
    private int titleMaxCount = 19;
    private int desMaxCount = 200;
    /**
     * Set 200 ms after the keyboard appears. Until then, scroll changes, including the scrollTo
     * posted on focus, do not hide the keyboard.
     */
    private boolean isKeyBoardShowed;
    /**
     * Teleprompter text, set only when the config's teleprompter isShow is 1, and handed to the
     * video recorder through VideoJumpUtils.openVideo.
     */
    private String tips;
    private String tipPinYin;
    /**
     * mShareDataManager flag marking that the swipe hint animation has already been offered once.
     */
    private String key_explore_video_tip_anim = "key_explore_video_tip_anim";

    //touchMove
    private int moveX;
    private int moveY;
    /**
     * True once a finger on etDes has moved more than editTouchSlop. While it is set,
     * onFocusChangeListener refuses focus gained from that drag.
     */
    private boolean isScrollingEdit;
    int touchDownY = 0;
    int touchDownX = 0;
    /**
     * Movement threshold of 10 dp, converted to pixels once at construction.
     */
    private int editTouchSlop = DensityUtil.dip2px(10);
    /**
     * Set by showAnimPop after a successful submission, so later saveCache calls do not write the
     * draft back.
     */
    private boolean clearDrafts;
    /**
     * Screen-scroll touch start, used to stop the hint animation after a 50 px drag.
     */
    private int outMoveX;
    private int outMoveY;
    /**
     * Guards both upload paths against a second start. It is cleared on failure, on success, or
     * when the no-submit upload hands over its request.
     */
    private boolean isUploading = false;

    /**
     * The JSON string travels under "extrakey_jsonparam". onNewIntent reads the same key, but
     * there it expects a VideoResult.
     */
    public static void start(Context context, String paramJsonString) {
        Intent intent = new Intent(context, ExploredUploadActivity.class);
        intent.putExtra("extrakey_jsonparam", paramJsonString);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is laid out behind the status and navigation bars. The statusBar view is then
        // sized to the real status bar height, so the content starts below it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_study_center_happy_explore);
        ViewGroup.LayoutParams layoutParams = mBinding.statusBar.getLayoutParams();
        layoutParams.height = XesBarUtils.getStatusBarHeight(this);
        mBinding.statusBar.setLayoutParams(layoutParams);
        // Order matters here. parseIntent must set stuId and planId before parseHasShow builds its
        // key, and initRVAndAdapter must create mAdapter before initData's callback calls
        // setBaseConfig.
        playBgm();
        parseIntent();
        parseHasShow();
        initOthers();
        initRVAndAdapter();
        initData();
        // Starts with the summary box collapsed to 94 dp and no blank space below it.
        setEditStyle(false);
    }

    private void playSwim() {
        // Loads the right-swipe hint, plays it three times from the start, and shows llPag; the
        // onAnimationEnd listener in initOthers hides it again.
        PAGFile pagFile = XesPAGFile.Load(this.mContext.getAssets(), "explore_upload/right_scroll_pag/gesture_swipe_right.pag");
        if (pagFile != null) {
            if (swimPagComposition == null) {
                swimPagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
            }
            swimPagComposition.addLayer(pagFile);
            mBinding.pagColliedView.setComposition(swimPagComposition);
            pagFile.setProgress(0);
            mBinding.pagColliedView.setRepeatCount(3);
            mBinding.llPag.setVisibility(View.VISIBLE);
            mBinding.pagColliedView.play();
        }
    }

    private void parseHasShow() {
        // The first visit stores "load" under stuId plus planId and leaves hasShow false; later
        // visits find it and set hasShow true. For example, stuId "s1" and planId 12 give the key
        // "s112"; a null stuId concatenates as "null".
        if (TextUtils.equals("load", getSpKeyValue(SP_NAME, stuId + planId))) {
            hasShow = true;
        } else {
            putSpKeyValue(SP_NAME, stuId + planId, "load");
            hasShow = false;
        }
    }

    private String getSpKeyValue(String spName, String key) {
        return getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    private void putSpKeyValue(String spName, String key, String value) {
        getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the draft when the system saves state, so the selected media and text survive the
        // activity being killed.
        saveCache();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //解析传递进来的数据
    private void parseIntent() {
        // Nothing is parsed when the extra is absent or empty. A JSONException is only logged, so
        // ids read before it keep their values and the rest stay 0.
        String paramJsonString = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(paramJsonString)) {
            try {
                paramJson = new JSONObject(paramJsonString);
                // getString also returns numbers as text, so both 12 and "12" in the JSON give 12
                // here.
                courseId = getJsonAsInt(paramJson, "courseId");
                cubeId = getJsonAsInt(paramJson, "cubeId");
                planId = getJsonAsInt(paramJson, "planId");
                // Also copied into the static ExploreCommonData fields, where other classes in the
                // module can read them.
                ExploreCommonData.courseId = courseId;
                ExploreCommonData.cubeId = cubeId;
                ExploreCommonData.planId = planId;
                classId = getJsonAsInt(paramJson, "classId");
                subjectId = getJsonAsInt(paramJson, "subjectId");
                gradeId = getJsonAsInt(paramJson, "gradeId");
                stuCouId = getJsonAsInt(paramJson, "stuCouId");

                from = paramJson.optString("from");
                doNotOpenReport = paramJson.optInt("doNotOpenReport");

                originId = paramJson.optInt("originId", -1);

                // stuId comes from the logged-in user, not the route. It is written back into
                // paramJson so later pages receive it.
                stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
                paramJson.put("stuId", stuId);
            } catch (JSONException e) {
                logger.e(e.getMessage());
            }
        }
        // Page-view event, sent even when parsing failed; ids then go out as 0.
        BuryUtil.show(R.string.pv_03_151, String.valueOf(gradeId),
                String.valueOf(planId), String.valueOf(classId), String.valueOf(subjectId), stuId, String.valueOf(courseId), from);
    }

    @Override
    protected Object getPvBuryParams() {
        // Same id set as getBuryCommon, without "from".
        Map<String, Object> pvMap = new HashMap<>();
        pvMap.put("stu_id", stuId);
        pvMap.put("grade_id", gradeId);
        pvMap.put("plan_id", planId);
        pvMap.put("class_id", classId);
        pvMap.put("subject_id", subjectId);
        pvMap.put("course_id", courseId);
        return pvMap;
    }

    /**
     * 取json中的整数值，字段不存在或为空时返回0
     */
    public int getJsonAsInt(JSONObject object, String key) throws JSONException {
        // Missing key or empty string gives 0. "12" gives 12, while a non-numeric value makes
        // Integer.parseInt throw NumberFormatException out of this method.
        if (object.has(key)) {
            String value = object.getString(key);
            if (!TextUtils.isEmpty(value)) {
                return Integer.parseInt(value);
            }
        }
        return 0;
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }


    /**
     * 初始化建议与视频入口
     */
    private void initHappyExploreSuggest(ExploreBaseConfig exploreBaseConfig) {
        // Suggest tap: a remote URL from suggestTitleInfo takes priority. Otherwise it shows the
        // local suggest dialog, and does nothing when the config has no suggest data.
        mBinding.flHappyexploreSuggest.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                XrsBury.clickBury4id("click_ieKZysXU", JsonUtil.toJson(getBuryCommon()));
                if (baseConfig.getResultThemeConf().getSuggestTitleInfo() != null && !TextUtils.isEmpty(baseConfig.getResultThemeConf().getSuggestTitleInfo().getUrl())) {
                    StartPath.start(ExploredUploadActivity.this, baseConfig.getResultThemeConf().getSuggestTitleInfo().getUrl());
                } else {
                    if (exploreBaseConfig == null || exploreBaseConfig.getSuggest() == null) {
                        return;
                    }
                    try {
                        // The dialog is built once with the first config's suggest data. Errors
                        // while showing it are ignored.
                        if (heSuggestDialogView == null) {
                            heSuggestDialogView = new HESuggestDialogView(ExploredUploadActivity.this, exploreBaseConfig.getSuggest());
                        }
                        heSuggestDialogView.setCanceledOnTouchOutside(true);
                        heSuggestDialogView.show();
                    } catch (Exception e) {

                    }
                }


            }
        });
        mBinding.flHappyexploreLookVideo.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Any tap on the video entry hides the one-time tip, even before its 5-second
                // timeout.
                mBinding.tvSuggTipIn.setVisibility(View.INVISIBLE);
                XrsBury.clickBury4id("click_IBDsKcqa", JsonUtil.toJson(getBuryCommon()));
                // Same priority as the suggest entry: first the remote URL, then the config's
                // exploreVideo deep link through JumpBll. Parsing or jump errors are ignored.
                if (baseConfig.getResultThemeConf().getVideoTitleInfo() != null && !TextUtils.isEmpty(baseConfig.getResultThemeConf().getVideoTitleInfo().getUrl())) {
                    StartPath.start(ExploredUploadActivity.this, baseConfig.getResultThemeConf().getVideoTitleInfo().getUrl());
                } else if (baseConfig == null || TextUtils.isEmpty(baseConfig.getExploreVideo())) {
                    return;
                } else {
                    try {
                        JumpBll.getInstance(ExploredUploadActivity.this).startMoudle(Uri.parse(baseConfig.getExploreVideo()));
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * Wires all view listeners, then clears the plan's draft through
     * ExploreResultDrafts.clearDrafts and restores the sync checkbox.
     */
    private void initOthers() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.llMedia.getLayoutParams();
        // The layout runs under the navigation bar (see onCreate), so the media row's bottom
        // margin grows by its height to stay above it.
        layoutParams.bottomMargin += XesScreenUtils.getNavigationBarHeight(this);
        mBinding.pagColliedView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView view) {

            }

            @Override
            public void onAnimationEnd(PAGView view) {
                // Hides the hint container once all three repeats finish.
                mBinding.llPag.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(PAGView view) {

            }

            @Override
            public void onAnimationRepeat(PAGView view) {

            }

            @Override
            public void onAnimationUpdate(PAGView view) {

            }
        });
        // Runs with planId already parsed, because parseIntent runs before initOthers.
        ExploreResultDrafts.clearDrafts(String.valueOf(planId));
        isAgreementSyncChecked = ShareDataManager.getInstance().getBoolean(SP_KEY_IS_EXPLORE_AGREEMENT_SYNC, false, 1);
        mBinding.checkboxAgreement.setChecked(isAgreementSyncChecked);
        // Each toggle is persisted at once. It is reported with buttonType 0 for checked and 1 for
        // unchecked; reportBury uses the opposite coding.
        mBinding.checkboxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveAgreementSyncState(isChecked);
                Map<String, Object> commonMap = getBuryCommon();
                commonMap.put("buttonType", isChecked ? 0 : 1);
                XrsBury.clickBury4id("click_xFc56HXz", JsonUtil.toJson(commonMap));
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        mBinding.tvSubmitAnswer.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                submitRecord();
            }
        });
        // The back button opens the exit confirmation instead of leaving directly.
        RxViewUtils.clicks(mBinding.rlBack, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showExitDialog();
            }
        });
        mBinding.etTitle.setOnFocusChangeListener(onFocusChangeListener);
        mBinding.etDes.setOnFocusChangeListener(onFocusChangeListener);
        mBinding.etTitle.setOnEditorActionListener(onEditorActionListener);
        mBinding.etDes.setOnEditorActionListener(onEditorActionListener);
        // When the title exceeds titleMaxCount, it is cut to the first 19 characters and the
        // cursor moves to the end. A 25-character paste becomes 19. The setText call re-enters
        // this watcher with length 19, so it stops there.
        mBinding.etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBinding.tvTitleCount.setVisibility(View.VISIBLE);
                setEditCount(mBinding.tvTitleCount, s.length());
                if (s.length() > titleMaxCount) {
                    mBinding.etTitle.setText(s.subSequence(0, titleMaxCount));
                    mBinding.etTitle.setSelection(mBinding.etTitle.getText().length());
                    XesToastUtils.showToast("已经达到最大字数啦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same truncation for the summary at desMaxCount: a 230-character paste keeps its first
        // 200.
        mBinding.etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBinding.tvDesCount.setVisibility(View.VISIBLE);
                setEditCount(mBinding.tvDesCount, s.length());
                if (s.length() > desMaxCount) {
                    mBinding.etDes.setText(s.subSequence(0, desMaxCount));
                    mBinding.etDes.setSelection(mBinding.etDes.getText().length());
                    XesToastUtils.showToast("已经达到最大字数啦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keyboard visibility drives isKeyBoardShowed. When the keyboard hides, focus is pulled
        // out of both fields.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.d("sssss", "软键盘显示");
                mBinding.etTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isKeyBoardShowed = true;
                    }
                }, 200);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.d("sssss", "软键盘隐藏");
                isKeyBoardShowed = false;
                // quitInput moves focus to clInput. That fires onFocusChangeListener, which trims
                // the text and collapses the summary box.
                quitInput();
            }
        });
        // Scrolling while the keyboard is fully shown hides it and clears field focus.
        mBinding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isKeyBoardShowed) {
                    KeyboardUtils.hideSoftInput(ExploredUploadActivity.this);
                    quitInput();
                    isKeyBoardShowed = false;
                }
            }
        });
        // Posted so it runs after layout, when rvImages has a screen position. It places the hint
        // 74 dp below the list's top and 61 dp from the left.
        mBinding.rvImages.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mBinding.rvImages.getLocationOnScreen(location);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mBinding.llPag.getLayoutParams();
                marginLayoutParams.topMargin = location[1] + DensityUtil.dip2px(74);
                marginLayoutParams.leftMargin = DensityUtil.dip2px(61);
                mBinding.llPag.setLayoutParams(marginLayoutParams);
            }
        });
        // While the summary can scroll vertically, the parent is kept from intercepting the
        // gesture until the finger lifts, so the text scrolls instead of the page. Returning false
        // lets the EditText handle the event normally.
        mBinding.etDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (SolveEditTextScrollClash.canVerticalScroll(mBinding.etDes)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveX = 0;
                        moveY = 0;
                        touchDownY = (int) motionEvent.getY();
                        touchDownX = (int) motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets from the touch-down point. Once either axis passes
                        // editTouchSlop, the gesture counts as a drag.
                        moveY = (int) (touchDownY - motionEvent.getY());
                        moveX = (int) (touchDownX - motionEvent.getX());
                        if (Math.abs(moveX) > editTouchSlop || Math.abs(moveY) > editTouchSlop) {
                            isScrollingEdit = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Reset is delayed 50 ms, so a focus change caused by the same gesture
                        // still sees isScrollingEdit true.
                        mBinding.etDes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isScrollingEdit = false;
                                touchDownX = 0;
                                touchDownY = 0;
                            }
                        }, 50);
                        break;  // 手指在屏幕抬起
                    default:
                        break;
                }
                return false;
            }
        });
        // A drag of more than 50 px on the page stops the swipe hint. Returning false keeps normal
        // scrolling.
        mBinding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        outMoveX = (int) event.getX();
                        outMoveY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指在屏幕上滑动
                        if (Math.abs(outMoveX - event.getX()) > 50
                                || Math.abs(outMoveY - event.getY()) > 50) {
                            stopSwim();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * setText fires the text watchers, so a cached title or summary that is too long is cut to the
     * current cap.
     */
    private void fillTitleDesWithCache() {
        if (!TextUtils.isEmpty(titleCache)) {
            mBinding.etTitle.setText(titleCache);
            mBinding.tvTitleCount.setVisibility(View.VISIBLE);
            setEditCount(mBinding.tvTitleCount, titleCache.length());
        }
        if (!TextUtils.isEmpty(desCache)) {
            mBinding.etDes.setText(desCache);
            mBinding.tvDesCount.setVisibility(View.VISIBLE);
            setEditCount(mBinding.tvDesCount, desCache.length());
        }
    }

    private void stopSwim() {
        mBinding.llPag.setVisibility(View.GONE);
        // Hiding happens first, so the hint disappears even when the animation has already ended.
        if (mBinding.pagColliedView.isPlaying()) {
            mBinding.pagColliedView.stop();
        }
    }

    /**
     * Clearing both fields and focusing clInput makes each field fire its blur handling.
     */
    private void quitInput() {
        mBinding.etTitle.clearFocus();
        mBinding.etDes.clearFocus();
        mBinding.clInput.requestFocus();
    }

    /**
     * Colours only the count digits. "5/19" has length 4; minus 3 for "/19" gives span [0,1) over
     * "5". "12/200" has length 6; minus 4 for "/200" gives [0,2) over "12".
     */
    private void setEditCount(TextView textView, int count) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        if (textView == mBinding.tvTitleCount) {
            String text = count + "/" + titleMaxCount;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(foregroundColorSpan, 0, text.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else if (textView == mBinding.tvDesCount) {
            String text = count + "/" + desMaxCount;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(foregroundColorSpan, 0, text.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * When focused, the summary grows to 272 dp and a 500 dp blank view is added below it, which
     * gives the scroll view room to bring the input to the top. Unfocused, it goes back to 94 dp
     * with no blank.
     */
    private void setEditStyle(boolean isFocus) {
        ConstraintLayout.LayoutParams paramsEditText = (ConstraintLayout.LayoutParams) mBinding.etDes.getLayoutParams();
        ViewGroup.LayoutParams paramsViewBlank = mBinding.viewBlank.getLayoutParams();
        if (isFocus) {
            paramsViewBlank.height = DensityUtil.dip2px(500);
            paramsEditText.height = DensityUtil.dip2px(272);
        } else {
            paramsViewBlank.height = 0;
            paramsEditText.height = DensityUtil.dip2px(94);
        }
        mBinding.etDes.setLayoutParams(paramsEditText);
        mBinding.viewBlank.setLayoutParams(paramsViewBlank);
    }

    private void saveAgreementSyncState(boolean isChecked) {
        ShareDataManager.getInstance().put(SP_KEY_IS_EXPLORE_AGREEMENT_SYNC, isChecked, 1);
    }

    /**
     * Returning false leaves every editor action to the default handling.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return false;
        }
    };
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // On blur, the text is trimmed. That setText goes through the text watcher again.
            if (!hasFocus) {
                if (((android.widget.EditText) v).getText() != null) {
                    ((android.widget.EditText) v).setText(((android.widget.EditText) v).getText().toString().trim());
                }
            }

            // Focus gained from a drag on etDes is handed back to clInput before any resizing, so
            // dragging through the field does not open it for editing.
            if (isScrollingEdit && hasFocus) {
                mBinding.clInput.requestFocus();
                return;
            }
            setEditStyle(hasFocus);
            if (hasFocus) {
                // Posted so the scroll runs after the new layout params have been applied.
                mBinding.etDes.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.scrollView.scrollTo(0, mBinding.clInput.getTop());
                    }
                }, 0);
            }
            // The counter hides only when the field is both empty and unfocused. The click event
            // is sent only while the field holds focus.
            if (v == mBinding.etTitle) {
                int count = mBinding.etTitle.getText() == null ? 0 : mBinding.etTitle.getText().length();
                if (mBinding.etTitle.hasFocus()) {
                    XrsBury.clickBury4id("click_gUkxeHQQ", JsonUtil.toJson(getBuryCommon()));
                }
                if (count <= 0 && !hasFocus) {
                    mBinding.tvTitleCount.setVisibility(View.GONE);
                } else {
                    mBinding.tvTitleCount.setVisibility(View.VISIBLE);
                }
                setEditCount(mBinding.tvTitleCount, count);
            } else if (v == mBinding.etDes) {
                int count = mBinding.etDes.getText() == null ? 0 : mBinding.etDes.getText().length();
                if (mBinding.etDes.hasFocus()) {
                    XrsBury.clickBury4id("click_E75v5C6c", JsonUtil.toJson(getBuryCommon()));
                }
                if (count <= 0 && !hasFocus) {
                    mBinding.tvDesCount.setVisibility(View.GONE);
                } else {
                    mBinding.tvDesCount.setVisibility(View.VISIBLE);
                }
                setEditCount(mBinding.tvDesCount, count);
            }

        }
    };

    /**
     * hideCommunity 1 hides the whole sync row. Otherwise a grey sync text and a red agreement
     * text are appended to tvAgreement, and tapping opens the agreement URL when one is set.
     */
    private void initAgreement() {
        if (baseConfig.getResultThemeConf().getHideCommunity() == 1) {
            mBinding.llAgreement.setVisibility(View.GONE);
        } else {
            mBinding.llAgreement.setVisibility(View.VISIBLE);
            SpannableString contentText = new SpannableString(baseConfig.getResultThemeConf().getSyncCommunityContent());
            contentText.setSpan(new ForegroundColorSpan(Color.parseColor("#5B6169")), 0, contentText.length(),
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString contentText2 = new SpannableString(baseConfig.getResultThemeConf().getUserAgreementContent());
            contentText2.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 0, contentText2.length(),
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            mBinding.tvAgreement.append(contentText);
            mBinding.tvAgreement.append(contentText2);
            mBinding.tvAgreement.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (baseConfig.getResultThemeConf().getUserAgreementUrl() != null) {
                        StartPath.start(ExploredUploadActivity.this, baseConfig.getResultThemeConf().getUserAgreementUrl());
                    }
                }
            });
        }
    }

    /**
     * Confirming exit saves the draft and finishes. onDestroy may then open the classpk page.
     */
    private void showExitDialog() {
        if (confirmAlertDialog == null) {
            confirmAlertDialog = new ConfirmAlertDialog(ExploredUploadActivity.this, getApplication(), false, 2);
            confirmAlertDialog.initInfo(getString(R.string.dialog_explore_exit_title), getString(R.string.dialog_explore_exit_message));
            confirmAlertDialog.setVerifyShowText("退出");
            confirmAlertDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    saveCache();
                    finish();
                }
            });
        }
        confirmAlertDialog.showDialog();
    }

    /**
     * 保存草稿
     */
    private void saveCache() {
        // With no media, no title and no summary, the plan's draft is deleted at once. Otherwise
        // it is saved, unless a successful submission has set clearDrafts.
        String title = mBinding.etTitle.getText() != null && mBinding.etTitle.getText().toString().length() > 0 ?
                mBinding.etTitle.getText().toString() : "";
        String des = mBinding.etDes.getText() != null && mBinding.etDes.getText().toString().length() > 0 ?
                mBinding.etDes.getText().toString() : "";
        if (!mAdapter.containsItem() && TextUtils.isEmpty(title) && TextUtils.isEmpty(des)) {
            ExploreResultDrafts.clearDraftsImmediately(String.valueOf(planId));
        } else {
            if (!clearDrafts) {
                ExploreResultDrafts.saveCache(String.valueOf(planId), mAdapter.getAllData(), title, des);
            }
        }
    }

    private void initRVAndAdapter() {
        initAdapter();

        // Horizontal list with stackFromEnd, so items line up from the trailing end.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setStackFromEnd(true);
        mBinding.rvImages.setLayoutManager(layoutManager);
        mBinding.rvImages.setAdapter(mAdapter);

    }

    private void initData() {
        // The request uses the parsed route ids. Both success and failure lead to setBaseConfig,
        // and failure falls back to the default config there.
        ExploreRequest request = new ExploreRequest(courseId, planId, cubeId, classId, from, originId);
        DataManager.getInstance().getExploreBaseConfig(request, new OnSimpleDataLoadCallback<ExploreBaseConfig>() {
            @Override
            public void onDataSucceed(ExploreBaseConfig data) {
                baseConfig = data;
                // Teleprompter text is taken only when the config enables it with isShow equal to
                // 1.
                if (mAdapter != null && baseConfig != null && baseConfig.getTeleprompterConf() != null && baseConfig.getTeleprompterConf().getIsShow() == 1) {
                    tips = baseConfig.getTeleprompterConf().getContentOrigin();
                    tipPinYin = baseConfig.getTeleprompterConf().getContentPinYin();
                }
                setBaseConfig();
            }

            @Override
            public void onDataFailed(int code, String msg) {
                setBaseConfig();
            }
        });
        // Registered so onUpgradeAnim can close the screen; onDestroy unregisters it.
        EventBusUtil.register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A returning video recording arrives here as VideoResult JSON under the same extra key
        // that start uses. A result with an empty video URL is ignored.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String videoResultStr = bundle.getString("extrakey_jsonparam");
                if (!TextUtils.isEmpty(videoResultStr)) {
                    VideoResult videoResult = GSONUtil.fromJson(videoResultStr, VideoResult.class);
                    if (TextUtils.isEmpty(videoResult.getVideoUrl())) {
                        return;
                    }
                    addVideoItem(videoResult);
                }
            }
        }
    }

    /**
     * A fresh map on each call, so callers can add keys like resourceType without affecting later
     * events.
     */
    private HashMap<String, Object> getBuryCommon() {
        HashMap<String, Object> commonMap = new HashMap<>();
        commonMap.put("stu_id", stuId);
        commonMap.put("grade_id", gradeId);
        commonMap.put("plan_id", planId);
        commonMap.put("class_id", classId);
        commonMap.put("subject_id", subjectId);
        commonMap.put("course_id", courseId);
        return commonMap;
    }

    /**
     * String-valued copy, with "from" fixed to "explore". It is passed to the video recorder.
     */
    private HashMap<String, String> getBuryCommonString() {
        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("stu_id", stuId);
        commonMap.put("grade_id", String.valueOf(gradeId));
        commonMap.put("plan_id", String.valueOf(planId));
        commonMap.put("class_id", String.valueOf(classId));
        commonMap.put("subject_id", String.valueOf(subjectId));
        commonMap.put("course_id", String.valueOf(courseId));
        commonMap.put("from", "explore");
        return commonMap;
    }

    private void addVideoItem(VideoResult videoResult) {
        // Ignored once the video limit is reached. After an add fills the limit, the add-video
        // tile is removed; with the default limit of 1, the first video removes it.
        if (mAdapter != null && mAdapter.getCurrentVideoCount() < maxVideoLimitCount) {
            if (videoResult != null) {
                ImageBean videoItem = ImageBeanFactory.generateVideoItem(videoResult.getVideoUrl(), videoResult.getVideoFirstFrame());
                mAdapter.addVideo(videoItem);
                XrsBury.showBury4id("show_r5BbviAR", JsonUtil.toJson(getBuryCommon()));
                if (mAdapter.getCurrentVideoCount() >= maxVideoLimitCount) {
                    mAdapter.removeAddVideoItem();
                }
            }
        }
    }

    private void addImageItem(String path) {
        // An empty path is ignored. With the default cap of 4, adding the fourth photo removes the
        // add-photo tile.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageBean imageItem = ImageBeanFactory.generateImageItem(path);
        mAdapter.addImage(imageItem);
        XrsBury.showBury4id("show_3fNOLals", JsonUtil.toJson(getBuryCommon()));
        if (mAdapter.getCurrentPicCount() >= maxPicLimitCount) {
            mAdapter.removeAddImageItem();
        }
    }

    private void setBaseConfig() {
        // Failure or a null response falls back to a locally built config with 4 photos, 1 video
        // and the default tip text.
        if (baseConfig == null) {
            baseConfig = new ExploreBaseConfig(4, 1, getString(R.string.tip_explore));
        }
        // Without a theme, everything below is skipped, including limits, add tiles and draft
        // restore.
        if (baseConfig.getResultThemeConf() == null) return;

        mBinding.tvTitle.setText(baseConfig.getResultThemeConf().getMainTitle());
        ImageLoader.with(this).load(baseConfig.getResultThemeConf().getBackgroundImg()).into(mBinding.bgStatusBar);
        ImageLoader.with(this).load(baseConfig.getResultThemeConf().getIdolImg()).into(mBinding.ivMonkey);
        if (baseConfig.getResultThemeConf().isShowTitleSummary()) {
            mBinding.clInput.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(baseConfig.getResultThemeConf().getTipsColor())) {
            // The shared background drawable is recoloured with the configured tip colour.
            // Color.parseColor throws on an invalid colour string.
            GradientDrawable bg = (GradientDrawable) getDrawable(R.drawable.happyexplore_bg_upload_content);
            bg.setColor(Color.parseColor(baseConfig.getResultThemeConf().getTipsColor()));
            mBinding.rlContent.setBackground(bg);
        }
        if (!TextUtils.isEmpty(baseConfig.getResultThemeConf().getTipsTextColor())) {
            mBinding.tvTip.setTextColor(Color.parseColor(baseConfig.getResultThemeConf().getTipsTextColor()));
        }
        if (!TextUtils.isEmpty(baseConfig.getResultThemeConf().getExtraGoldColor())) {
            GradientDrawable bg1 = (GradientDrawable) getDrawable(R.drawable.happyexplore_bg_gold_num);
            bg1.setColor(Color.parseColor(baseConfig.getResultThemeConf().getExtraGoldColor()));
            mBinding.llExtraGoldNum.setBackground(bg1);
        }

        if (!TextUtils.isEmpty(baseConfig.getResultThemeConf().getExtraGoldTextColor())) {
            mBinding.llExtraGoldNum.setTextColor(Color.parseColor(baseConfig.getResultThemeConf().getExtraGoldTextColor()));
        }

        ExploreBaseConfig.ResultThemeConf.TitleInfo suggestTitleInfo = baseConfig.getResultThemeConf().getSuggestTitleInfo();
        if (suggestTitleInfo != null) {
            mBinding.flHappyexploreSuggest.setVisibility(View.VISIBLE);
            mBinding.tvSuggest.setText(suggestTitleInfo.getTitle());
            mBinding.tvSuggestRightText.setText(suggestTitleInfo.getSubTitle());
        }

        ExploreBaseConfig.ResultThemeConf.TitleInfo videoTitleInfo = baseConfig.getResultThemeConf().getVideoTitleInfo();
        if (videoTitleInfo != null) {
            mBinding.flHappyexploreLookVideo.setVisibility(View.VISIBLE);
            mBinding.tvLookVideo.setText(videoTitleInfo.getTitle());
            mBinding.tvLookVideoRightText.setText(videoTitleInfo.getSubTitle());
        }
        ExploreBaseConfig.MediaConf titleConf = baseConfig.getTitleConf();
        // The media row shows only when both the upgrade title and its image are set. Otherwise it
        // stays invisible and shrinks to 2 dp, which keeps it taking space in the layout.
        if (titleConf != null && !TextUtils.isEmpty(titleConf.getUpgradeTitle()) && !TextUtils.isEmpty(titleConf.getUpgradeTitleImage())) {
            mBinding.llMedia.setVisibility(View.VISIBLE);
            mBinding.tvMedia.setText(titleConf.getUpgradeTitle());
            ImageLoader.with(mContext).load(titleConf.getUpgradeTitleImage()).into(mBinding.ivMedia);
        } else {
            mBinding.llMedia.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.llMedia.getLayoutParams();
            layoutParams.height = XesDensityUtils.dp2px(2);
            mBinding.llMedia.setLayoutParams(layoutParams);
        }
        // The divider line needs both entries. The tip shows only on a first visit with non-empty
        // video tips, 20 dp above tvDivider once layout is done, and hides after 5000 ms.
        if (suggestTitleInfo != null && videoTitleInfo != null) {
            mBinding.vSuggestVideoLine.setVisibility(View.VISIBLE);
            if (!hasShow && !TextUtils.isEmpty(baseConfig.getResultThemeConf().getVideoTips())) {
                mBinding.llTips.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        mBinding.tvDivider.getLocationOnScreen(location);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mBinding.tvSuggTipIn.getLayoutParams();
                        marginLayoutParams.topMargin = location[1] - DensityUtil.dip2px(20);
                        mBinding.tvSuggTipIn.setLayoutParams(marginLayoutParams);
                    }
                });
                mBinding.tvSuggTipIn.setVisibility(View.VISIBLE);
                hasShow = true;
                mBinding.tvSuggTipIn.setText(baseConfig.getResultThemeConf().getVideoTips());
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.tvSuggTipIn.setVisibility(View.INVISIBLE);
                    }
                }, 5000);
            } else {
                mBinding.tvSuggTipIn.setVisibility(View.INVISIBLE);
            }
        }
        mBinding.tvSubmitAnswer.setText(baseConfig.getResultThemeConf().getBtnTitle());
        mBinding.tvTip.setText(baseConfig.getTips());
        // Limits come from the config, and the left counts start full. After that, the LiveData
        // observers in initAdapter recompute the left counts as the adapter's contents change.
        maxPicLimitCount = baseConfig.getPicNum();
        mLeftPicCount = baseConfig.getPicNum();
        maxVideoLimitCount = baseConfig.getVideoNum();
        mLeftVideoCount = baseConfig.getVideoNum();

        updateLimitText();
        mAdapter.setIsSupportCoverEdit(baseConfig.getResultThemeConf().isSupportCoverEdit());
        // Draft media, filtered by ExploreResultFilter, is loaded before the add tiles, which are
        // added only while the config allows at least one item of that kind.
        mAdapter.setCacheData(getCacheDataFromDrafts());
        if (mLeftVideoCount > 0) {
            mAdapter.addVideoAddItem(true);
        }
        if (mLeftPicCount > 0) {
            mAdapter.addImageAddItem(true);
        }
        fillTitleDesWithCache();


        // Text is tips, three spaces, the coin label, then the count. The coin icon replaces the
        // middle space at tips.length()+1. Tips of 5 characters give span [6,7).
        if (baseConfig.getExtraGoldNum() > 0 && !TextUtils.isEmpty(baseConfig.getExtraGoldTips())) {
            mBinding.llExtraGoldNum.setVisibility(View.VISIBLE);
            SpannableStringBuilder spanString = new SpannableStringBuilder(baseConfig.getExtraGoldTips() + "   金币" + baseConfig.getExtraGoldNum());
            Drawable drawable = getDrawable(R.drawable.icon_happyexplore_aq_gold_coin);
            drawable.setBounds(0, 0, XesDensityUtils.dp2px(11), XesDensityUtils.dp2px(11));
            CenterImageSpan centerImageSpan = new CenterImageSpan(drawable);
            spanString.setSpan(centerImageSpan, baseConfig.getExtraGoldTips().length() + 1, baseConfig.getExtraGoldTips().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.llExtraGoldNum.setText(spanString);
        } else {
            mBinding.llExtraGoldNum.setVisibility(View.GONE);
        }
        initHappyExploreSuggest(baseConfig);

        initAgreement();
    }

    /**
     * Picks one of five messages. For the four counted forms, the red spans cover only the digits;
     * each offset counts the fixed characters before a number.
     */
    private void updateLimitText() {
        if (mLeftVideoCount == 0 && mLeftPicCount > 0) {
            // Videos used up, photos left. The number starts after a four-character prefix: 2 left
            // gives span [4,5).
            SpannableString spannableString = new SpannableString(String.format("还可以拍%d张照片", mLeftPicCount));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 4, 4
                    + String.valueOf(mLeftPicCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBinding.tvImageLimit.setText(spannableString);
        } else if (mLeftPicCount == 0 && mLeftVideoCount > 0) {
            SpannableString spannableString = new SpannableString(String.format("还可以拍%d个视频", mLeftVideoCount));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 4, 4
                    + String.valueOf(mLeftVideoCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBinding.tvImageLimit.setText(spannableString);
        } else if (mLeftPicCount == 0 && mLeftVideoCount == 0) {
            mBinding.tvImageLimit.setText("继续提交成果吧");
        } else if (mLeftPicCount != 0 && mLeftVideoCount != 0 && (mLeftPicCount < baseConfig.getPicNum() || mLeftVideoCount < baseConfig.getVideoNum())) {
            SpannableString spannableString = new SpannableString(String.format("还可以拍%d张照片和%d个视频", mLeftPicCount, mLeftVideoCount));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 4, 4
                    + String.valueOf(mLeftPicCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 4 + String.valueOf(mLeftPicCount).length() + 4, 4 + String.valueOf(mLeftPicCount).length() + 4
                    + String.valueOf(mLeftVideoCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBinding.tvImageLimit.setText(spannableString);
        } else {
            // Nothing used yet, which is the opening state. Videos come first after a
            // three-character prefix: 1 video and 4 photos give spans [3,4) and [8,9).
            SpannableString spannableString = new SpannableString(String.format("支持拍%d个视频和%d张照片", mLeftVideoCount, mLeftPicCount));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 3, 3
                    + String.valueOf(mLeftVideoCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E12727")), 3 + String.valueOf(mLeftVideoCount).length() + 4, 3 + String.valueOf(mLeftVideoCount).length() + 4
                    + String.valueOf(mLeftPicCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBinding.tvImageLimit.setText(spannableString);
        }
    }

    private void submitRecord() {
        // Needs at least one real media item. Otherwise a toast asks the user to shoot first.
        if (!isRecordAvailable()) {
            XesToastUtils.showToast("请先拍摄视频、照片哦");
            return;
        }
        showProgressDialog();
        startUpload();
    }

    /**
     * 1. 无视频：直接上传
     * 2. 有视频，未开启录音评测，直接上传
     * 3. 有视频，开启录音评测，评测与上传同时进行，评测分数随提交返回
     */
    private void startUpload() {
        // With evaluation on, the first video's file is uploaded without submitting while its
        // audio is extracted and scored in parallel. Otherwise the upload service submits by
        // itself.
        if (isAIEvaluatorEnable()) {
            List<ImageBean> videoItem = mAdapter.getVideoItem();
            ImageBean imageBean = videoItem.get(0);
            String videoPath = imageBean.getVideoPath();
            startUpLoad();
            startExtractAudioAndEvaluatingTask(videoPath, baseConfig.getAiInfo());
        } else {
            startUploadDirectly();
        }
    }

    private void startUploadDirectly() {
        startUploadService(null);
    }

    private void startExtractAudioAndEvaluatingTask(String videoPath, ExploreBaseConfig.AiInfo aiInfo) {
        if (extractEvaluatorTask == null) {
            // The task is created once and reused. Content, path and AI info are reset on each
            // run.
            extractEvaluatorTask = new ExtractEvaluatorTask(this, stuId);
        }
        extractEvaluatorTask.setAiContent(baseConfig.getAudioContent());
        extractEvaluatorTask.setVideoPath(videoPath);
        extractEvaluatorTask.setAiInfo(aiInfo);
        // Set before the task starts, so an upload that finishes first knows to wait for the
        // score.
        isRecord = true;
        extractEvaluatorTask.setListener(new ExtractEvaluatorTask.OnExtractEvaluatorMixedTaskListener() {
            @Override
            public void onSucceed(SubmitAnswerRequest.AIScoreEntity aiScoreEntity) {
                isRecord = false;
                if (isUploading) {
                    ExploredUploadActivity.this.aiScoreEntity = aiScoreEntity;
                } else if (allRequest != null) {
                    for (int i = 0; i < allRequest.getAnswers().size(); i++) {
                        if (allRequest.getAnswers().get(i).answerType == 2) {
                            allRequest.getAnswers().get(i).aiScore = aiScoreEntity;
                        }
                    }

                    submitAnswers(allRequest);
                }

            }

            @Override
            public void onTimeOut() {
                isRecord = false;
                if (!isUploading && allRequest != null) {
                    submitAnswers(allRequest);
                }
            }

            @Override
            public void onFailed() {
                isRecord = false;
                if (!isUploading && allRequest != null) {
                    submitAnswers(allRequest);
                }
            }
        });
        extractEvaluatorTask.start();
    }

    private SubmitAnswerRequest.AIScoreEntity getAiScore() {
        return null;
    }

    /**
     * The progress UI closes on both outcomes; only success moves on to showAnimPop.
     */
    private void submitAnswers(SubmitAnswerRequest submitAnswerRequest) {
        DataManager.getInstance().submitAnswer(submitAnswerRequest, new OnSimpleDataLoadCallback<SubmitAnswerResultEntity>() {
            @Override
            public void onDataSucceed(SubmitAnswerResultEntity data) {
                dismissProgressDialog();
                showAnimPop(data);
            }

            @Override
            public void onDataFailed(int code, String msg) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * 上传文件，上传完成后提交答案
     */
    private void startUpLoad() {
        // A running upload makes a second call a no-op. Sync is forced off when the community row
        // is hidden, and otherwise follows the checkbox.
        if (isUploading) {
            return;
        }
        isUploading = true;
        SubmitAnswerRequest submitAnswerRequest = new SubmitAnswerRequest(courseId, planId, cubeId);
        submitAnswerRequest.setClassId(classId);
        submitAnswerRequest.setStuCouId(stuCouId);
        submitAnswerRequest.setFrom(from);
        submitAnswerRequest.setOriginId(originId);

        if (baseConfig.getResultThemeConf().getHideCommunity() == 1) {
            submitAnswerRequest.setSyncCommunity(false);
        } else {
            submitAnswerRequest.setSyncCommunity(mBinding.checkboxAgreement.isChecked());
        }

        // The listener is set on the service class before start, so it is in place before any
        // upload callback.
        ExploreUploadNoSubmitService.setExploreUploadListener(new ExploreUploadNoSubmitListener() {
            @Override
            public void uploadSuccess(SubmitAnswerResultEntity result) {

            }

            @Override
            public void uploadProcess(String progress) {
                changeUploadProcess(progress);
            }

            // Failure closes the progress UI and frees the guard. Because allRequest is not set, a
            // later evaluator callback does not submit.
            @Override
            public void uploadFailed(String errMsg) {
                dismissProgressDialog();
                isUploading = false;
            }

            @Override
            public void uploadNoSubmit(SubmitAnswerRequest request) {
                if (isRecord) {
                    isUploading = false;
                    allRequest = request;
                } else {
                    for (int i = 0; i < request.getAnswers().size(); i++) {
                        if (request.getAnswers().get(i).answerType == 2) {
                            request.getAnswers().get(i).aiScore = aiScoreEntity;
                        }
                    }
                    isUploading = false;
                    submitAnswers(request);
                }
            }
        });

        //开启服务上传
        String title;
        String des;
        if (mBinding.etTitle.getText() != null && !TextUtils.isEmpty(mBinding.etTitle.getText().toString())) {
            title = mBinding.etTitle.getText().toString();
        } else {
            title = "";
        }

        if (mBinding.etDes.getText() != null && !TextUtils.isEmpty(mBinding.etDes.getText().toString())) {
            des = mBinding.etDes.getText().toString();
        } else {
            des = "";
        }
        // Field values are taken as they are at submit time. Empty text is sent as "".
        ArrayList<ImageBean> allData = mAdapter.getAllData();
        reportBury(allData, title, des, mBinding.checkboxAgreement.isChecked());
        ExploreUploadNoSubmitService.start(this, submitAnswerRequest, allData, title, des);

    }

    /**
     * 上传文件以及调用上传接口
     */
    private void startUploadService(SubmitAnswerRequest.AIScoreEntity aiScore) {
        // Single-step path: the service uploads the files and submits the answers.
        // startUploadDirectly passes a null score, and the score is attached only when the config
        // records audio.
        if (isUploading) {
            return;
        }
        isUploading = true;
        SubmitAnswerRequest submitAnswerRequest = new SubmitAnswerRequest(courseId, planId, cubeId);
        submitAnswerRequest.setClassId(classId);
        submitAnswerRequest.setStuCouId(stuCouId);
        submitAnswerRequest.setFrom(from);
        submitAnswerRequest.setOriginId(originId);

        if (baseConfig.getResultThemeConf().getHideCommunity() == 1) {
            submitAnswerRequest.setSyncCommunity(false);
        } else {
            submitAnswerRequest.setSyncCommunity(mBinding.checkboxAgreement.isChecked());
        }
        if (baseConfig.isRecordAudio()) {
            submitAnswerRequest.setAiScore(aiScore);
        }

        ExploreUploadService.setExploreUploadListener(new ExploreUploadListener() {
            @Override
            public void uploadSuccess(SubmitAnswerResultEntity result) {
                dismissProgressDialog();
                showAnimPop(result);
                isUploading = false;
            }

            @Override
            public void uploadProcess(String progress) {
                changeUploadProcess(progress);
            }

            @Override
            public void uploadFailed(String errMsg) {
                dismissProgressDialog();
                isUploading = false;
            }
        });
        String title;
        String des;
        if (mBinding.etTitle.getText() != null && !TextUtils.isEmpty(mBinding.etTitle.getText().toString())) {
            title = mBinding.etTitle.getText().toString();
        } else {
            title = "";
        }

        if (mBinding.etDes.getText() != null && !TextUtils.isEmpty(mBinding.etDes.getText().toString())) {
            des = mBinding.etDes.getText().toString();
        } else {
            des = "";
        }
        //开启服务上传
        ArrayList<ImageBean> allData = mAdapter.getAllData();
        reportBury(allData, title, des, mBinding.checkboxAgreement.isChecked());
        ExploreUploadService.start(this, submitAnswerRequest, allData, title, des);
    }

    /**
     * 埋点：
     * （1）是否填写标题 isHeadline 
     * （2）是否填写总结 isDescribe 
     * （3）是否勾选同步协议 buttonType
     * （4）视频数量
     * （5）照片数量
     * （6）视频封面类型
     */
    private void reportBury(ArrayList<ImageBean> allData, String title, String des, boolean checked) {
        // Counts type 2 items as videos and every other item as a photo. buttonType here is 1 for
        // checked.
        Map<String, Object> buryCommon = getBuryCommon();
        buryCommon.put("isHeadline", TextUtils.isEmpty(title) ? 0 : 1);
        buryCommon.put("isDescribe", TextUtils.isEmpty(des) ? 0 : 1);
        buryCommon.put("buttonType", checked ? 1 : 0);
        int videoCount = 0;
        int imageCount = 0;
        if (allData != null && allData.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {
                if (allData.get(i).getType() == 2) {
                    videoCount++;
                } else {
                    imageCount++;
                }
            }
        }
        buryCommon.put("videonumber", videoCount);
        buryCommon.put("photonumber", imageCount);
        buryCommon.put("videoCoverType", coverType);
        XrsBury.clickBury4id("click_03_149_006", JsonUtil.toJson(buryCommon));
    }

    /**
     * True only when the config exists, records audio, has AI info, and the adapter holds at least
     * one video.
     */
    private boolean isAIEvaluatorEnable() {
        if (baseConfig == null) {
            return false;
        }
        return baseConfig.isRecordAudio() && mAdapter.getCurrentVideoCount() > 0 && baseConfig.getAiInfo() != null;
    }

    private void dismissProgressDialog() {
        // Does nothing when no progress view was ever shown, so onDestroy can call it
        // unconditionally.
        if (dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.webDataSuccess());
        }
    }

    private void showProgressDialog() {
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(this);
        }
        // The loading entity is created once. Its status is set to 5 after the loading view
        // starts.
        dataLoadEntity.setLoadingTip(R.string.loading_tip_process_begin);
        DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.beginLoading());
        dataLoadEntity.setCurrentLoadingStatus(5);
    }

    private void changeUploadProcess(String progress) {
        // Progress text from either upload service is shown only after showProgressDialog has
        // created the entity.
        if (dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.setProgressTip(progress));
        }
    }

    private void showAnimPop(SubmitAnswerResultEntity submitAnswerResultEntity) {
        // Drafts are cleared immediately and clearDrafts is set, so a later back press or state
        // save does not write them again.
        clearDrafts = true;
        ExploreResultDrafts.clearDraftsImmediately(String.valueOf(planId));
        // showReward 1 opens the report URL, unless the route's doNotOpenReport is 1, and
        // finishes; onDestroy then still opens the classpk page. Otherwise the upgrade dialog
        // takes over that page, and this screen closes when UpgradeAnimFinish arrives.
        if (submitAnswerResultEntity.getShowReward() == 1) {
            if (doNotOpenReport != 1) {
                StartPath.start(this, submitAnswerResultEntity.getReportUrl());
            }
            finish();
        } else {
            if (baseConfig != null) {
                submitAnswerResultEntity.setClasspkPage(baseConfig.getClasspkPage());
            }
            openClasspkPage = false;
            ExploreUpgradeAnimDialog.start(this, submitAnswerResultEntity, paramJson != null ? paramJson.toString() : "");
        }
    }

    private boolean isRecordAvailable() {
        if (mAdapter != null) return mAdapter.containsItem();
        return false;
    }

    /**
     * InputFilter that caps total length at mMax. With mMax 19, 17 characters present and a
     * 5-character paste, keep is 2, so the first 2 pasted characters are inserted. A high
     * surrogate at the cut point is dropped so a pair is not split.
     */
    class MyLengthFilter implements InputFilter {
        private final int mMax;

        public MyLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Length that remains after the replaced range dest[dstart,dend) is removed.
            int dilength = dest.length() - (dend - dstart);
            int keep = mMax - dilength;
            // No room: shows a toast and inserts nothing.
            if (keep <= 0) {
                XesToastUtils.showToast("已经达到最大字数啦");
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }

        public int getMax() {
            return mMax;
        }
    }

    private void playBgm() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //拍照
            case REQ_CODE_TAKE_CAMERA:
                if (RESULT_OK == resultCode && data != null) {
                    String path = data.getStringExtra("path");
                    logger.d("REQ_CODE_TAKE_CAMERA : path = " + path);
                    addImageItem(path);
                }
                break;
            case REQ_CODE_EDIT_COVER:
                if (data != null) {
                    coverLocalPath = data.getStringExtra(KEY_COVER);
                    coverType = data.getIntExtra(KEY_COVER_TYPE, 0);
                    Log.d("ffff", "coverLocalPath==" + coverLocalPath);
                    ArrayList<ImageBean> allData = mAdapter.getAllData();
                    // Returns when the cover path is empty or the list is empty, leaving the items
                    // unchanged.
                    if (TextUtils.isEmpty(coverLocalPath) || allData == null || allData.size() <= 0) {
                        return;
                    }

                    // Only the first video item, type 2, gets the new cover, and only that row is
                    // redrawn.
                    for (int i = 0; i < allData.size(); i++) {
                        ImageBean imageBean = allData.get(i);
                        if (imageBean.getType() == 2) {
                            imageBean.setVideoFirstFramePath(coverLocalPath);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;
        }
    }

    private void initAdapter() {
        // Thumbnail side is a third of the screen width after 48 dp of margins. For example, 1080
        // px at density 3 gives (1080 - 144) / 3 = 312 px.
        int itemImageSize = (XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(20 * 2 + 4 * 2)) / 3;
        // The adapter starts empty; items come from setCacheData and the add calls.
        mAdapter = new ImageAdapter(R.layout.adapter_happy_exploring_image_list_item, null, itemImageSize, getBuryCommon());
        mAdapter.setUploadCallback(new ImageAdapter.UploadCallback() {
            @Override
            public void onItemClick(ImageBean imageBean) {
                Map<String, Object> buryCommon = getBuryCommon();
                // Type -2 is the add-video tile and -1 the add-photo tile; 2 previews a video and
                // 1 previews a photo.
                switch (imageBean.getType()) {
                    case -2: // 录制视频
                        doBury(R.string.click_03_149_004);
                        VideoJumpUtils.openVideo(ExploredUploadActivity.this, REQ_CODE_TAKE_VIDEO, tips, tipPinYin, getBuryCommonString());
                        break;
                    case -1: // 拍照
                        doBury(R.string.click_03_149_005);
                        XesCaptureActivity.start(ExploredUploadActivity.this, REQ_CODE_TAKE_CAMERA);
                        break;
                    case 2: // 视频预览
                        buryCommon.put("resourceType", 0);
                        XrsBury.clickBury4id("click_V7Mpv3Vh", JsonUtil.toJson(buryCommon));
                        VideoJumpUtils.startVideoPreview(ExploredUploadActivity.this, imageBean.getVideoPath());
                        break;
                    case 1: // 图片预览
                        buryCommon.put("resourceType", 1);
                        XrsBury.clickBury4id("click_V7Mpv3Vh", JsonUtil.toJson(buryCommon));
                        ImageGalleryEntity imageGalleryEntity = ExploredUploadActivity.this.getImageGalleryEntity(imageBean);
                        ImagePreviewActivity.startImagePreviewActivity(mContext, imageGalleryEntity);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClickEditCover() {
                XrsBury.clickBury4id("click_YMhBE21j", JsonUtil.toJson(getBuryCommon()));
            }

            @Override
            public void onPlaySwim() {
                // The swipe hint plays only on the first call ever. The flag is then set for all
                // later visits.
                if (!mShareDataManager.getBoolean(key_explore_video_tip_anim, false, 1)) {
                    playSwim();
                }
                mShareDataManager.put(key_explore_video_tip_anim, true, 1);
            }
        });

        // Observers are tied to this activity's lifecycle. Each new count recomputes the remaining
        // quota and the limit text.
        mAdapter.imageNumLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mLeftPicCount = maxPicLimitCount - integer;
                updateLimitText();
            }
        });
        mAdapter.videoNumLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mLeftVideoCount = maxVideoLimitCount - integer;
                updateLimitText();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The removed item's type is read before removal, so the event can still report
                // it.
                if (view.getId() == R.id.iv_delete) {
                    ImageBean imageBean = mAdapter.getItem(position);
                    int type = imageBean.getType();
                    mAdapter.remove(position);
                    checkItem(type);
                }
            }

            // After a delete, each add tile is requested again with whether its kind is now under
            // its limit, so deleting the only video restores the add-video tile.
            private void checkItem(int lastType) {
                boolean hasVideo = mAdapter.getCurrentVideoCount() < maxVideoLimitCount;
                mAdapter.addVideoAddItem(hasVideo);
                boolean hasPic = mAdapter.getCurrentPicCount() < maxPicLimitCount;
                mAdapter.addImageAddItem(hasPic);
                HashMap<String, Object> commonBury = getBuryCommon();
                commonBury.put("resourceType", lastType == 1 ? 1 : 0);
                XrsBury.clickBury4id("click_PcC4NkQR", JsonUtil.toJson(commonBury));
            }
        });
    }

    /**
     * Also sets titleCache and desCache as a side effect. ExploreResultFilter.filter is called
     * even when no draft exists, with a null list.
     */
    private List<ImageBean> getCacheDataFromDrafts() {
        DraftsEntity draftsData = ExploreResultDrafts.getCache(String.valueOf(planId));
        List<ImageBean> imageList = null;
        if (draftsData != null) {
            imageList = draftsData.getList();
            titleCache = draftsData.getTitle();
            desCache = draftsData.getDes();
        }
        imageList = ExploreResultFilter.filter(imageList);
        return imageList;
    }

    private void doBury(int viewId) {
        BuryUtil.click(viewId, String.valueOf(gradeId), String.valueOf(planId), String.valueOf(classId), String.valueOf(subjectId), stuId, String.valueOf(courseId));
    }

    private ImageGalleryEntity getImageGalleryEntity(ImageBean imageBean) {
        ImageGalleryEntity imageGalleryEntity = new ImageGalleryEntity();
        imageGalleryEntity.setType(ImageGalleryEntity.TYPE_IMAGE);

        // The gallery lists every path from getAllData(true), and the current position is the last
        // index whose path matches the tapped image.
        ArrayList<ImageBean> list = mAdapter.getAllData(true);

        List<String> imagList = new ArrayList<>();
        int current = 0;

        if (XesEmptyUtils.isEmpty(imageGalleryEntity)) {
            return imageGalleryEntity;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageBean item = list.get(i);
            if (TextUtils.equals(imageBean.getImagePath(), item.getImagePath())) {
                current = i;
            }
            imagList.add(item.getImagePath());
        }
        imageGalleryEntity.setNormalImgUrls(imagList);
        imageGalleryEntity.setOriginalImgUrls(imagList);
        imageGalleryEntity.setCurrentPosition(current);
        return imageGalleryEntity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the hint when the screen leaves the foreground.
        stopSwim();
    }

    @Override
    protected void onDestroy() {
        // Also ends the upload service, opens the classpk page unless the upgrade dialog took it
        // over, closes the suggest dialog, and releases the evaluator.
        super.onDestroy();
        if (mBinding.pagColliedView.isPlaying()) {
            mBinding.pagColliedView.stop();
        }
        doBury(R.string.click_03_149_007);
        dismissProgressDialog();
        ExploreUploadService.stop(this);
        if (openClasspkPage) {
            if (baseConfig != null) {
                String classpkPage = baseConfig.getClasspkPage();
                if (!XesStringUtils.isEmpty(classpkPage)) {
                    JumpBll.getInstance(this).startMoudle(Uri.parse(classpkPage));
                }
            }
        }
        if (heSuggestDialogView != null) {
            heSuggestDialogView.dismiss();
        }
        if (extractEvaluatorTask != null) {
            extractEvaluatorTask.destroy();
            extractEvaluatorTask = null;
        }
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeAnim(UpgradeAnimFinish upgradeAnimFinish) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The draft is saved before the default back handling. The system back key skips the exit
        // dialog that the on-screen back button shows.
        saveCache();
        super.onBackPressed();
    }
}
