/*
 * Runs the photo-answer panel inside a live-record plugin: it shows the question title, an
 * optional example picture, a horizontal strip of up to three answer photos and a single action
 * button whose role is driven by the step field. startPhotoAnswer must run after initViews,
 * because it fills the views that initViews finds and sizes them with the cached adaptedScale.
 * Photos arrive from outside through onTakePicture or onSelectList and are committed through
 * IPhotoAnswerInter. The class also plays an optional voice prompt with a looping PAG animation,
 * and it can open a community H5 page. It hides the section skip-to-next icon while an overlay is
 * up and shows it again afterwards.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GlideDrawableUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.exercise.ExerciseDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter.OnPhotoDelete;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter.PhotoAdapter;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter.PhotoPickViewTask;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter.PhotoShowViewTask;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoAnswerEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoAnswerGetEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.log.PhotoAnswerLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.utils.LoadResourceFromUri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 拍照答题
 *
 */
public class PhotoAnswerPager extends BaseLivePluginView {

    private RelativeLayout rlPhotoAnswerExample;
    private RecyclerView rvPhotoAnswerImages;
    private ImageView ivPhotoAnswerExample;
    private ImageView ivPhotoAnswerExampleRight;
    private TextView ivPhotoAnswerTitle;
    private CheckBox cbPhotoAnswerCommunity;
    private ImageView ivPhotoAnswerBig;
    private TextView tvPhotoAnswerCommunity;
    private View rlPhotoAnswerImagePick;
    private View rlPhotoAnswerBig;
    private Button btPhotoAnswerBigClose;
    private Button rlPhotoAnswerPick;
    /**
     * Non-null only while the picker child view is attached; pickPhoto creates it, and its close
     * callback clears it again.
     */
    private PhotoPickPager photoPickPager;
    private IPhotoAnswerInter iPhotoAnswerInter;
    private PhotoAdapter<PhotoEntity> photoAdapter;
    private PhotoAnswerEntity photoAnswerEntity;
    private PhotoAnswerGetEntity photoAnswerGetEntity;
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseLivePluginDriver baseLivePluginDriver;
    /**
     * Last message sent to open the community H5 page, kept so onDestory can resend it with pub
     * set to false; null when no page was opened.
     */
    private JSONObject data;
    private PAGView pagLaba;
    private AudioPlayerManager mAudioPlayerManager;
    /**
     * Gate for the delayed voice start: stopPlayVoiceUrl and onDestory clear it, so a pending
     * 3-second runnable does nothing once the user has moved on.
     */
    private boolean startPlayVoice;

    /**
     * Only stores collaborators; the driver is used later as the owner when the commonH5 observer
     * is registered.
     */
    public PhotoAnswerPager(Context context, ILiveRoomProvider provider, BaseLivePluginDriver baseLivePluginDriver) {
        super(context);
        mLiveRoomProvider = provider;
        this.baseLivePluginDriver = baseLivePluginDriver;
    }

    /**
     * Entry point once the views exist. getAdaptedScale must run before initRecycleView and
     * scaleView, since both read the adaptedScale field. photoAnswerGetEntity may be null, which
     * is treated as "not answered yet", but photoAnswerEntity is dereferenced without a check.
     */
    public void startPhotoAnswer(PhotoAnswerEntity photoAnswerEntity, PhotoAnswerGetEntity photoAnswerGetEntity, IPhotoAnswerInter iPhotoAnswerInter) {
        this.photoAnswerGetEntity = photoAnswerGetEntity;
        this.photoAnswerEntity = photoAnswerEntity;
        this.iPhotoAnswerInter = iPhotoAnswerInter;
        getAdaptedScale();
        boolean isJoin = false;
        if (photoAnswerGetEntity != null) {
            isJoin = photoAnswerGetEntity.isJoin();
        }
        // The speaker animation appears only when there is a voice URL; playback itself starts
        // 3000 ms later unless it is cancelled in the meantime.
        String voiceUrl = photoAnswerEntity.getVoiceUrl();
        if (!TextUtils.isEmpty(voiceUrl)) {
            pagLaba.setVisibility(View.VISIBLE);
            startPlayVoice = true;
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (startPlayVoice) {
                        PhotoAnswerPager.this.startPlayVoiceUrl();
                    }
                }
            }, 3000);
        }
        String name = photoAnswerEntity.getName();
        // Titles longer than 20 chars are cut and marked, so a 25-char name shows its first 20
        // chars followed by "...".
        if (name != null && name.length() > 20) {
            name = name.substring(0, 20) + "...";
        }
        ivPhotoAnswerTitle.setText(name);
        initCommunity();
        initRecycleView();
        // A previous answer exists, so the panel opens in step 1: the earlier photos are shown
        // read-only and the button offers a retry.
        if (isJoin) {
            step = 1;
            rlPhotoAnswerExample.setVisibility(View.GONE);
            ivPhotoAnswerExampleRight.setVisibility(View.VISIBLE);
            rlPhotoAnswerPick.setTextColor(getResources().getColor(R.color.COLOR_F93834));
            rlPhotoAnswerPick.setText("重新作答");
            rlPhotoAnswerPick.setBackgroundResource(R.drawable.shape_live_record_pick_pic_retry_bg);
            // Each saved photo goes both into the adapter for display and into photoEntities2,
            // which holds the submittable photos; TYPE_1 with delete disabled renders as a plain
            // photo tile.
            ArrayList<PhotoEntity> photoEntities = photoAnswerGetEntity.getPhotoEntities();
            for (int i = 0; i < photoEntities.size(); i++) {
                PhotoEntity photoEntity = photoEntities.get(i);
                photoEntity.setType(PhotoEntity.TYPE_1);
                photoEntity.setHasDelete(false);
                photoAdapter.addData(photoEntity);
                photoEntities2.add(photoEntity);
            }
            // Centres the read-only strip; the retry click removes this rule again so the strip
            // can grow with the add tile.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvPhotoAnswerImages.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rvPhotoAnswerImages.setLayoutParams(layoutParams);
        } else {
            // No previous answer: step 2 makes the button open the picker, and the example
            // picture, if any, is shown with 16dp rounded corners.
            step = 2;
            String picUrl = photoAnswerEntity.getPicUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                rlPhotoAnswerExample.setVisibility(View.VISIBLE);
                int dp2px = XesDensityUtils.dp2px(16);
                rlPhotoAnswerExample.setOutlineProvider(new TextureVideoViewOutlineProvider(dp2px));
                rlPhotoAnswerExample.setClipToOutline(true);
                ImageLoader.with(mContext)
                        .load(picUrl)
                        .into(ivPhotoAnswerExample);
            }
        }
        scaleView();
    }

    private String TAG = "PhotoAnswerPager";

    /**
     * Restarts the prompt from the beginning: any current playback is stopped and the data source
     * reset before starting voiceUrl. The speaker animation loops until the completion or error
     * callback rewinds and stops it.
     */
    private void startPlayVoiceUrl() {
        String voiceUrl = photoAnswerEntity.getVoiceUrl();
        if (mAudioPlayerManager == null) {
            mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getContext());
        }
        mAudioPlayerManager.stop();
        mAudioPlayerManager.setDataSource(null);
        pagLaba.setProgress(0);
        pagLaba.setRepeatCount(-1);
        pagLaba.play();
        mAudioPlayerManager.start(voiceUrl, new PlayerCallback() {
            public void onCompletion(Object context, AudioPlayerManager mAudioPlayerManager) {
                pagLaba.setProgress(0);
                pagLaba.stop();
            }

            @Override
            public void onError(String errorMsg, Object context, AudioPlayerManager mAudioPlayerManager) {
                pagLaba.setProgress(0);
                pagLaba.stop();
            }
        });
    }

    /**
     * Stops audio and the animation and clears startPlayVoice, which also cancels a voice start
     * still pending from startPhotoAnswer.
     */
    private void stopPlayVoiceUrl() {
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.stop();
        }
        pagLaba.setProgress(0);
        pagLaba.stop();
        startPlayVoice = false;
    }

    /**
     * Binds the views and wires every click handler. rvPhotoAnswerImages is assigned after the
     * button listener is created, which works because the listener only reads it at click time.
     */
    @Override
    public void initViews() {
        super.initViews();
        ivPhotoAnswerTitle = findViewById(R.id.iv_record_photo_answer_title);
        rlPhotoAnswerPick = findViewById(R.id.rl_record_photo_answer_pick);
        rlPhotoAnswerExample = findViewById(R.id.rl_record_photo_answer_example);
        ivPhotoAnswerExample = findViewById(R.id.iv_record_photo_answer_example);
        ivPhotoAnswerExampleRight = findViewById(R.id.iv_record_photo_answer_example_right);
        cbPhotoAnswerCommunity = findViewById(R.id.cb_record_photo_answer_community);
        tvPhotoAnswerCommunity = findViewById(R.id.tv_record_photo_answer_community);
        rlPhotoAnswerPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 1 to step 3: the retry click turns the button into a submit button, makes
                // the saved photos deletable and appends an add tile when there is room.
                if (step == 1) {
                    PhotoAnswerLog.sno100_5(mLiveRoomProvider.getDLLogger());
                    rlPhotoAnswerPick.setText("提交照片");
                    rlPhotoAnswerPick.setTextColor(getResources().getColor(R.color.white));
                    rlPhotoAnswerPick.setBackgroundResource(R.drawable.shape_live_record_pick_pic_bg);
                    // 重做的选择
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (rvPhotoAnswerImages.getLayoutParams());
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    rvPhotoAnswerImages.setLayoutParams(layoutParams);
                    // These are the same objects placed into the adapter and photoEntities2 in
                    // startPhotoAnswer, so setting the flag here changes the tiles already shown.
                    ArrayList<PhotoEntity> photoEntities = photoAnswerGetEntity.getPhotoEntities();
                    for (int i = 0; i < photoEntities.size(); i++) {
                        PhotoEntity photoEntity = photoEntities.get(i);
                        photoEntity.setHasDelete(true);
                    }
                    // The strip holds at most three photos; the TYPE_2 add tile is appended only
                    // when fewer than three are shown.
                    if (photoEntities.size() < 3) {
                        PhotoEntity photoEntity = new PhotoEntity();
                        photoEntity.setType(PhotoEntity.TYPE_2);
                        photoAdapter.addData(photoEntity);
                    }
                    photoAdapter.notifyDataSetChanged();
                    step = 3;
                } else if (step == 2) {
                    // 选图
                    pickPhoto();
                } else if (step == 3) {
                    // Commits only when at least one photo exists, passing the community checkbox
                    // state along with the photos.
                    if (!photoEntities2.isEmpty()) {
                        iPhotoAnswerInter.onCommit(cbPhotoAnswerCommunity.isChecked(), photoEntities2);
                    }
                }
            }
        });
        rvPhotoAnswerImages = findViewById(R.id.rv_record_photo_answer_images);
        rlPhotoAnswerImagePick = findViewById(R.id.rl_record_photo_answer_image_pick);
        rlPhotoAnswerBig = findViewById(R.id.rl_record_photo_answer_big);
        ivPhotoAnswerBig = findViewById(R.id.iv_record_photo_answer_big);
        // Rounded corners of 18.44dp on the enlarged image; clipToOutline is what makes the
        // outline provider actually clip.
        int dp2px = XesDensityUtils.dp2px(18.44f);
        ivPhotoAnswerBig.setOutlineProvider(new TextureVideoViewOutlineProvider(dp2px));
        ivPhotoAnswerBig.setClipToOutline(true);
        btPhotoAnswerBigClose = findViewById(R.id.bt_record_photo_answer_big_close);
        rlPhotoAnswerImagePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        // photoEntities is the list handed to the adapter, and onAddPhotoEntity relies on its size
        // for insert positions.
        photoEntities = new ArrayList<>();
        photoAdapter = new PhotoAdapter<>(getContext(), photoEntities);
        btPhotoAnswerBigClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the enlarged view drops the bitmap reference and shows the skip icon
                // again.
                rlPhotoAnswerBig.setVisibility(View.GONE);
                ivPhotoAnswerBig.setImageBitmap(null);
                SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, true);
            }
        });
        // Shared by the large and small example views, and both open the enlarged overlay with the
        // example picture URL.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPhotoAnswerBig.setVisibility(View.VISIBLE);
                SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, false);
                String url = photoAnswerEntity.getPicUrl();
                showBig(url);
            }
        };
        rlPhotoAnswerExample.setOnClickListener(onClickListener);
        ivPhotoAnswerExampleRight.setOnClickListener(onClickListener);
        pagLaba = findViewById(R.id.pag_record_photo_answer_voice);
        // The speaker animation is loaded from bundled assets; tapping it replays the voice prompt
        // at any time.
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/laba/laba_pag.pag");
        pagLaba.setComposition(pagFile);

        pagLaba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayVoiceUrl();
            }
        });
    }

    /**
     * Loads url as a bitmap and fits it into the live_video area inside fixed margins while
     * keeping its aspect ratio. A failed load leaves the overlay visible but without a new image.
     */
    private void showBig(Object url) {
        ImageLoader.with(mContext).load(url).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                Bitmap bitmap = GlideDrawableUtil.getBitmap(drawable,
                        new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG), "showBig",
                        url + "");
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                    // Available box: the area width minus 38dp on each side, and the height minus
                    // 21dp plus 22dp.
                    int maxWidth = rect.width() - XesDensityUtils.dp2px(38) * 2;
                    int maxHeight = rect.height() - XesDensityUtils.dp2px(21) - XesDensityUtils.dp2px(22);
                    // Compares the image aspect with the box aspect. For a 1000x500 box (2.0), a
                    // 1200x400 image (3.0) is wider, so it becomes 1000x333; a 400x400 image (1.0)
                    // becomes 500x500, filled by height.
                    float scale1 = (float) width / height;
                    float scale2 = (float) maxWidth / maxHeight;
                    XesLog.dt(TAG, "showBig:scale1=" + scale1 + ",scale2=" + scale2);
                    ivPhotoAnswerBig.setImageBitmap(bitmap);
                    ViewGroup.LayoutParams layoutParams = ivPhotoAnswerBig.getLayoutParams();
                    if (scale1 > scale2) {
                        layoutParams.width = maxWidth;
                        layoutParams.height = (int) (maxWidth / scale1);
                    } else {
                        layoutParams.height = maxHeight;
                        layoutParams.width = (int) (maxHeight * scale1);
                    }
                    ivPhotoAnswerBig.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Installs the two tile delegates (photo and add tile) with a shared callback set, a
     * horizontal layout and the item spacing. It reads adaptedScale as it is at call time, so it
     * must follow getAdaptedScale.
     */
    private void initRecycleView() {
        OnPhotoDelete onPhotoDelete = new OnPhotoDelete() {
            @Override
            public void onPhotoClick(PhotoEntity entity) {
                rlPhotoAnswerBig.setVisibility(View.VISIBLE);
                SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, false);
                String path = entity.getPath();
                // A local path is preferred; photos that came from a previous answer only have a
                // remote file path.
                if (path == null) {
                    path = entity.getHttpFilePath();
                }
                showBig(path);
            }

            @Override
            public void onDelete(PhotoEntity entity) {
                // The deleted photo is removed from the display list and from the submit list; the
                // earlier size is kept to detect leaving the full three-photo state.
                photoAdapter.removeData(entity);
                int size = photoEntities2.size();
                photoEntities2.remove(entity);
                Log.d(TAG, "onDelete:position=" + entity + ",count=" + photoAdapter.getItemCount() + ",photoEntities2=" + photoEntities2.size());
                // With no photos left, the list is cleared, which also drops the add tile. The
                // large empty pick area comes back and the button gets its disabled look, while
                // step stays at 3.
                if (photoEntities2.isEmpty()) {
                    photoEntities.clear();
                    photoAdapter.notifyDataSetChanged();
                    rlPhotoAnswerImagePick.setVisibility(View.VISIBLE);
                    rlPhotoAnswerPick.setTextColor(getResources().getColor(R.color.COLOR_FF999999));
                    rlPhotoAnswerPick.setBackgroundResource(R.drawable.shape_live_record_pick_pic_disable_bg);
                } else if (size == 3 && photoEntities2.size() < 3) {
                    PhotoEntity photoEntity = new PhotoEntity();
                    photoEntity.setType(PhotoEntity.TYPE_2);
                    photoAdapter.addData(photoEntity);
                }
            }

            @Override
            public void onPhoto() {
                pickPhoto();
            }
        };
        // The photo tiles and the add tile get the same callbacks and scale, so a click on either
        // one routes back to this pager.
        PhotoShowViewTask photoShowViewTask = new PhotoShowViewTask();
        photoShowViewTask.setPhotoDelete(onPhotoDelete);
        photoShowViewTask.setAdaptedScale(adaptedScale);
        PhotoPickViewTask photoPickViewTask = new PhotoPickViewTask();
        photoPickViewTask.setPhotoDelete(onPhotoDelete);
        photoPickViewTask.setAdaptedScale(adaptedScale);
        photoAdapter.addItemViewDelegate(photoShowViewTask);
        photoAdapter.addItemViewDelegate(photoPickViewTask);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvPhotoAnswerImages.setLayoutManager(linearLayoutManager);
        rvPhotoAnswerImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Every tile except the first gets a 12dp gap on the left, scaled; for example, at
                // scale 1.2 with density 2 that is 28px.
                if (childAdapterPosition != 0) {
                    outRect.left = (int) (adaptedScale * XesDensityUtils.dp2px(12));
                }
            }
        });
        rvPhotoAnswerImages.setAdapter(photoAdapter);
    }

    /**
     * Sets up the optional community sync row and the link that opens an H5 page. If any of the
     * three texts is missing, the row is hidden and the commonH5 observer is never registered.
     */
    private void initCommunity() {
        String communitySyncCommunityText = photoAnswerEntity.getCommunitySyncCommunityText();
        String communityLinkText = photoAnswerEntity.getCommunityLinkText();
        final String h5Url = photoAnswerEntity.getCommunityLinkUrl();
        if (communitySyncCommunityText == null || communityLinkText == null || h5Url == null) {
            cbPhotoAnswerCommunity.setVisibility(View.GONE);
            tvPhotoAnswerCommunity.setVisibility(View.GONE);
            return;
        }
        // Only the link part is coloured: with a 6-char sync text and a 4-char link text, the span
        // covers indices 6 to 10.
        String str = communitySyncCommunityText + communityLinkText;
        final SpannableString ss = new SpannableString(str);
        //设置高亮颜色
        ss.setSpan(new ForegroundColorSpan(0xffffcc00)
                //第一个参数是标记夫String的范围起始位置，第二个是起始的终点
                , communitySyncCommunityText.length(), communitySyncCommunityText.length() + communityLinkText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPhotoAnswerCommunity.setText(ss);
        tvPhotoAnswerCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice prompt is stopped before the H5 page covers the panel.
                stopPlayVoiceUrl();
                JSONObject message = new JSONObject();
                try {
                    message.put("pub", true);
                    message.put("interactId", photoAnswerEntity.getInteractionId());
                    message.put("ratio", "2");
                    message.put("region", "live_video");
                    message.put("forceClose", true);
                    message.put("h5Type", LCH5Config.RECORD_PHOTO_ANSWER);
                    message.put("h5Url", h5Url);
                    message.put("hasLoadComplete", false);
                    message.put("showBackDialog", false);
                    // Chapter and section ids are added only when that data is present; otherwise
                    // the message goes out without them.
                    if (mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null) {
                        message.put("chapterId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterId());
                        message.put("sectionId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionId());
                        message.put("chapterLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterLogicId());
                        message.put("sectionLogicId", mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionLogicId());
                    }
                    CommonH5EventBridge.loadCommonH5(ExerciseDriver.class, message);
                    // The message is kept so onDestory can resend it with pub set to false.
                    data = message;
                    SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        PluginEventBus.register(baseLivePluginDriver, "commonH5", commonH5Observer);
        // Restores the checkbox from the previous answer; without one, it keeps its layout
        // default.
        if (photoAnswerGetEntity != null) {
            cbPhotoAnswerCommunity.setChecked(photoAnswerGetEntity.isTickPushCommunity());
        }
    }

    /**
     * Shows the skip icon again when the H5 page closes, but only when the closed URL is this
     * panel's community link, so destroy events from other H5 pages are ignored.
     */
    private Observer<PluginEventData> commonH5Observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            //收到信息之后判断消息类型
            if ("commonH5_destroy".equals(pluginEventData.getOperation())) {
                if (TextUtils.equals(pluginEventData.getString("commonH5_destroy_url"), photoAnswerEntity.getCommunityLinkUrl())) {
                    SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, true);
                }
            }
        }
    };

    /**
     * Adds one new photo and keeps the add tile at the end of the strip. Trace: the first photo
     * gives [P1, +], the second is inserted before the tile giving [P1, P2, +], and the third
     * gives [P1, P2, P3, +], after which index 3 (the tile) is removed.
     */
    private void onAddPhotoEntity(PhotoEntity photoEntity) {
        // On the first photo the example is swapped for the small example button (only if there is
        // a picture) and the button takes the submit look.
        if (photoEntities2.isEmpty()) {
            rlPhotoAnswerExample.setVisibility(View.GONE);
            rlPhotoAnswerImagePick.setVisibility(View.VISIBLE);
            rlPhotoAnswerPick.setText("提交照片");
            rlPhotoAnswerPick.setTextColor(getResources().getColor(R.color.white));
            rlPhotoAnswerPick.setBackgroundResource(R.drawable.shape_live_record_pick_pic_bg);
            if (!TextUtils.isEmpty(photoAnswerEntity.getPicUrl())) {
                ivPhotoAnswerExampleRight.setVisibility(View.VISIBLE);
            }
        }
        photoEntities2.add(photoEntity);
        // An empty list means no add tile yet, so the photo is appended; otherwise it goes before
        // the last item, which is the add tile.
        if (photoEntities.size() == 0) {
            photoAdapter.addData(photoEntity);
        } else {
            photoAdapter.addData(photoEntities.size() - 1, photoEntity);
        }
        // Once any photo exists, the large empty pick area gives way to the strip.
        rlPhotoAnswerImagePick.setVisibility(View.GONE);
        if (photoEntities2.size() == 1) {
            PhotoEntity photoEntity2 = new PhotoEntity();
            photoEntity2.setType(PhotoEntity.TYPE_2);
            photoAdapter.addData(photoEntity2);
        } else if (photoEntities2.size() == 3) {
            photoAdapter.remove(3);
        }
    }

    /**
     * Display list shared with the adapter; it holds photo tiles plus at most one add tile.
     */
    private ArrayList<PhotoEntity> photoEntities;
    /**
     * Only the real photos, in insertion order; this is what is submitted, and its size drives the
     * add tile rules.
     */
    private ArrayList<PhotoEntity> photoEntities2 = new ArrayList<>();

    /**
     * Opens the photo picker as a child view and does nothing while one is already open. Opening
     * it hides the skip icon and stops the voice prompt.
     */
    private void pickPhoto() {
        if (photoPickPager == null) {
            photoPickPager = new PhotoPickPager(getContext(), mLiveRoomProvider);
            photoPickPager.setiPhotoAnswerInter(iPhotoAnswerInter);
            photoPickPager.setPagerClose(new OnPagerViewClose() {
                @Override
                public void onClose(BaseLivePluginView baseLivePluginView) {
                    removeView(baseLivePluginView);
                    // Only clears the field when the closing view is the current picker, so a
                    // stale close cannot drop a newer picker.
                    if (baseLivePluginView == photoPickPager) {
                        photoPickPager = null;
                        SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, true);
                    }
                }
            });
            SectionsBridge.showHideSkipToNextIcon(getClass(), 9523, false);
            addView(photoPickPager);
            stopPlayVoiceUrl();
        }
    }

    /**
     * 1 shows a saved answer with a retry button, 2 means the next click opens the picker, 3 means
     * the next click submits, and 4 (set by commitSucc) makes the button click do nothing.
     */
    private int step = 1; // 1 重做 2 选图 3 提交

    /**
     * Wraps a captured or picked image as a photo tile with its size and pick type and moves to
     * the submit step.
     */
    public void onTakePicture(String imagePath, int width, int height, int pickType) {
        PhotoEntity photoEntity = new PhotoEntity();
        photoEntity.setType(PhotoEntity.TYPE_1);
        photoEntity.setPickType(pickType);
        photoEntity.setPath(imagePath);
        photoEntity.setWidth(width);
        photoEntity.setHeight(height);
        onAddPhotoEntity(photoEntity);
        step = 3;
    }

    public void commitSucc() {
        step = 4;
    }

    /**
     * Makes sure the picker exists, decodes the selected media into a bitmap and hands it to the
     * picker. The stream is always closed in finally, and an IOException is only printed.
     */
    public void onSelectList(LocalMedia media) {
        pickPhoto();
        Uri uri = AndroidFileUtils.fromFile(media.getPath());
        InputStream inputStream = null;
        try {
            inputStream = LoadResourceFromUri.loadResourceFromUri(uri, mContext.getContentResolver());
            File dir = new File(mContext.getExternalCacheDir(), "photo_answer");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // decodeStream returns null for data it cannot decode, and that null is passed on to
            // the picker unchanged.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            photoPickPager.addLocalPath(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_record_photo_answer;
    }

    /**
     * Teardown: stops listening for H5 events, asks the opened community page to close by
     * resending its message with pub false, releases the audio player and stops the speaker
     * animation.
     */
    public void onDestory() {
        PluginEventBus.unregister("commonH5", commonH5Observer);
        if (data != null) {
            try {
                data.put("pub", false);
                CommonH5EventBridge.loadCommonH5(ExerciseDriver.class, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data = null;
        }
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        pagLaba.setProgress(0);
        pagLaba.stop();
        // Cleared so a voice start still pending from startPhotoAnswer does not play after
        // teardown.
        startPlayVoice = false;
    }

    /**
     * Multiplier from the 667x375 dp design to the live_video area; 0 means not computed yet.
     */
    private float adaptedScale;

    /**
     * Computed once and cached; if the area has zero size the result stays 0 and is recomputed on
     * the next call. A wide area scales by height, a tall one by width.
     */
    public float getAdaptedScale() {
        if (adaptedScale == 0) {
            float work_h = 375;
            float work_w = 667;
            float sca = work_h * 1.0f / work_w;
            Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            int screenW = rect.width();
            int h = rect.height();
            // Example at density 2: for a 1334x800 area, the threshold is 0.562 x 1334 = 750 and
            // 800 > 750, so the scale is 1334/1334 = 1.0; for 2000x750, 750 is not above 1124, so
            // the scale is 750/750 = 1.0.
            if (h > (int) (sca * screenW)) {
                adaptedScale = screenW * 1.0f / XesDensityUtils.dp2px(work_w);
            } else {
                adaptedScale = h * 1.0f / XesDensityUtils.dp2px(work_h);
            }
            XesLog.dt(TAG, "getAdaptedScale:adaptedScale=" + adaptedScale);
        }
        return adaptedScale;
    }

    /**
     * Resizes every panel element from fixed design dp values times adaptedScale, so the layout
     * keeps its proportions on any area size. It must run after getAdaptedScale.
     */
    private void scaleView() {
        View rlRecordImageTag = findViewById(R.id.iv_record_image_tag);
        ViewGroup.LayoutParams layoutParams = rlRecordImageTag.getLayoutParams();
        layoutParams.width = (int) (adaptedScale * XesDensityUtils.dp2px(590));
        layoutParams.height = (int) (adaptedScale * XesDensityUtils.dp2px(329));
        rlRecordImageTag.setLayoutParams(layoutParams);
        View rlRecordImageContent = findViewById(R.id.rl_record_image_content);
        ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) rlRecordImageContent.getLayoutParams();
        marginLayoutParams1.leftMargin = (int) (adaptedScale * XesDensityUtils.dp2px(4));
        marginLayoutParams1.topMargin = (int) (adaptedScale * XesDensityUtils.dp2px(1));
        marginLayoutParams1.rightMargin = (int) (adaptedScale * XesDensityUtils.dp2px(4));
        marginLayoutParams1.bottomMargin = (int) (adaptedScale * XesDensityUtils.dp2px(6));
        rlRecordImageContent.setLayoutParams(marginLayoutParams1);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) rvPhotoAnswerImages.getLayoutParams();
        marginLayoutParams2.height = (int) (adaptedScale * XesDensityUtils.dp2px(170));
        marginLayoutParams2.leftMargin = (int) (adaptedScale * XesDensityUtils.dp2px(24));
        marginLayoutParams2.topMargin = (int) (adaptedScale * XesDensityUtils.dp2px(21));
        marginLayoutParams2.rightMargin = (int) (adaptedScale * XesDensityUtils.dp2px(24));
        rvPhotoAnswerImages.setLayoutParams(marginLayoutParams2);
        ViewGroup.MarginLayoutParams titleLayout = (ViewGroup.MarginLayoutParams) ivPhotoAnswerTitle.getLayoutParams();
        titleLayout.height = (int) (adaptedScale * XesDensityUtils.dp2px(26));
        titleLayout.topMargin = (int) (adaptedScale * XesDensityUtils.dp2px(25));
        // setTextSize(float) is in sp, so the design size is scaled directly; for example, at
        // scale 1.2 the title becomes 22.8sp.
        ivPhotoAnswerTitle.setTextSize(adaptedScale * 19);
        ivPhotoAnswerTitle.setLayoutParams(titleLayout);
        ViewGroup.MarginLayoutParams nextLayoutParams = (ViewGroup.MarginLayoutParams) rlPhotoAnswerPick.getLayoutParams();
        nextLayoutParams.width = (int) (adaptedScale * XesDensityUtils.dp2px(132));
        nextLayoutParams.height = (int) (adaptedScale * XesDensityUtils.dp2px(40));
        nextLayoutParams.bottomMargin = (int) (adaptedScale * XesDensityUtils.dp2px(20));
        rlPhotoAnswerPick.setTextSize(adaptedScale * 15);
        rlPhotoAnswerPick.setLayoutParams(nextLayoutParams);
        View communityLayout = findViewById(R.id.rl_record_photo_answer_community);
        ViewGroup.MarginLayoutParams communityMargin = (ViewGroup.MarginLayoutParams) communityLayout.getLayoutParams();
        communityMargin.topMargin = (int) (adaptedScale * XesDensityUtils.dp2px(10));
        communityLayout.setLayoutParams(communityMargin);
        ViewGroup.MarginLayoutParams cbMargin = (ViewGroup.MarginLayoutParams) cbPhotoAnswerCommunity.getLayoutParams();
        cbMargin.width = (int) (adaptedScale * XesDensityUtils.dp2px(16));
        cbMargin.height = (int) (adaptedScale * XesDensityUtils.dp2px(16));
        cbPhotoAnswerCommunity.setLayoutParams(cbMargin);
        ViewGroup.MarginLayoutParams tvMargin = (ViewGroup.MarginLayoutParams) tvPhotoAnswerCommunity.getLayoutParams();
        tvMargin.leftMargin = (int) (adaptedScale * XesDensityUtils.dp2px(10));
        tvPhotoAnswerCommunity.setTextSize(adaptedScale * 13);
        tvPhotoAnswerCommunity.setLayoutParams(tvMargin);
        ViewGroup.MarginLayoutParams rlImPickParams = (ViewGroup.MarginLayoutParams) rlPhotoAnswerImagePick.getLayoutParams();
        rlImPickParams.width = (int) (adaptedScale * XesDensityUtils.dp2px(302));
        rlImPickParams.height = (int) (adaptedScale * XesDensityUtils.dp2px(170));
        rlImPickParams.topMargin = (int) (adaptedScale * XesDensityUtils.dp2px(21));
        rlPhotoAnswerImagePick.setLayoutParams(rlImPickParams);
        View ivImPick = findViewById(R.id.iv_record_photo_answer_image_pick);
        ViewGroup.MarginLayoutParams ivImPickMargin = (ViewGroup.MarginLayoutParams) ivImPick.getLayoutParams();
        ivImPickMargin.width = (int) (adaptedScale * XesDensityUtils.dp2px(48));
        ivImPickMargin.height = (int) (adaptedScale * XesDensityUtils.dp2px(48));
        ivImPickMargin.topMargin = (int) (adaptedScale * XesDensityUtils.dp2px(48));
        ivImPick.setLayoutParams(ivImPickMargin);
        TextView tvImPick = findViewById(R.id.tv_live_record_photo_answer_photo_pick);
        ViewGroup.MarginLayoutParams tvImPickMargin = (ViewGroup.MarginLayoutParams) tvImPick.getLayoutParams();
        tvImPickMargin.bottomMargin = (int) (adaptedScale * XesDensityUtils.dp2px(49));
        tvImPick.setTextSize(adaptedScale * 15);
        tvImPick.setLayoutParams(tvImPickMargin);
    }


}
