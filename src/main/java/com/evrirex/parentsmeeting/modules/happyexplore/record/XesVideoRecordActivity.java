/*
 * Records a video with a draggable, resizable teleprompter over the camera view, or takes an mp4
 * picked from the gallery, and sends either one to a preview screen for a result. The caller
 * passes the scene as JSON plus a map of analytics fields, and onCreate parses them, sorts the tip
 * text into a blank-fill or pinyin display, inflates the recorder and wires its callbacks back
 * into this class. The tip text is cut on brace markup: marked runs become blanks, '@'
 * placeholders or dropped text, and splitContent pairs each remaining character with its pinyin
 * token. ScrollTvTipsBll scrolls the tips at a speed set from preferences or the speed panel, and
 * it is started and stopped by the recorder state, the tip-window buttons and touch events on the
 * scroll view. Gallery picks come back under request code 1002 and preview results under 1003.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreBuryParam;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.DialogUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.param.RecordParamsNew;
import com.evrirex.parentsmeeting.modules.happyexplore.record.param.RecordParamsScheme;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.HappyPinyinTextView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.LeadReadEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.StringUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.HappySettingSpeedView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.ControllerView3;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2.RecordVideoView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record3.RecordVideoView3;
import com.evrirex.parentsmeeting.modules.happyexplore.util.StringUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.ExploreScrollView;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.GuideClick;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.HappyExplorePinYinAndSettingTips;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.MoveUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.MoveView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AnswerRange;
import com.evrirex.ui.widget.FillBlankView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * 实拍
 */
public class XesVideoRecordActivity extends XesBaseActivity implements RecordVideoView.ActionCallback, ExploreScrollView.OnScrollListener {
    /**
     * Limit in whole megabytes. checkVideo divides the byte length by 1024 twice with integer
     * division before comparing, so a 150.9 MB file becomes 150 and still passes.
     */
    private final double MAX_SIZE_OF_VIDEO = 150;
    private ViewStub mViewStub;
    /**
     * Found by id only after bindView has inflated the ViewStub, so it stays null whenever
     * initView returns before bindView.
     */
    private RecordVideoView3 recordView;
    /**
     * Built in initView only when the record parameters parse. It stays null if the device check
     * fails or the parameters are missing, and initTipDialog tests for that.
     */
    private RecordParamsScheme wordTips;
    private HappyPinyinTextView pinyinTextView;
    private FillBlankView fillBlankView;
    /**
     * Rebuilt by initTextConfig and initTextConfigBlank, and given to fillBlankView together with
     * answerRangeList, whose ranges index into this text.
     */
    private StringBuilder allText;
    public ExploreScrollView scrollView;
    private RecordParamsNew recordParams;

    private ImageView ivMoveViewPutaway;
    private View tvVideoTipPutaway;
    private TextView tvVideoTipEnlarge;
    private View rlMoveView;
    private View rlMoveViewEnlarge;
    /**
     * Tracks whether the tip window is stretched to full width. The enlarge button flips it and
     * switches the button text.
     */
    private boolean isLarge = false;
    private View rlMoveViewPutaway;
    private ImageView ivMoveViewClose;
    private HappySettingSpeedView speedSettingView;
    /**
     * The permission check shows no dialog here and only toasts, so the screen never opens without
     * the three permissions. The context must be an Activity, because the result comes back
     * through startActivityForResult.
     */
    public static void startActivity(Context context, int requestId, String oratorJson, String bury) {
        if (!XesPermission.checkPermissionNoAlert(context, new int[]{205, 201, 202})) {
            XesToastUtils.showToast("请开启相机及录音权限");
            return;
        }
        // Both extras are JSON strings: the scene parameters that initView parses into
        // RecordParamsNew, and a flat map of analytics fields.
        Intent intent = new Intent(context, XesVideoRecordActivity.class);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", oratorJson);
        intent.putExtra("JSON_BURY_KEY", bury);
        ((Activity) context).startActivityForResult(intent, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs the inflated layout, and initData reads wordTips, which initView sets, so
        // this order must stay.
        setContentView(R.layout.happyexplore_activity_video_record);
        initView();
        initData(savedInstanceState);
        // Created after initData, so when the guide has already been dismissed, initSpeech runs
        // before this exists. Its listeners therefore check scrollTvTipsBll for null when they
        // fire.
        this.scrollTvTipsBll = new ScrollTvTipsBll(this);
        // A stored speed of 0 means no value has been saved and gives a step of 3. Any other value
        // goes through the same formula as the speed panel, so 45 becomes 45 / 10 + 1 = 5.
        int speed = ShareDataManager.getInstance().getInt("sp_happy_explore_tips_speed", 0, 2);
        if (speed==0) {
            scrollTvTipsBll.setPX_LEN(3);
        } else {
            scrollTvTipsBll.setPX_LEN(speed / 10 + 1);
        }
    }

    protected void initView() {
        // Keeps the screen awake while recording. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        XesBarUtils.setTranslucent(this, 0);
        // On a device that is too old, the dialog from checkDevice finishes the activity.
        // Returning here leaves recordParams and wordTips null, and later steps check for that.
        if (!checkDevice()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }
        // Asks again for the same three permission codes that startActivity checked, this time
        // with the system prompt.
        XesPermission.checkPermission(this, new int[]{205, 201, 202});
        // A missing or unparseable extra gives null here, and the branch below then finishes the
        // screen.
        recordParams = JsonUtil.jsonToObject(getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY"),
                RecordParamsNew.class);
        // Every analytics event in this class copies this map first, so each event carries these
        // common fields.
        commonMapBury = (HashMap<String, String>) JsonUtil.jsonToObject(getIntent().getStringExtra("JSON_BURY_KEY"),
                HashMap.class);
        if (recordParams == null) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            finish();
        } else {
            //初始化录制场景参数
            wordTips = new RecordParamsScheme();
            // Picks the display type from the markup. If pinyin is given it is searched, otherwise
            // the content is. Finding "{0|" or "{1|" gives type 3, the mixed parse with '@'
            // placeholders; otherwise type 2, the plain parse. With no record tip, the type is
            // left unset.
            if (recordParams.getRecordTip() != null) {
                wordTips.setWords(recordParams.getRecordTip().getContent());
                if (!TextUtils.isEmpty(recordParams.getRecordTip().getContentPinYin())) {
                    wordTips.setWordsPinYin(recordParams.getRecordTip().getContentPinYin());
                    if (recordParams.getRecordTip().getContentPinYin().contains("{0|") || recordParams.getRecordTip().getContentPinYin().contains("{1|")) {
                        wordTips.setTipType(3);
                    } else {
                        wordTips.setTipType(2);
                    }
                } else {
                    if (recordParams.getRecordTip().getContent().contains("{0|") || recordParams.getRecordTip().getContent().contains("{1|")) {
                        wordTips.setTipType(3);
                    } else {
                        wordTips.setTipType(2);
                    }
                }
            }
            // bindView inflates the recorder that initRecordView configures, so it must run first.
            bindView();
            initRecordView();
            // Registered only on this path. onDestroy unregisters it.
            EventBus.getDefault().register(this);
        }
    }

    private void initData(Bundle savedInstanceState) {
        initTipDialog();
    }

    /**
     * Shows the one-time guide overlay, or goes straight to initSpeech with the tip text. It
     * returns early when no tip text is set.
     */
    private void initTipDialog() {
        // 参数缺失或设备不支持时 initView 提前结束，未初始化提词参数
        if (wordTips == null) {
            return;
        }
        final String words = wordTips.getWords();
        if (XesStringUtils.isEmpty(words)) {
            return;
        }
        // The guide gets type 2 when pinyin exists and 1 otherwise, so it can show the matching
        // instructions.
        int type=0;
        if (!XesStringUtils.isEmpty(wordTips.getWordsPinYin())) {
            type=2;
        }else {
            type=1;
        }
        // The stored value 1 means the guide was tapped before. Then the tip window is set up at
        // once with no overlay.
        int isShow = ShareDataManager.getInstance().getInt("sp_happyexplore_word_guide_new_976", 0, 2);
        if (isShow == 1) {
            initSpeech(words);
            return;
        }
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay covers the whole content area. Only its areaClick callback stores the flag
        // and builds the tip window.
        addContentView( new HappyExplorePinYinAndSettingTips(mContext, new GuideClick() {
            @Override
            public void areaClick() {
                // Saved before initSpeech, so the guide is not shown again on the next launch.
                ShareDataManager.getInstance().put("sp_happyexplore_word_guide_new_976", 1, 2);
                initSpeech(words);

            }
        },type), frameLayoutParams);
    }

    /**
     * Shows the tip window and wires its drag, resize, settings, put-away, restore, close and
     * enlarge controls. It then fills the text view chosen by the tip type and sends a page-view
     * event. It reads views that bindView found, so it must run after bindView.
     */
    private void initSpeech(String words) {
        // 直接显示提词器
        rlMoveViewEnlarge.setVisibility(View.VISIBLE);
        // rlMoveView is the container that all three MoveUtil handlers move or resize.
        rlMoveView = findViewById(R.id.rl_move_view);

        MoveView resizeView = (MoveView) findViewById(R.id.v_move_view_resize);
        MoveView titleIMoveView = findViewById(R.id.mv_video_tip_title);
        MoveView bottomMoveView = findViewById(R.id.v_move_view_bottom_move);
        // The bottom bar and the title bar both drag the window and send the same event id when a
        // drag ends.
        MoveUtil.moveView(rlMoveView, bottomMoveView, new MoveView.OnMove() {
            @Override
            public void move(float x, float y) {
            }

            /**
             * 提词窗移动监听
             *
             * @param x
             * @param y
             */
            @Override
            public void onEnd(float x, float y) {
                // Copied into a new map so the shared common map is never changed by the extra
                // fields of any one event.
                HashMap<String, String> map = new HashMap<>();
                map.putAll(commonMapBury);
                XrsBury.clickBury4id("click_qnwMI3iA", map);
            }
        });
        /*提词器调整大小*/
        MoveUtil.resizeView(rlMoveView, resizeView, new MoveView.OnMove() {
            @Override
            public void move(float x, float y) {
            }

            /**
             * 调整大小监听
             *
             * @param width
             * @param height
             */
            @Override
            public void onEnd(float width, float height) {
                // The final width and height from the resize handle are added as strings to the
                // event.
                HashMap<String, String> map = new HashMap<>();
                map.putAll(commonMapBury);
                map.put("width", String.valueOf(width));
                map.put("height", String.valueOf(height));
                XrsBury.clickBury4id("click_YaZb9OIK", map);
            }
        });
        /*提词器移动*/
        MoveUtil.moveView(rlMoveView, titleIMoveView, new MoveView.OnMove() {
            @Override
            public void move(float x, float y) {
            }

            /**
             * 提词窗移动监听
             *
             * @param x
             * @param y
             */
            @Override
            public void onEnd(float x, float y) {
                HashMap<String, String> map = new HashMap<>();
                map.putAll(commonMapBury);
                XrsBury.clickBury4id("click_qnwMI3iA", map);
            }
        });
        // The settings button builds the speed panel on its first tap and only shows it again
        // after that. Each tap also starts scrolling if it is stopped, so the user can see the new
        // speed.
        ImageView ivMoveViewSetting = findViewById(R.id.iv_video_tip_setting);
        ivMoveViewSetting.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //提词器设置
                if (speedSettingView == null) {
                    // The panel is attached to the recorder's controller view at the bottom, and
                    // the same instance is reused after that.
                    speedSettingView = new HappySettingSpeedView(mContext);
                    speedSettingView.setListener(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer progress) {
                            if (scrollTvTipsBll != null) {
                                // The panel reports progress, mapped to a scroll step of progress
                                // / 10 + 1. For example, 0 gives 1 and 99 gives 10.
                                scrollTvTipsBll.setPX_LEN(progress / 10 + 1);
                            }
                            return null;
                        }
                    });
                    speedSettingView.setMListenerClose(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer speed) {
                            if (scrollTvTipsBll != null) {
                                // The preview scroll started by the settings tap is stopped again
                                // only when no recording is running, that is, in the Default or
                                // Pause state. The chosen speed is then sent with the close event.
                                if (recordView.getControllerView3().getRecordState() == ControllerView3.RecordState.Default ||
                                        recordView.getControllerView3().getRecordState() == ControllerView3.RecordState.Pause) {
                                    scrollTvTipsBll.stopScroll();
                                }
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.putAll(commonMapBury);
                            map.put("speed", String.valueOf(speed));
                            XrsBury.clickBury4id("click_uwkay1vD", map);
                            return null;
                        }
                    });
                    FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    laParams.gravity = Gravity.BOTTOM;
                    recordView.getControllerView3().addView(speedSettingView, laParams);
                } else {
                    speedSettingView.setVisibility(View.VISIBLE);
                }
                // A scroll status of 0 is treated as stopped in this class, so startScroll is only
                // called when the tips are not already moving.
                if (scrollTvTipsBll != null) {
                    if (scrollTvTipsBll.getScrollStatus() == 0) {
                        scrollTvTipsBll.startScroll();
                    }
                }
                HashMap<String, String> map = new HashMap<>();
                map.putAll(commonMapBury);
                XrsBury.clickBury4id("click_nWBOQRtH", map);
            }
        });

        // Put-away hides the full window and shows the small collapsed bar without changing the
        // scroll state.
        tvVideoTipPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMoveViewEnlarge.setVisibility(View.GONE);
                rlMoveViewPutaway.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*收起拖动后展开*/
        ivMoveViewPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring the window resumes scrolling only while recording or submittable, so
                // the tips stay still before recording starts or while it is paused.
                rlMoveViewEnlarge.setVisibility(View.VISIBLE);
                rlMoveViewPutaway.setVisibility(View.GONE);
                if (recordView != null && recordView.getControllerView3() != null
                        && ((recordView.getControllerView3().getRecordState() == ControllerView3.RecordState.Recording) || (recordView.getControllerView3().getRecordState() == ControllerView3.RecordState.Submittable))) {
                    if (scrollTvTipsBll != null) {
                        scrollTvTipsBll.startScroll();
                    }
                }
                HashMap<String, String> map = new HashMap<>();
                map.putAll(commonMapBury);
                XrsBury.clickBury4id("click_M7JSioTh", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*提词器关闭*/
        ivMoveViewClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Close uses INVISIBLE, unlike GONE in put-away, and also hides the speed panel
                // and stops scrolling. The collapsed bar is shown so the window can be opened
                // again.
                rlMoveViewEnlarge.setVisibility(View.INVISIBLE);
                rlMoveViewPutaway.setVisibility(View.VISIBLE);
                if (speedSettingView != null) {
                    speedSettingView.setVisibility(View.INVISIBLE);
                }
                if (scrollTvTipsBll != null) {
                    scrollTvTipsBll.stopScroll();
                }
                HashMap<String, String> map = new HashMap<>();
                map.putAll(commonMapBury);
                XrsBury.clickBury4id("click_Ndy8FQBq", map);
            }
        });
        // Type 0 uses the blank-fill view with the ranges built by initTextConfigBlank. Type 2 and
        // every other type use the pinyin view with the plain or mixed parse.
        if (wordTips.getTipType() == 0) {
            initTextConfigBlank(words);
            fillBlankView.setEnabled(false);
            // The view is disabled first, so the blanks are shown but cannot be edited.
            fillBlankView.setData(allText.toString(), answerRangeList);
            pinyinTextView.setVisibility(View.GONE);
        } else if (wordTips.getTipType() == 2) {
            initTextConfig(words);
            fillBlankView.setVisibility(View.GONE);
            pinyinTextView.setVisibility(View.VISIBLE);
            // initTextConfig fills allText and answerRangeList here even though the pinyin view
            // hides the fill-blank view. The pinyin view itself is filled from wordTips.
            parsePinyinData();
        } else {
            initTextConfig(words);
            fillBlankView.setVisibility(View.GONE);
            pinyinTextView.setVisibility(View.VISIBLE);
            parsePinyinDataMix();
        }

        tvVideoTipEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enlarging sets the width to MATCH_PARENT and moves the window to the top-left
                // corner. Shrinking only sets the width back to 226dp and leaves the margins as
                // they are.
                isLarge = !isLarge;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rlMoveView.getLayoutParams();
                if (isLarge) {
                    marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    marginLayoutParams.leftMargin = 0;
                    marginLayoutParams.topMargin = 0;
                    tvVideoTipEnlarge.setText("缩小");
                } else {
                    marginLayoutParams.width = XesDensityUtils.dp2px(226);
                    tvVideoTipEnlarge.setText("放大");
                }
                rlMoveView.setLayoutParams(marginLayoutParams);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.putAll(commonMapBury);
        // Page-view event for the tip window. It is sent once on each call to initSpeech.
        XrsBury.showBury4id("pv_mauN4GuK", map);
    }


    /**
     * Builds the blank-fill text. Each paragraph is indented by eight spaces, and each marked "0|"
     * or "1|" block becomes four spaces per hidden character, with an AnswerRange over that span.
     * For "ab{0|cd}", the pieces are "        ab" (10 chars) and "0|cd", so the blank spans 10 to
     * 18.
     */
    private void initTextConfigBlank(String speakTips) {
        answerRangeList.clear();
        allText = new StringBuilder();
        String content = speakTips;
        // The first line is indented here, and the replace below indents every later line with the
        // same eight spaces.
        String paragraph = "        ";
        content = paragraph + content;
        content = content.replace("\n", "\n" + paragraph);
        // This is a character class, so any single '{', '.', '*' or '}' ends a block. Markup like
        // "{0|xy}" therefore becomes its own "0|xy" piece.
        Pattern pattern = Pattern.compile("[{.*}]");
        String[] blockText = pattern.split(content);
        int rightIndentIndex = 0;
        for (int i = 0; i < blockText.length; i++) {
            String tempText = blockText[i];
            // The length above 2 rule excludes "0|" with nothing after it. Such a piece is added
            // unchanged and gets no range.
            if (!TextUtils.isEmpty(tempText) && tempText.length() > 2 && (tempText.startsWith("0|") || tempText.startsWith("1|"))) {
                String text = tempText.substring(2);
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < text.length(); j++) {
                    builder.append("    ");
                }
                tempText = builder.toString();
                // The start offset is the length of text built so far, so each range lines up with
                // allText after every earlier replacement.
                AnswerRange range = new AnswerRange(rightIndentIndex, rightIndentIndex + tempText.length());
                answerRangeList.add(range);
            }
            rightIndentIndex += tempText.length();
            allText.append(tempText);
        }
    }

    /**
     * Used for type 3 text. Blanks in the characters become one '@' each, and blanks in the pinyin
     * are dropped, so splitContent can tell placeholders from real characters. With no pinyin, the
     * pinyin size is set to 1 so only the characters show.
     */
    private void parsePinyinDataMix() {
        try {
            LeadReadEntity leadReadEntity = new LeadReadEntity();
            if (!TextUtils.isEmpty(wordTips.getWordsPinYin())) {
                // splitePinYinMin removes the marked blocks and punctuation before splitContent
                // splits the result on spaces.
                leadReadEntity.setContentPinYin(splitePinYinMin(wordTips.getWordsPinYin()));
            } else {
                leadReadEntity.setContentPinYin("");
                pinyinTextView.setPinyinTextSize(1);
            }

            // initText type 1 turns "ab{0|cd}" into "ab@@", which is then split into one string
            // per char.
            leadReadEntity.setContentHanZiArr(splitHanZiMin(wordTips.getWords()));
            List<PingYinSplitTempEntity> list = splitContent(leadReadEntity.getContentHanZiArr(),
                    leadReadEntity.getContentPinYin());
            // Debug log of every character and pinyin pair that was built.
            for (int i = 0; i < list.size(); i++) {
                Log.e("jiabintest", "merge pinyin pair : key is " + list.get(i).getFirst() + " value is " + list.get(i).getSecond());
            }
            // 此处结果就是间隔汉字和拼音的结果

            pinyinTextView.setPinyinText(list, 2);
        } catch (Exception e) {
            // Any parse failure is reported and leaves the pinyin view without new text, without
            // crashing the screen.
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Used for type 2 text. It works like parsePinyinDataMix, except that the characters are split
     * as they are, braces included, with no '@' placeholders.
     */
    private void parsePinyinData() {
        try {
            LeadReadEntity leadReadEntity = new LeadReadEntity();
            if (!TextUtils.isEmpty(wordTips.getWordsPinYin())) {
                leadReadEntity.setContentPinYin(splitePinYinMin(wordTips.getWordsPinYin()));
            } else {
                leadReadEntity.setContentPinYin("");
                pinyinTextView.setPinyinTextSize(1);
            }

            // No initText step here, so each char of the raw words becomes its own entry.
            leadReadEntity.setContentHanZiArr(splitHanZi(wordTips.getWords()));
            // 此处结果就是间隔汉字和拼音的结果
            List<PingYinSplitTempEntity> list = splitContent(leadReadEntity.getContentHanZiArr(),
                    leadReadEntity.getContentPinYin());
            pinyinTextView.setPinyinText(list, 2);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Splits into single UTF-16 chars. The list is empty for an empty string.
     */
    private List<String> splitHanZi(String hanzi) {
        List<String> str = new ArrayList<>(hanzi.length());
        for (int i = 0; i < hanzi.length(); i++) {
            str.add(String.valueOf(hanzi.charAt(i)));
        }
        return str;
    }

    /**
     * Same as splitHanZi, but on the initText type 1 result, so each hidden character shows up as
     * an '@' entry.
     */
    private List<String> splitHanZiMin(String hanzi) {
        hanzi = initText(hanzi, 1);
        List<String> str = new ArrayList<>(hanzi.length());
        for (int i = 0; i < hanzi.length(); i++) {
            str.add(String.valueOf(hanzi.charAt(i)));
        }
        return str;
    }

    /**
     * Keeps every char that StringUtils.isBiaodian rejects, spaces included, so the tokens stay
     * separated for splitContent.
     */
    private String splitePinYin(String pinYin) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pinYin.length(); i++) {
            if (!StringUtils.isBiaodian(pinYin.charAt(i))) {
                builder.append(pinYin.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * initText type 2 first drops the marked blocks, then punctuation is removed as in
     * splitePinYin.
     */
    private String splitePinYinMin(String pinYin) {
        pinYin = initText(pinYin, 2);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pinYin.length(); i++) {
            if (!StringUtils.isBiaodian(pinYin.charAt(i))) {
                builder.append(pinYin.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * Pairs the characters with the space-separated pinyin tokens, in order. Each char that
     * StringUtils.isChinese accepts, and each digit, takes the next token. Punctuation joins the
     * nearby entry, and newlines add two blank indent entries. For ["你","好","\n"] and "ni hao": "
     * ", " ", ("你","ni"), ("好","hao"), ("\n",""), " ", " ".
     */
    private static List<PingYinSplitTempEntity> splitContent(List<String> hanziList, String pinyinString) {
        List<PingYinSplitTempEntity> lineList = new ArrayList<>();
        if (StringUtil.isEmpty(pinyinString)) {
            pinyinString = "";
        }

        // Runs of spaces count as one separator. A leading space gives an empty first element,
        // which hanziflag then skips.
        String[] pinyinArray = pinyinString.split(" +");
        int hanziflag = 0;
        // An empty pinyin string splits to [""], so hanziflag starts at 1, no index is in range,
        // and every character gets an empty pinyin.
        hanziflag = pinyinArray.length > 0 && "".equals(pinyinArray[0]) ? 1 : 0;

        if (lineList.size() > 0) {
            lineList.add(new PingYinSplitTempEntity("&np", "", 1));
        }
        // Two blank entries indent the first line, the same as the two added after each newline.
        lineList.add(new PingYinSplitTempEntity(" ", "", 1));

        lineList.add(new PingYinSplitTempEntity(" ", "", 1));

        // Start index of a pending run of chars that StringUtils.isPunBehind accepts, or -1 if
        // there is none. The next character entry then takes in the whole run from this index up
        // to itself.
        int avaIndex = -1;

        for (int i = 0; i < hanziList.size(); i++) {
            // Only the first char of each element is checked. The split helpers always give
            // one-char elements.
            char temp = (hanziList.get(i)).charAt(0);
            if (!StringUtils.isChinese(temp) && !Character.isDigit(temp)) {
                if (StringUtils.isBiaodian(temp)) {
                    // These chars are held back and later joined to the next character, unless an
                    // '@' follows. In that case the char is also emitted on its own.
                    if (StringUtils.isPunBehind(temp)) {
                        if (avaIndex == -1) {
                            avaIndex = i;
                        }

                        if (i < hanziList.size() - 1) {
                            String next = hanziList.get(i + 1);
                            if (next.equals("@")) {
                                lineList.add(new PingYinSplitTempEntity(hanziList.get(i), "", 1));
                            }
                        }
                    } else if (lineList.size() - 1 >= 0) {
                        // Other punctuation joins the previous entry's text and keeps its pinyin.
                        // It stays separate after a newline, an indent or a placeholder.
                        PingYinSplitTempEntity entity = lineList.get(lineList.size() - 1);
                        if (!entity.first.equals("\n") && !entity.first.equals(" ") && !entity.first.contains("@")) {
                            PingYinSplitTempEntity pingYinSplitTempEntity = new PingYinSplitTempEntity(entity.first + hanziList.get(i), entity.second, 1);
                            lineList.remove(lineList.size() - 1);
                            lineList.add(pingYinSplitTempEntity);
                        } else if (entity.first.contains("@") && temp == '@') {
                            // Consecutive '@' entries are joined together here.
                            PingYinSplitTempEntity pingYinSplitTempEntity = new PingYinSplitTempEntity(entity.first + hanziList.get(i), entity.second, 1);
                            lineList.remove(lineList.size() - 1);
                            lineList.add(pingYinSplitTempEntity);
                        } else {
                            // The punctuation stays as its own entry, and setting avaIndex to i +
                            // 1 makes the next entry start after it rather than take it in.
                            avaIndex = i + 1;
                            lineList.add(new PingYinSplitTempEntity(hanziList.get(i), "", 1));
                        }
                    }
                } else {
                    PingYinSplitTempEntity entity = lineList.get(lineList.size() - 1);
                    // A newline entry is followed by two indent entries, like the start of the
                    // text.
                    if (temp == '\n') {
                        lineList.add(new PingYinSplitTempEntity(hanziList.get(i), "", 1));
                        lineList.add(new PingYinSplitTempEntity(" ", "", 1));
                        lineList.add(new PingYinSplitTempEntity(" ", "", 1));
                    } else if (temp == '@') {
                        // Placeholder entry built with the four-argument constructor. It takes no
                        // pinyin token here.
                        lineList.add(new PingYinSplitTempEntity("" + temp, "", 1, 1));
                    } else {
                        // Takes in any held-back punctuation together with this non-Chinese char,
                        // as one entry with no pinyin.
                        if (avaIndex != -1) {
                            StringBuffer buffer = new StringBuffer();
                            int ii = avaIndex;

                            while (ii <= i) {
                                buffer.append(hanziList.get(ii));
                                ++ii;
                            }

                            lineList.add(new PingYinSplitTempEntity(buffer.toString(), "", 1));
                            avaIndex = -1;
                        } else {
                            lineList.add(new PingYinSplitTempEntity(hanziList.get(i), "", 1));
                        }
                    }
                }
            } else {
                String pinyin = "";
                // A token of "@" still counts as used because hanziflag is incremented below, but
                // it is shown as empty pinyin. A missing token also gives empty pinyin instead of
                // an index error.
                if (hanziflag < pinyinArray.length && !pinyinArray[hanziflag].equals("@")) {
                    pinyin = pinyinArray[hanziflag];
                }

                // Puts the pending punctuation run in front of this character so they render as
                // one unit over the same pinyin.
                if (avaIndex != -1) {
                    StringBuffer buffer = new StringBuffer();
                    int ii = avaIndex;

                    String next;
                    while (ii <= i) {
                        next = hanziList.get(ii);
                        buffer.append(next);
                        ++ii;
                    }

                    next = buffer.toString();
                    lineList.add(new PingYinSplitTempEntity(next, pinyin, 1));
                    avaIndex = -1;
                } else {
                    lineList.add(new PingYinSplitTempEntity(hanziList.get(i), pinyin, 1));
                }

                // Advances once for each Chinese char or digit, so characters and tokens must
                // match one to one for the pairs to line up.
                ++hanziflag;
            }
        }

        return lineList;
    }

    /**
     * The same blank-range build as initTextConfigBlank without the eight-space paragraph indent.
     * For "ab{0|cd}ef", the range is 2 to 10 and allText is 12 chars.
     */
    private void initTextConfig(String speakTips) {
        answerRangeList.clear();
        allText = new StringBuilder();
        String content = speakTips;
        Pattern pattern = Pattern.compile("[{.*}]");
        String[] blockText = pattern.split(content);
        int rightIndentIndex = 0;
        for (int i = 0; i < blockText.length; i++) {
            String tempText = blockText[i];
            if (!TextUtils.isEmpty(tempText) && tempText.length() > 2 && (tempText.startsWith("0|") || tempText.startsWith("1|"))) {
                String text = tempText.substring(2);
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < text.length(); j++) {
                    builder.append("    ");
                }
                tempText = builder.toString();
                AnswerRange range = new AnswerRange(rightIndentIndex, rightIndentIndex + tempText.length());
                answerRangeList.add(range);
            }
            rightIndentIndex += tempText.length();
            allText.append(tempText);
        }
    }

    private String initText(String speakTips, int type) {
        StringBuilder allText = new StringBuilder();
        Pattern pattern = Pattern.compile("[{.*}]");
        String[] blockText = pattern.split(speakTips);
        for (int i = 0; i < blockText.length; i++) {
            String tempText = blockText[i];
            // Pieces of two chars or fewer are kept as they are, even a bare "0|".
            if (!TextUtils.isEmpty(tempText) && tempText.length() > 2) {
                if (tempText.startsWith("0|") || tempText.startsWith("1|")) {
                    // Any type other than 1 adds nothing for a marked block, which is how type 2
                    // drops it.
                    if (type == 1) {
                        String text = tempText.substring(2);
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < text.length(); j++) {
                            builder.append("@");
                        }
                        tempText = builder.toString();
                        allText.append(tempText);
                    }
                } else {
                    allText.append(tempText);
                }
            } else {
                allText.append(tempText);
            }
        }

        return allText.toString();
    }

    private Bitmap btArrowLeft;

    private ConfirmAlertDialog backAlertDialog;
    private OratorTipAlertDialog tipAlertDialog;

    /**
     * In seconds: checkVideo multiplies it by 1000 to compare with milliseconds and divides it by
     * 60 for the minutes in the message.
     */
    private int recordDuration;

    /**
     * Filled by initTextConfig and initTextConfigBlank. Each range indexes into allText.
     */
    private ArrayList<AnswerRange> answerRangeList = new ArrayList<>();
    private String tipViewSize;
    private ScrollTvTipsBll scrollTvTipsBll;
    private ExploreBuryParam exploreBuryParam;
    /**
     * Parsed from the launch intent. Every event handler copies it with putAll.
     */
    private HashMap<String, String> commonMapBury;


    /**
     * Base size in dp. The pinyin view derives its sizes and spacings from it in bindView.
     */
    private static final float TV_TIP_TEXT_SIZE_DP = 22;

    /**
     * Sets up the inflated recorder with the duration limit, this activity as callback, the scene
     * parameters and a cache directory. It does nothing without parameters.
     */
    private void initRecordView() {
        if (recordParams == null) {
            return;
        }
        recordDuration = recordParams.getRecordDuration();
        //初始化录制器
        recordView.setRecordMaxDuration(recordDuration);
        recordView.init(this);
        recordView.setActionCallback(this);
        //初始化录制的接口
        recordView.setRecordParams(null, recordParams);
        try {
            // Cache folder under the app's external files directory. If that directory cannot be
            // reached, the exception is only logged and the recorder gets no cache path.
            String oratorCacheDir = getExternalFilesDir("orator").getPath();
            XesFileUtils.createOrExistsDir(oratorCacheDir);
            recordView.setParam(oratorCacheDir);
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(this, "orator-to-preview-cache-file-exception", "" + e.getMessage());
        }
        // The recorder starts disabled.
        recordView.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!OratorVersionUtils.afterAndroidN()) {
        }
    }

    /**
     * Before Android N the recorder is always paused and released when the screen leaves view.
     * From N on, this happens only once something has been recorded, and any open redo dialog is
     * also dismissed.
     */
    @Override
    protected void onStop() {
        super.onStop();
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

    /**
     * The recorder's final release passes true, unlike the false used in onStop.
     */
    @Override
    protected void onDestroy() {
        if (recordView != null) {
            recordView.release(true);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Below API 18 the screen shows a blocking dialog whose button closes the activity, and
     * returns false so initView stops.
     */
    private boolean checkDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final OratorTipAlertDialog dialog = new OratorTipAlertDialog(this, getApplication());
            dialog.setTitle("你的设备性能无法满足乐探究功能要求，请更换设备")
                    .setPositive("好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancelDialog();
                            finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            dialog.showDialog();
            return false;
        }
        return true;
    }

    /**
     * Once any recording exists, leaving needs a confirmation. The dialog is created on first use
     * and reused after that. With nothing recorded, the screen closes at once.
     */
    private void back() {
        if (recordView != null && recordView.getRecordDuration() != 0) {
            if (backAlertDialog == null) {
                backAlertDialog = DialogUtils.createBackDialog(this, new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        backAlertDialog.cancelDialog();
                        finish();
                    }
                });
            }
            backAlertDialog.showDialog();
        } else {
            finish();
        }
    }

    /**
     * Making the ViewStub visible inflates the recorder layout, so the recorder can only be found
     * after that. The rest finds the tip-window views and styles the pinyin view.
     */
    private void bindView() {
        //包裹recordview
        mViewStub = findViewById(R.id.view_stub);
        mViewStub.setLayoutResource(R.layout.layout_happyexplore_activity_video_record3);
        mViewStub.setVisibility(View.VISIBLE);
        recordView = findViewById(R.id.orator_activity_record_recordview);

        // Shared alert that checkVideo reuses by changing its title for each message.
        tipAlertDialog = new OratorTipAlertDialog(this, getApplication());
        tipAlertDialog.setPositive("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rlMoveViewEnlarge = findViewById(R.id.rl_move_view_enlarge);
        rlMoveViewPutaway = findViewById(R.id.rl_move_view_putaway);
        ivMoveViewPutaway = findViewById(R.id.iv_move_view_putaway);
        tvVideoTipPutaway = findViewById(R.id.tv_video_tip_putaway);
        tvVideoTipEnlarge = findViewById(R.id.tv_video_tip_enlarge);
        fillBlankView = findViewById(R.id.fbv_live_basics_fill_blank);
        pinyinTextView = findViewById(R.id.fbv_live_basics_fill_pinyin);
        pinyinTextView.setRollColor(Color.parseColor("#0FC9A3"));
        // Character text is 19dp, pinyin 13dp and the spacings 8dp, all derived from the 22dp
        // base.
        pinyinTextView.setTextSize(XesDensityUtils.dp2px(TV_TIP_TEXT_SIZE_DP - 3));
        pinyinTextView.setPinyinTextSize(XesDensityUtils.dp2px(TV_TIP_TEXT_SIZE_DP - 9));
        pinyinTextView.setPinyinTextSpacing(XesDensityUtils.dp2px(TV_TIP_TEXT_SIZE_DP - 14));
        pinyinTextView.setHorizontalSpacing(XesDensityUtils.dp2px(TV_TIP_TEXT_SIZE_DP - 14));
        pinyinTextView.setPinyinColor(Color.parseColor("#ffffff"));
        pinyinTextView.setTextColor(Color.parseColor("#ffffff"));
        pinyinTextView.setGridText(false);
        pinyinTextView.setBlankHeight(XesDensityUtils.dp2px(TV_TIP_TEXT_SIZE_DP - 9));
        ivMoveViewClose = findViewById(R.id.iv_video_tip_close);
        scrollView = findViewById(R.id.scrollView);
        // Scroll and touch events from this view go to onScroll and onMotionChange.
        scrollView.setOnScrollListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation as the recorder's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the two requests this screen starts. 1002 is the gallery pick, which is validated
     * and then previewed. 1003 is the preview returning RESULT_OK, which shows the record controls
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择视频返回结果
        if (resultCode == RESULT_OK && requestCode == 1002) {
            // Only the first selection is used, because the gallery is opened in single-selection
            // mode.
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            //判断视频长度是否小于14.5秒或大于录制视频时间
            String videoPath = "";
            if (localMedia != null && localMedia.size() > 0) {
                videoPath = localMedia.get(0).getPath();
            }
            if (checkVideo(videoPath)) {
                toPreview(true, videoPath);
            }
        }

        // After the preview returns, the recorder leaves preview mode and the controller is shown
        // again. Without a recorder the screen simply closes.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            if (recordView != null) {
                recordView.setIsPreviewVideo(false);
                ControllerView3 controllerView = recordView.getControllerView3();
                if (controllerView != null) {
                    controllerView.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }

        }
    }

    /**
     * Checks a picked file in three steps and stops at the first failure, showing the reason in
     * tipAlertDialog. The path must end with ".mp4", the duration must be within range, and the
     * size must not exceed the MB limit.
     */
    private boolean checkVideo(String videoPath) {
        // The suffix check is case-sensitive, so a ".MP4" path is rejected.
        if (TextUtils.isEmpty(videoPath) || !videoPath.endsWith(".mp4")) {
            if (tipAlertDialog != null) {
                tipAlertDialog.setTitle(getResources().getString(R.string.orator_video_empty));
                tipAlertDialog.showDialog();
            }
            return false;
        }
        MediaMetadataRetriever mmr = null;
        // Stays "0" if reading the metadata fails, and the duration check then rejects it. A null
        // from extractMetadata makes parseLong throw, which the catch below handles the same way.
        String duration = "0";
        int i = 0;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                // The retriever is released even when setDataSource throws.
                try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }

        // The message gives the limit in whole minutes. A seconds part is added only when the
        // limit is not a whole number of minutes.
        String toastMsg = getResources().getString(R.string.orator_over_video_time, recordDuration / 60);
        try {
            i = recordDuration % 60;
            if (i > 0) {
                toastMsg = getResources().getString(R.string.orator_over_video_time_with_seconds, recordDuration / 60, i);
            }
            // The allowed range runs from 14500 ms up to the limit plus 999 ms. For a 90-second
            // limit that is 14500 to 90999 ms, and the message then reads 1 minute and 30 seconds.
            long time = Long.parseLong(duration);
            //严格限定录制视频时间，录制时间不能小于14.5秒或大于录制视频时间
            if (time < 14500 || time > recordDuration * 1000 + 999) {
                if (tipAlertDialog != null) {
                    tipAlertDialog.setTitle(toastMsg);
                    tipAlertDialog.showDialog();
                }
                return false;
            }
        } catch (NumberFormatException e) {
            // A missing or non-numeric duration shows the same limit message.
            e.printStackTrace();
            if (tipAlertDialog != null) {
                tipAlertDialog.setTitle(toastMsg);
                tipAlertDialog.showDialog();
            }
            return false;
        }

        Log.e("Video", "checkVideo duration: " + duration);
        String toastSize = "";
        long length = XesFileUtils.getFileLength(videoPath);
        // Integer division to whole MB, so only files of 151 MB or more pass the limit check
        // below.
        long size = length / 1024 / 1024L;
        if (size > MAX_SIZE_OF_VIDEO) {
            if (tipAlertDialog != null) {
                toastSize = "请选择文件小于150MB的视频";
                tipAlertDialog.setTitle(toastSize);
                tipAlertDialog.showDialog();
                return false;
            }
        }
        Log.e("Video", "checkVideo size: " + size);
        return true;
    }


    @Override
    public void onPreview(String cachePath) {
        // The recorder's own output goes to preview as a recorded, non-gallery video.
        toPreview(false, cachePath);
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
     * 跳转预览
     */
    private void toPreview(boolean isLocalVideo, String videoPath) {
        // recordParams must be set, since its scene id is copied here. Every path that reaches
        // this method goes through the recorder that initRecordView set up.
        PreviewParams previewParams = new PreviewParams();
        previewParams.setVideoUrl(videoPath);
        previewParams.setLocalVideoUpload(isLocalVideo);
        previewParams.setSceneId(recordParams.getSceneId());
        if (isLocalVideo) {
            previewParams.setVideoType("GALLERY");
        } else {
            previewParams.setVideoType("RECORD");
        }

        // Orientation is always sent as "0".
        String screen = "0";
        previewParams.setScreenOrientation(screen);
        // Request code 1003 brings control back to onActivityResult.
        XesVideoPreviewActivity.startActivityForResult(this, null, 1003,
                JsonUtil.toJson(previewParams));
    }

    /**
     * Opens a single-video picker without a camera option. The result comes back under request
     * code 1002. If the permission check fails, nothing opens.
     */
    private void openGallery() {
        if (!XesPermission.checkPermission(this, new int[]{205, 201, 202})) {
            return;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                .isCamera(false)
                .selectionMode(1)
                .forResult(1002);
    }

    /**
     * 监听屏幕旋转动作
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only warns. The screen is neither rotated nor rebuilt here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }
    }

    /**
     * Gives access to the scroll view and the tips scroller for the code that drives the
     * teleprompter.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    public ScrollTvTipsBll getScrollTvTipsBll() {
        return scrollTvTipsBll;
    }

    @Override
    public void onScroll(int scrollY) {
        // Only scrolls of type SCROLL_BY_HANDLE move the scroller's distance. Other scroll types
        // are only logged.
        if (scrollView.getScrollType() == ExploreScrollView.SCROLL_BY_HANDLE) {
            scrollTvTipsBll.setDistance(scrollY);
        }
        Log.d("jiabinTest", "onScroll: " + scrollY + " scrollType is " + scrollView.getScrollType());
    }

    @Override
    public void onMotionChange(int action) {
        // When the finger lifts, stopped tips start scrolling again if recording is running or
        // submittable, or if the speed panel is open.
        if (action == ExploreScrollView.SCROLL_ACTION_UP) {
            if (scrollTvTipsBll.getScrollStatus() == 0 && recordView != null && recordView.getControllerView3() != null &&
                    (recordView.getControllerView3().getRecordState() == ControllerView3.RecordState.Recording ||
                            recordView.getControllerView3().getRecordState() == ControllerView3.RecordState.Submittable)) {
                scrollTvTipsBll.startScroll();
            } else if (scrollTvTipsBll.getScrollStatus() == 0 && speedSettingView != null &&
                    speedSettingView.getVisibility() == View.VISIBLE) {
                scrollTvTipsBll.startScroll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 公共埋点参数
     */
    private Map<String, Object> parseCommBury() {
        // Returns an empty map when exploreBuryParam is null. Otherwise it has six id fields.
        Map<String, Object> parentMap = new HashMap<>();
        if (exploreBuryParam != null) {
            parentMap.put("stu_id", exploreBuryParam.stuId); // 学生uid
            parentMap.put("grade_id", exploreBuryParam.gradeId); // 年级id
            parentMap.put("plan_id", exploreBuryParam.planId);
            parentMap.put("class_id", exploreBuryParam.classId); // 学生班级id
            parentMap.put("subject_id", exploreBuryParam.subjectId);
            parentMap.put("course_id", exploreBuryParam.courseId);
        }
        return parentMap;
    }
}
