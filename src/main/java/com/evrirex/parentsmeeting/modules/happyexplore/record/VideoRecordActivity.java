/*
 * Runs a video-recording screen that checks device, permissions and JSON launch parameters, drives
 * a RecordVideoViewScheme for camera preview and recording, and shows a movable, resizable tip
 * panel with marked text spans. onCreate runs initView, which checks the device, parses
 * parameters, binds views and defers camera setup to the first pre-draw, and then initData, which
 * builds the tip panel or a one-time guide overlay. The record view reports back through
 * ActionCallback to preview a recording, open the gallery or go back. A gallery pick returns with
 * request code 1002 and is checked for format, duration and size before going to the preview
 * screen with request code 1003. The preview's result either finishes this screen or restores the
 * recording controls; recordParams, parsed once in initView, is read by most later steps.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.PermissionItem;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.data.remote.ApiHelper;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.DialogUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.param.RecordParamsScheme;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.ControllerView3;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2.RecordVideoView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.scheme.RecordVideoViewScheme;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.GuideClick;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.HappyExploreTips;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.MoveUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.MoveView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AnswerRange;
import com.evrirex.ui.widget.FillBlankView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class VideoRecordActivity extends XesBaseActivity implements RecordVideoView.ActionCallback {

    private ApiHelper mApiHelper;
    private OratorTipAlertDialog tipAlertDialog;
    private ConfirmAlertDialog backAlertDialog;
    private RecordVideoViewScheme recordView;
    /**
     * Upper bound in whole megabytes, compared in checkVideo against the file length truncated by
     * integer division.
     */
    private final double MAX_SIZE_OF_VIDEO = 150d;
    private View rlMoveView, rlMoveViewEnlarge, rlMoveViewPutaway;
    private ImageView ivMoveViewPutaway, ivMoveViewClose;
    private View tvVideoTipPutaway;
    private TextView tvVideoTipEnlarge;
    private FillBlankView fillBlankView;
    /**
     * Plain tip text rebuilt by initTextConfig with the markers removed; answerRangeList holds the
     * character ranges inside it that fillBlankView marks.
     */
    private StringBuilder allText;
    private ArrayList<AnswerRange> answerRangeList = new ArrayList<>();
    private boolean isLarge = false;
    private TextView tvTitle;
    private RecordParamsScheme recordParams;
    /**
     * Maximum record time in seconds, as checkVideo uses it: divided by 60 for minutes and
     * multiplied by 1000 for milliseconds.
     */
    private int recordDuration;
    private LinearLayout llPosAndNav;
    private TextView tvNav;
    private TextView tvPos;
    private Bitmap btArrowLeft;

    private String TAG = "VideoRecordActivity";

    private ViewStub mViewStub;

    /**
     * 1: positive text is shown
     * 0: negative text is shown
     */
    private int oppoMode = 0;

    /**
     * Entry point for callers: it checks the permission codes 205, 201 and 202 without prompting
     * and refuses to launch with a toast if any is missing. context must be an Activity, because
     * the result comes back through startActivityForResult; any other Context fails the cast with
     * ClassCastException.
     */
    public static void startActivity(Context context, int requestCode, String jsonparam) {

        if (!XesPermission.checkPermissionNoAlert(context, new int[]{205, 201, 202})) {
            XesToastUtils.showToast("请开启相机及录音权限");
            return;
        }
        Intent intent = new Intent(context, VideoRecordActivity.class);
        // The JSON string stored under this key is read back and parsed in initView.
        intent.putExtra("extrakey_jsonparam", jsonparam);
        int activityRequestCode = requestCode;

        ((Activity) context).startActivityForResult(intent, activityRequestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.happyexplore_activity_video_record);
        // initView runs before initData, so recordParams is already parsed (or left null) when
        // initTipDialog checks it.
        initView();
        initData(savedInstanceState);
    }

    protected void initView() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        XesBarUtils.setTranslucent(this, Color.TRANSPARENT);

        // On a failed device check recordParams is never parsed and stays null, so initTipDialog
        // and initRecordView both return early and only the blocking dialog remains.
        if (!checkDevice()) {
            return;
        }

        if (2 == getResources().getConfiguration().orientation) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }

        String recordjson = getIntent().getStringExtra("extrakey_jsonparam");
        recordParams = JsonUtil.jsonToObject(recordjson, RecordParamsScheme.class);

        // On bad JSON the activity finishes before bindView, so recordView stays null; onStop and
        // onDestroy check for that.
        if (null == recordParams) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            finish();
            return;
        }

        bindView();
        final View decorView = getWindow().getDecorView();
        // Camera setup waits for the first pre-draw so that the layout inflated in bindView
        // exists. The listener removes itself so it fires only once, and returning false cancels
        // that single draw pass.
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                checkCamera();
                return false;
            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * 检查相机权限，已授权则初始化录制
     */
    private void checkCamera() {
        // The returned list is treated as the permissions still pending. If camera is in it, setup
        // is left to onGuarantee once camera is granted; otherwise setup runs at once below. The
        // other callbacks do nothing, so a denied camera leaves the record view unstarted.
        List<PermissionItem> listParmission = XesPermission.checkPermissionUnPerList(VideoRecordActivity.this, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    initRecordView();
                }
            }
        }, 205, 201, 202);
        boolean isInitRecord = true;
        for (int i = 0; i < listParmission.size(); i++) {
            if (Manifest.permission.CAMERA.equals(listParmission.get(i).Permission)) {
                isInitRecord = false;
            }
        }
        if (isInitRecord) {
            initRecordView();
        }
    }

    /**
     * savedInstanceState is not used; only the API helper and the tip panel are set up here.
     */
    private void initData(Bundle savedInstanceState) {
        mApiHelper = new ApiHelper(this);
        initTipDialog();
    }

    private void initRecordView() {
        if(recordParams == null){
            return;
        }

        // Max time is passed on in seconds while min time is multiplied by 1000 here; for example,
        // a minimum of 15 gives a previewable duration of 15000.
        recordDuration = recordParams.getMaxRecordTime();
        recordView.setRecordMaxDuration(recordDuration);
        recordView.setPreviewableDuration(recordParams.getMinRecordTime() * 1000);

        recordView.setActionCallback(this);
        recordView.setRecordParams(null, recordParams);

        // getExternalFilesDir can return null when external storage is unavailable; the resulting
        // exception is caught and logged, and preview still starts without a cache directory being
        // set.
        try {
            String videoFullName ="orator";
            String dir = getExternalFilesDir(videoFullName).getPath();
            XesFileUtils.createOrExistsDir(dir);
            recordView.setParam(dir);//录制缓存目录

        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(this, "orator-to-preview-cache-file-exception", e.getMessage() + "");
        }
        recordView.setEnabled(false);
        recordView.startPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!OratorVersionUtils.afterAndroidN()) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Below Android N the recorder is always paused and released on stop. On N and later this
        // happens only once something has been recorded (a non-zero duration), and any pending
        // redo dialog is cancelled either way.
        if (!OratorVersionUtils.afterAndroidN()) {
            if (recordView != null) {
                recordView.pauseRecord(true);
                recordView.release(false);
            }
        } else {
            if (recordView != null && recordView.getRecordDuration() != 0) {
                recordView.pauseRecord(false);
                recordView.release(false);
            }
            if (recordView != null) {
                recordView.cancelRedoDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Final release with true here, unlike the release(false) calls in onStop.
        if (recordView != null) {
            recordView.release(true);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * 检查系统版本是否满足录制要求
     */
    private boolean checkDevice() {

        // Devices below API 18 (JELLY_BEAN_MR2) get a blocking dialog whose only button finishes
        // the activity. The local tipAlertDialog shadows the field, which is not yet created at
        // this point.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            OratorTipAlertDialog tipAlertDialog = new OratorTipAlertDialog(VideoRecordActivity.this, VideoRecordActivity.this.getApplication());
            tipAlertDialog.setTitle("你的设备性能无法满足乐探究功能要求，请更换设备");

            tipAlertDialog.setPositive("好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipAlertDialog.cancelDialog();
                    finish();
                }
            });
            tipAlertDialog.showDialog();

            return false;
        }

        return true;
    }

    /**
     * Back leaves at once when nothing has been recorded (null view or zero duration). Otherwise
     * it asks for confirmation through a dialog built once and reused on later presses.
     */
    private void back() {
        if (recordView == null || recordView.getRecordDuration() == 0) {
            finish();
            return;
        }
        if (backAlertDialog == null) {
            backAlertDialog = DialogUtils.createBackDialog(VideoRecordActivity.this, new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    backAlertDialog.cancelDialog();
                    finish();
                }
            });
        }
        backAlertDialog.showDialog();
    }

    private void bindView() {

        // Making the stub visible inflates its layout; the findViewById calls below depend on that
        // inflation having happened first.
        mViewStub = (ViewStub) findViewById(R.id.view_stub);
        mViewStub.setLayoutResource(R.layout.layout_activity_video_record);
        mViewStub.setVisibility(View.VISIBLE);

        recordView = (RecordVideoViewScheme) findViewById(R.id.orator_activity_record_recordview);
        recordView.init(this);


        tipAlertDialog = new OratorTipAlertDialog(VideoRecordActivity.this, VideoRecordActivity.this.getApplication());
        tipAlertDialog.setPositive("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipAlertDialog.cancelDialog();
            }
        });

        rlMoveViewEnlarge = findViewById(R.id.rl_move_view_enlarge);
        rlMoveViewPutaway = findViewById(R.id.rl_move_view_putaway);
        ivMoveViewPutaway = findViewById(R.id.iv_move_view_putaway);
        ivMoveViewClose = findViewById(R.id.iv_video_tip_close);
        tvVideoTipPutaway = findViewById(R.id.tv_video_tip_putaway);
        tvVideoTipEnlarge = findViewById(R.id.tv_video_tip_enlarge);
        fillBlankView = findViewById(R.id.fbv_live_basics_fill_blank);
        tvTitle = findViewById(R.id.tv_video_tip_title);
        llPosAndNav = findViewById(R.id.ll_h5_pos_nav);
        tvNav = findViewById(R.id.tv_video_tip_title_nav);
        tvPos = findViewById(R.id.tv_video_tip_title_pos);

        // Starts with the positive side selected, matching initSpeech, which loads the positive
        // text. A tap on tvPos therefore does nothing until tvNav has been tapped.
        oppoMode = 1;
        if (recordParams.getTipType() == 0) {//单一提示文本
            tvTitle.setVisibility(View.VISIBLE);
            llPosAndNav.setVisibility(View.GONE);
        } else {//正反方提示文本
            tvTitle.setVisibility(View.GONE);
            llPosAndNav.setVisibility(View.VISIBLE);
        }

        bindTipsEvents();
    }

    private void bindTipsEvents() {
        // The two tabs switch between positive and negative text. Each handler acts only when the
        // other side is current, updates the shared static MoveUtil.MOVE_RESIZE_MODE to match
        // oppoMode, enlarges the selected label to 17 and shrinks the other to 15, and rebuilds
        // the fill-blank text from the chosen side.
        tvPos.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (oppoMode == 0) {
                    oppoMode = 1;
                    MoveUtil.MOVE_RESIZE_MODE = 1;
                    tvPos.setTextSize(17);
                    tvNav.setTextSize(15);
                    if (recordParams != null && recordParams.getOpposite() != null) {
                        initTextConfig(recordParams.getOpposite().getPositive());
                        fillBlankView.setEnabled(false);
                        fillBlankView.setData(allText.toString(), answerRangeList);
                    }
                }
            }
        });

        tvNav.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (oppoMode == 1) {
                    oppoMode = 0;
                    MoveUtil.MOVE_RESIZE_MODE = 0;
                    tvNav.setTextSize(17);
                    tvPos.setTextSize(15);
                    if (recordParams != null && recordParams.getOpposite() != null) {
                        initTextConfig(recordParams.getOpposite().getNegative());
                        fillBlankView.setEnabled(false);
                        fillBlankView.setData(allText.toString(), answerRangeList);
                    }
                }
            }
        });
    }

    /**
     * Nothing is shown when there is no text for the tip type: empty words for type 0, or no
     * opposite object for type 1.
     */
    private void initTipDialog() {
        if (null == recordParams)
            return;
        if (recordParams.getTipType() == 0 &&
                TextUtils.isEmpty(recordParams.getWords()))
            return;

        if (recordParams.getTipType() == 1 &&
                recordParams.getOpposite() == null)
            return;

        // A stored value of 1 means the guide was already completed, so the tip panel is built
        // directly. Otherwise a full-screen guide (-1 is MATCH_PARENT) is added on top; tapping
        // its area saves the flag and then builds the panel, so the guide appears only until it is
        // first completed.
        if (1 == ShareDataManager.getInstance().getInt("sp_happyexplore_word_guide_new_976", 0, 2)) {
            initSpeech(recordParams.getTipType());
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            addContentView(new HappyExploreTips(mContext, new GuideClick() {
                @Override
                public void areaClick() {
                    ShareDataManager.getInstance().put("sp_happyexplore_word_guide_new_976", 1, 2);
                    initSpeech(recordParams.getTipType());
                }
            }, recordParams.getTipType() + 2), layoutParams);
        }
    }

    /**
     * Type 0 uses the single words text; any other type uses the opposite object's text.
     */
    private void initSpeech(int tipType) {
        if (tipType == 0) {
            initSpeech(recordParams.getWords());
        } else {
            initSpeech(recordParams.getOpposite().getPositive(), recordParams.getOpposite().getPositive());
        }
    }

    /**
     * Two-sided variant: it assigns the rlMoveView field, and resizeView also receives the pos and
     * nav labels, unlike the single-text variant.
     */
    private void initSpeech(String positive, String nagetive) {
        MoveUtil.MOVE_RESIZE_MODE = 1;
        rlMoveViewEnlarge.setVisibility(View.VISIBLE);
        rlMoveView = findViewById(R.id.rl_move_view);
        ImageView ivVideoTipSetting = findViewById(R.id.iv_video_tip_setting);
        ivVideoTipSetting.setVisibility(View.INVISIBLE);
        MoveView mvViewResize = findViewById(R.id.v_move_view_resize);
        MoveView mvViewTitle = findViewById(R.id.mv_video_tip_title);
        MoveView mvViewBottomMove = findViewById(R.id.v_move_view_bottom_move);
        MoveUtil.moveView(rlMoveView, mvViewBottomMove);
        MoveUtil.resizeView(rlMoveView, mvViewResize, tvPos, tvNav);
        MoveUtil.moveView(rlMoveView, mvViewTitle);
        // Put-away hides the full panel and shows the collapsed handle; tapping the handle
        // reverses this. The close button hides the panel as INVISIBLE rather than GONE, so it
        // keeps its layout space.
        tvVideoTipPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.GONE);
                rlMoveViewPutaway.setVisibility(View.VISIBLE);
            }
        });
        ivMoveViewPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.VISIBLE);
                rlMoveViewPutaway.setVisibility(View.GONE);
            }
        });
        ivMoveViewClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.INVISIBLE);
                rlMoveViewPutaway.setVisibility(View.VISIBLE);
            }
        });


        initTextConfig(positive);
        fillBlankView.setEnabled(false);
        fillBlankView.setData(allText.toString(), answerRangeList);

        // Each tap flips isLarge. The first tap sets the width to -1 (MATCH_PARENT) and zeroes the
        // left and top margins; the second restores a 226dp width but leaves the margins at zero.
        tvVideoTipEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLarge = !isLarge;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlMoveView.getLayoutParams();
                if (isLarge) {
                    params.width = -1;
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    tvVideoTipEnlarge.setText("缩小");
                } else {
                    params.width = XesDensityUtils.dp2px(226f);
                    tvVideoTipEnlarge.setText("放大");
                }
                rlMoveView.setLayoutParams(params);
            }
        });
    }

    /**
     * Single-text variant: rlMoveView here is a local that shadows the field, so the field stays
     * null unless the two-sided variant has run.
     */
    private void initSpeech(String string) {

        rlMoveViewEnlarge.setVisibility(View.VISIBLE);
        View rlMoveView = findViewById(R.id.rl_move_view);
        ImageView ivVideoTipSetting = findViewById(R.id.iv_video_tip_setting);
        ivVideoTipSetting.setVisibility(View.INVISIBLE);
        MoveView mvViewResize = findViewById(R.id.v_move_view_resize);
        MoveView mvViewTitle = findViewById(R.id.mv_video_tip_title);
        MoveView mvViewBottomMove = findViewById(R.id.v_move_view_bottom_move);
        MoveUtil.moveView(rlMoveView, mvViewBottomMove);
        MoveUtil.resizeView(rlMoveView, mvViewResize, null);
        MoveUtil.moveView(rlMoveView, mvViewTitle);
        tvVideoTipPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.GONE);
                rlMoveViewPutaway.setVisibility(View.VISIBLE);
            }
        });
        ivMoveViewPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.VISIBLE);
                rlMoveViewPutaway.setVisibility(View.GONE);
            }
        });
        ivMoveViewClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.INVISIBLE);
                rlMoveViewPutaway.setVisibility(View.VISIBLE);
            }
        });

        initTextConfig(string);

        fillBlankView.setEnabled(false);
        fillBlankView.setData(allText.toString(), answerRangeList);

        tvVideoTipEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLarge = !isLarge;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlMoveView.getLayoutParams();
                if (isLarge) {
                    params.width = -1;
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    tvVideoTipEnlarge.setText("缩小");
                } else {
                    params.width = XesDensityUtils.dp2px(226f);
                    tvVideoTipEnlarge.setText("放大");
                }
                rlMoveView.setLayoutParams(params);
            }
        });
    }

    /**
     * Builds allText and answerRangeList from the raw text. The pattern is a character class, so
     * it splits on each of '{', '.', '*' and '}' and drops them. A piece that starts with "0|" or
     * "1|" and is longer than 2 loses that prefix, and its span is recorded. For example,
     * "ab{0|cd}ef" splits into "ab", "0|cd" and "ef", which gives "abcdef" with range (2,4).
     */
    private void initTextConfig(String str) {
        String[] letterArray;
        int startPos = 0;
        int endPos;
        answerRangeList.clear();
        allText = new StringBuilder();
        letterArray = Pattern.compile("[{.*}]").split(str);
        for (int i = 0; i < letterArray.length; i++) {
            String s = letterArray[i];
            // A piece that is exactly "0|" or "1|" fails the length check and is appended
            // unchanged, with no range.
            if (!TextUtils.isEmpty(s) && s.length() > 2 && (s.startsWith("0|") || s.startsWith("1|"))) {
                s = s.substring(2);
                endPos = startPos + s.length();
                answerRangeList.add(new AnswerRange(startPos, endPos));
            }
            // Offsets build on the text length after prefix removal, so each range matches
            // positions in allText and not in the raw string.
            startPos = startPos + s.length();
            allText.append(s);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so that the confirmation logic in back() decides whether to
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 is the gallery pick started in openGallery. Only the first selected item is
        // used; with no selection the path stays empty and checkVideo shows the empty-video
        // dialog.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            String uri = "";
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                LocalMedia media = result.get(0);
                uri = media.getPath();
            }
            if (checkVideo(uri)) {
                toPreview(true, uri);
            }
        }

        // Request 1003 is the preview screen. Any result other than OK returns to recording by
        // clearing the preview flag and showing the controller, or finishes if there is no record
        // view; OK finishes this screen.
        if (requestCode == 1003) {
            if (resultCode != RESULT_OK) {
                if (recordView != null) {
                    recordView.setIsPreviewVideo(false);

                    ControllerView3 controllerView = recordView.getControllerView3();
                    if (controllerView != null) {
                        controllerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }
    }


    /**
     * Runs three checks in order: the path must end with ".mp4", the duration must fall in range,
     * and the size must be within the limit. Each failure shows the shared tip dialog with a
     * reason and returns false.
     */
    private boolean checkVideo(String uri) {
        if (TextUtils.isEmpty(uri) || !uri.endsWith(".mp4")) {
            if (tipAlertDialog != null) {
                tipAlertDialog.setTitle(getResources().getString(R.string.orator_video_empty));
                tipAlertDialog.showDialog();
            }
            return false;
        }

        MediaMetadataRetriever mediaMetadataRetriever = null;
        String duration = "0";
        // If setDataSource throws (a file it cannot open), duration stays "0" and the lower bound
        // rejects the file.
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(uri);
            duration = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        // The message gives the limit in minutes, with seconds added when they are not zero. A
        // limit of 90 gives 1 minute 30 seconds; a limit of 120 gives just 2 minutes.
        String errorMsg = getResources().getString(R.string.orator_over_video_time, recordDuration / 60);
        try {
            int second = recordDuration % 60;
            if (second > 0) {
                errorMsg = getResources().getString(R.string.orator_over_video_time_with_seconds, recordDuration / 60, second);
            }
            // A null or non-numeric duration makes parseLong throw NumberFormatException, which is
            // handled below with the same message.
            long val = Long.parseLong(duration);
            // Accepts 14500 ms up to the limit plus 999 ms. With recordDuration 90 the upper bound
            // is 90999, so a 90.5-second clip passes and a 91-second clip fails.
            if (val < 14500L || val > recordDuration * 1000 + 999) {
                if (tipAlertDialog != null) {
                    tipAlertDialog.setTitle(errorMsg);
                    tipAlertDialog.showDialog();
                }
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (tipAlertDialog != null) {
                tipAlertDialog.setTitle(errorMsg);
                tipAlertDialog.showDialog();
            }
            return false;
        }
        Log.e("Video", "checkVideo duration: " + duration);

        long length = XesFileUtils.getFileLength(uri);
        // Integer division drops the fraction, so a file of 150.9 MB counts as 150 and passes,
        // while 151 MB fails.
        long size = length / 1024 / 1024;
        if (size > MAX_SIZE_OF_VIDEO) {
            if (tipAlertDialog != null) {
                tipAlertDialog.setTitle("请选择文件小于" + (int) MAX_SIZE_OF_VIDEO + "MB的视频");
                tipAlertDialog.showDialog();
                return false;
            }
        }
        Log.e("Video", "checkVideo size: " + size);

        return true;
    }

    @Override
    public void onPreview(String uri) {
        toPreview(false, uri);
    }

    @Override
    public void onGallery() {
        openGallery();
    }

    @Override
    public void onBack() {
        back();
    }

    /**
     * Packs the video path and its source (gallery or recording) into PreviewParams and opens the
     * preview screen with request code 1003, which onActivityResult handles.
     */
    private void toPreview(final boolean fromGallery, final String uri) {
        PreviewParams params = new PreviewParams();
        params.setVideoUrl(uri);
        params.setLocalVideoUpload(fromGallery);
        if (fromGallery) {
            params.setVideoType("GALLERY");//相册中取出
        } else {
            params.setVideoType("RECORD");//录制
        }
        // The orientation is always sent as "0" from this screen.
        params.setScreenOrientation("0");

        VideoPreviewAndUpActivity.startActivityForResult(this, null, 1003, params, JsonUtil.toJson(params));
    }

    private void openGallery() {

        // Returns without opening the picker when the permission codes are not all granted.
        if (!XesPermission.checkPermission(this, new int[]{205, 201, 202})) {
            return;
        }
        // The picker shows videos only, with single selection and no camera entry; its result
        // arrives in onActivityResult with request code 1002.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                .isCamera(false)// 是否显示拍照按钮 true or false
                .selectionMode(1)// 单选
                .forResult(1002);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);//通知Activity更新
        // 2 is Configuration.ORIENTATION_LANDSCAPE, the same check initView makes at startup; here
        // it reacts to rotation while the screen is open.
        if (2 == newConfig.orientation) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
