/*
 * Lets the user pick a cover image for a local video, either a frame found by dragging along a
 * strip of thumbnails or a cropped picture from the gallery. initData reads the video's metadata
 * and first frame on the main thread. InitRunnable then fills the strip with seven more frames on
 * a single-thread executor, and each one is posted back through a Handler on the main looper. Each
 * touch on the strip moves the thumb and submits a FindRunnable that seeks the frame under the
 * finger; its result replaces the preview and curBitmap. Confirming saves curBitmap and returns
 * its path with cover type 2, while a gallery pick returns the crop path with type 1, both under
 * result code 32.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.adapter.EditCoverAdapter;
import com.evrirex.parentsmeeting.modules.happyexplore.databinding.ActivityEditCoverHappyBinding;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.xutils.common.util.DensityUtil;

public class EditCoverActivity extends XesBaseActivity {

    /**
     * CODE_INIT appends one strip thumbnail; CODE_FIND_IMG replaces the preview and the thumb
     * after a seek.
     */
    private static final int CODE_INIT = 1;
    private static final int CODE_FIND_IMG = 2;
    /**
     * Intent extra keys that start writes and initData reads.
     */
    private static final String LOCAL_PATH = "local_path";
    private static final String COMM_BURY = "comm_bury";
    private ActivityEditCoverHappyBinding binding;
    /**
     * trackWidth is how far the thumb's left edge can travel, seven cells; imageSize is the width
     * and height of one strip cell in pixels.
     */
    private double trackWidth;
    private double imageSize;
    private ViewGroup.MarginLayoutParams thumbParam;
    private EditCoverAdapter adapter;
    /**
     * Shared with the adapter through setData. Entry 0 is the frame at time 0, and the rest arrive
     * from InitRunnable in time order.
     */
    private List<Bitmap> thumbList = new ArrayList<>();
    private MediaMetadataRetriever mediaMetadataRetriever;
    private String videoPath;
    /**
     * Video length in microseconds, the unit that getFrameAtTime expects.
     */
    private long duration;
    private Handler handler;
    /**
     * The full-size frame that confirm saves. It starts as frame 0 and is replaced by each seek
     * result.
     */
    private Bitmap curBitmap;
    /**
     * ratioX:ratioY is the crop aspect passed to the gallery picker.
     */
    private int videoWidth, videoHeight, ratioX, ratioY;
    private ExecutorService executorService;
    private ScaleAnimation scaleDown, scaleUp;
    private Map<String, Object> param;
    private int touchX;
    private int thumbMarginLeft;
    private int dp_1;
    /**
     * Goes up on every seek, so the log lines of each FindRunnable carry a distinct id.
     */
    private int number;
    private int coverType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getColor(R.color._1D1D1D));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_cover_happy);
        // initView must run first, because initData sizes thumbnails from imageSize and notifies
        // the adapter that initView creates.
        initView();
        initData();
        // Built after initData so it gets the handler, path and duration set there; its thumbnails
        // are 1dp smaller than a cell.
        InitRunnable command = new InitRunnable(handler, videoPath, imageSize - dp_1, duration);
        // One worker thread with a one-slot queue and DiscardOldestPolicy. While a frame is being
        // extracted, a new seek pushes out the one still waiting, so during a fast drag only the
        // latest pending seek runs.
        executorService = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        executorService.execute(command);

        // Returning true consumes every event, so the strip never scrolls and the finger only
        // drives the thumb.
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // Press seeks and enlarges the thumb; moves keep seeking.
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) event.getX();
                        setPosition();
                        binding.ivThumb.startAnimation(scaleDown);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = (int) event.getX();
                        setPosition();
                        break;
                    // Release does not seek again; it only shrinks the thumb back.
                    case MotionEvent.ACTION_UP:
                        touchX = (int) event.getX();
                        binding.ivThumb.startAnimation(scaleUp);
                        break;
                }
                return true;
            }
        });

    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra(LOCAL_PATH);
            // Gson reads JSON numbers as Double, so this loop truncates them to int, for example
            // 3.0 to 3 and 2.7 to 2. Each put replaces the value of a key already present.
            param = JsonUtil.GsonToMaps(intent.getStringExtra(COMM_BURY));
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getValue() instanceof Double) {
                    param.put(entry.getKey(), (int) ((double) entry.getValue()));
                }
            }
        }

        mediaMetadataRetriever = new MediaMetadataRetriever();
        // Any failure here, such as an unreadable file or missing metadata, is only printed. The
        // group then stays hidden, and if no frame was read curBitmap stays null, so confirm does
        // nothing.
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String durationStr = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            String widthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Width and height are reported before rotation, so for 90 or 270 they are swapped to
            // match how the video is shown.
            if(TextUtils.equals(rotation, "90")||TextUtils.equals(rotation, "270")){
                // 视频翻转90度
                String temp = widthStr;
                widthStr = heightStr;
                heightStr = temp;
            }
            // Milliseconds times 1000 gives microseconds; for example "12000" becomes 12,000,000.
            duration = Long.parseLong(durationStr) * 1000;
            videoWidth = Integer.parseInt(widthStr);
            videoHeight = Integer.parseInt(heightStr);
            // A square video counts as landscape and gets a 3:2 crop.
            if (videoWidth >= videoHeight) {
                ratioX = 3;
                ratioY = 2;
            } else {
                ratioX = 2;
                ratioY = 3;
            }
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            curBitmap = bitmap;
            // The full frame is kept as the preview and cover, and a copy scaled to one cell goes
            // to the strip and the thumb.
            bitmap = BitmapUtils.getThumbnail(bitmap, (int) imageSize, (int) imageSize);
            thumbList.add(bitmap);
            binding.ivPreview.setImageBitmap(curBitmap);
            binding.ivThumb.setImageBitmap(bitmap);
            // The group is shown only after the first frame was read successfully.
            binding.group.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Messages are handled on the main thread, so thumbList and the views are only changed
        // there.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case CODE_INIT:
                        // Thumbnails are appended in the order InitRunnable sends them.
                        ParseBean bean = (ParseBean) msg.obj;
                        thumbList.add(bean.thumb);
                        adapter.notifyDataSetChanged();
                        break;
                    case CODE_FIND_IMG:
                        // The full frame becomes both the preview and the new cover candidate.
                        if (msg.obj instanceof FindBean) {
                            FindBean findBean = (FindBean) msg.obj;
                            binding.ivPreview.setImageBitmap(findBean.preview);
                            binding.ivThumb.setImageBitmap(findBean.thumb);
                            curBitmap = findBean.preview;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Seeks to the frame under the finger and moves the thumb there. Example: imageSize 127.5 and
     * trackWidth 892.5, with touchX 500, give progress 0.49 and a left margin of 436.
     */
    private void setPosition() {
        // Touches within half a cell of either end clamp, so touchX 40 with imageSize 127.5 gives
        // progress 0.
        double progress = (touchX - (imageSize / 2)) / trackWidth;
        if (touchX <= (imageSize / 2)) {
            progress = 0;
        } else if (touchX >= (imageSize / 2) + trackWidth) {
            progress = 1.0;
        }
        // Each down or move event submits a new seek, and the executor drops any older one still
        // waiting.
        FindRunnable findRunnable = new FindRunnable(progress, duration, handler, ++number, videoPath, imageSize - dp_1);
        executorService.submit(findRunnable);
        // Half a cell is subtracted to center the thumb under the finger, then its left edge is
        // clamped to the range 0 to trackWidth.
        int currentPosition = (int) (touchX - (imageSize / 2));
        if(currentPosition < 0){
            currentPosition = 0;
        }else if(currentPosition > trackWidth){
            currentPosition = (int) trackWidth;
        }
        thumbParam.leftMargin = currentPosition;
        binding.ivThumb.setLayoutParams(thumbParam);
        // Reported on every down and move event.
        XrsBury.clickBury4id("play_497PClhn", JsonUtil.toJson(param));
    }

    private void initView() {
        dp_1 = DensityUtil.dip2px(1);
        // The strip spans the screen width minus 20dp and holds eight square cells, so the thumb's
        // left edge travels seven of them.
        int screenWidth = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(20);
        imageSize = screenWidth * 1.0 / 8;
        trackWidth = imageSize * 7;
        binding.group.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EditCoverAdapter(this, imageSize);
        binding.recyclerView.setAdapter(adapter);
        adapter.setData(thumbList);
        // The thumb is sized to exactly one cell, so it covers the strip frame it stands on.
        thumbParam = (ViewGroup.MarginLayoutParams) binding.ivThumb.getLayoutParams();
        thumbParam.height = (int) imageSize;
        thumbParam.width = (int) imageSize;
        binding.ivThumb.setLayoutParams(thumbParam);
        // Grows the thumb to 110% about its center; fillAfter keeps that size until scaleUp runs.
        scaleDown = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setFillAfter(true);
        scaleDown.setDuration(300);

        scaleUp = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setFillAfter(true);
        scaleUp.setDuration(300);

        binding.tvAlbum.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens a single-image gallery pick with the crop fixed to ratioX:ratioY. The
                // result comes back to onActivityResult under request 188.
                PictureSelector.create((Activity) mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .setOutputCameraPath("/ExplorePath")
                        .enableCrop(true)
                        .compress(true)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .previewEggs(false)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .withAspectRatio(ratioX, ratioY)
                        // The served PictureSelector 2.7.3 styles its crop page with PictureCropParameterStyle (bar
                        // colours); it has no title text, page colour or frame and image paddings to set.
                        .setPictureCropStyle(new PictureCropParameterStyle(getResources().getColor(R.color.color_1d1d1d),
                                getResources().getColor(R.color.color_1d1d1d), Color.WHITE, false))
                        .forResult(188);
                XrsBury.clickBury4id("click_j053lUYD", JsonUtil.toJson(param));
            }
        });

        binding.ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                XrsBury.clickBury4id("click_rukfIqMu", JsonUtil.toJson(param));
                finish();
            }
        });

        binding.tvConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // There is nothing to save until a frame has been extracted.
                if (curBitmap == null) {
                    return;
                }
                XrsBury.clickBury4id("click_KogtZpD4", JsonUtil.toJson(param));
                // Saves the full-size frame, not the thumbnail, and returns its path with type 2
                // under result 32.
                String path = BitmapUtils.saveBitmap(curBitmap, getApplicationContext());
                Intent intent = new Intent();
                intent.putExtra("key_cover", path);
                coverType = 2;
                intent.putExtra("key_cover_type", coverType);
                setResult(32, intent);
                finish();
            }
        });
    }

    /**
     * Extracts seven evenly spaced strip thumbnails with its own retriever, which is released in
     * finally.
     */
    static class InitRunnable implements Runnable {

        private MediaMetadataRetriever mrRef;
        private WeakReference<Handler> handlerRef;
        private String videoPath;
        private final double imageSize;
        private final long duration;

        InitRunnable(Handler handler, String videoPath, double imageSize, long duration) {
            mrRef = new MediaMetadataRetriever();
            handlerRef = new WeakReference<>(handler);
            this.videoPath = videoPath;
            this.imageSize = imageSize;
            this.duration = duration;
        }

        @Override
        public void run() {
            if (mrRef != null && handlerRef.get() != null) {
                try {
                    mrRef.setDataSource(videoPath);
                    // Frames are taken at interval times 1 to 7. For example, a duration of
                    // 14,000,000 µs gives one frame every 2 s from 2 s to 14 s, and with frame 0
                    // from initData the strip has eight cells.
                    double interval = duration * 1.0 / 7;
                    for (int i = 1; i < 8; i++) {
                        ParseBean bean = new ParseBean();
                        Bitmap bitmap = mrRef.getFrameAtTime((long) Math.floor(interval * i),
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        bitmap = BitmapUtils.getThumbnail(bitmap, (int) imageSize, (int) imageSize);
                        bean.thumb = bitmap;
                        // Each frame is posted as soon as it is ready, so the strip fills in step
                        // by step.
                        Message message = handlerRef.get().obtainMessage();
                        message.obj = bean;
                        message.what = CODE_INIT;
                        handlerRef.get().sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try { mrRef.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }
        }
    }


    static class ParseBean {
        public Bitmap thumb;
    }

    static class FindBean {
        public Bitmap thumb;
        public Bitmap preview;
    }

    /**
     * Handles one seek. It opens a new retriever on each run and takes the frame at duration ×
     * progress, so 0.5 of 14,000,000 µs is 7,000,000 µs. It then posts the full frame together
     * with its thumbnail.
     */
    static class FindRunnable implements Runnable {

        private final double progress;
        private final double duration;
        private final String videoPath;
        private MediaMetadataRetriever mrRef;
        private WeakReference<Handler> handlerRef;
        private final int num;
        private final double imageSize;

        FindRunnable(double progress, double duration, Handler handler, int num, String videoPath, double imageSize) {
            this.progress = progress;
            this.duration = duration;
            handlerRef = new WeakReference<>(handler);
            this.num = num;
            this.videoPath = videoPath;
            this.imageSize = imageSize;
        }

        @Override
        public void run() {
            mrRef = new MediaMetadataRetriever();
            try {
                mrRef.setDataSource(videoPath);
                if (mrRef != null && handlerRef.get() != null) {
                    long start = System.currentTimeMillis();
                    Log.d("fffffffff",  num + "开始");
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, which may lie a little
                    // before or after the requested time.
                    Bitmap bitmap = mrRef.getFrameAtTime((long) (duration * progress),
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    long end = System.currentTimeMillis();
                    Log.d("fffffffff", num + "结束耗时：" + (end - start));
                    FindBean findBean = new FindBean();
                    findBean.preview = bitmap;
                    bitmap = BitmapUtils.getThumbnail(bitmap, (int) imageSize, (int) imageSize);
                    findBean.thumb = bitmap;
                    Message message = handlerRef.get().obtainMessage();
                    message.what = CODE_FIND_IMG;
                    message.obj = findBean;
                    handlerRef.get().sendMessage(message);
                }
            } finally {
                // Runs whether or not the seek succeeds, so each run's retriever is released.
                try { mrRef.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 188, the gallery pick, is handled; any other request code is ignored.
        switch (requestCode) {
            case 188:
                if (data != null) {
                    Log.d("ffff", "选择图片返回" + data.toString());
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // The picker allows one item, so the first pass sets the result with cover
                        // type 1 and the crop path, then finishes.
                        for (LocalMedia media : selectList) {
                            Log.d("ffff", "media" + media.toString());
                            Intent intent = new Intent();
                            String cutPath = media.getCutPath();
                            coverType = 1;
                            intent.putExtra("key_cover_type", coverType);
                            intent.putExtra("key_cover", cutPath);
                            setResult(32, intent);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the running extraction and drops the queued seek.
        executorService.shutdownNow();
        // Releases the retriever that initData used for metadata and frame 0.
        try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
    }

    /**
     * The context must be an Activity because it is cast to start for result. Request code 32
     * matches the result code this screen sets.
     */
    public static void start(Context context, String videoPath, Map<String, Object> param) {
        Intent intent = new Intent(context, EditCoverActivity.class);
        intent.putExtra(LOCAL_PATH, videoPath);
        intent.putExtra(COMM_BURY, JsonUtil.toJson(param).toString());
        ((Activity) context).startActivityForResult(intent, 32);
    }

    private void setStatusBarColor(int color) {
        // The status bar color can only be set on Lollipop and later, and only together with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }

    @Override
    protected Object getPvBuryParams() {
        return param;
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }
}
