/*
 * Shows one word or sentence with an optional picture, a translation, an original-sound video and
 * a star score. initView inflates the caller's layout once and wires the two play buttons.
 * bindData then stores the entity, loads the picture, decides whether the video area shows, and
 * colours the text by phoneme score through onSpeechResult. Playback always goes through
 * initVideoPlay. It posts OnYuanyinPlayingEvent(1) and builds a fresh player in initPlayer, whose
 * callbacks drive the icons, mask and loading text. The fields player, mIsVideoPlayComplet and
 * autoPlay are shared between the click handlers and those callbacks, and decide whether a tap
 * restarts or toggles playback, and whether completion posts OnYuanyinPlayingEvent(2).
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.TestWordEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.VideoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.event.EnglishMorningReadEvent;
import com.evrirex.parentsmeeting.modules.englishmorningread.manager.EnglishPlayerManager;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.FiveStarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EnglishWordItemNew implements EnMorMaterialItemInterface {
    private static final String TAG = "yzl_EnglishWordItem";

    private TextView tvWord;
    private TextView tvTranslate;
    private ImageView wordPic;

    private View smallView;
    private PlayerView playerView;
    private ImageView ivVideoPause;
    private ImageView btPlay;
    private ImageView vMask;
    private TextView tvLoading;

    private View mView;
    /**
     * Replaced by each initPlayer call after the previous instance is released. Only stopVideoPlay
     * sets it back to null.
     */
    private SimpleExoPlayer player;
    private VideoEntity videoEntity;
    private MaterialInfoEntity materialInfoEntity;
    private FiveStarView fiveStarView;
    /**
     * When true, a tap on the pause button builds a new player instead of toggling the current
     * one. initPlayer clears it; onCompletion and stopVideoPlay set it.
     */
    private boolean mIsVideoPlayComplet = true;
    private Context mContext;
    /**
     * Chosen by the caller. The layout must contain every id looked up in initView, because those
     * views are used later without null checks; fiveStarView is the only exception.
     */
    private int layoutId;

    /**
     * Set only by autoPlayYuanVideo and cleared by either button. onCompletion posts the finished
     * event only while it is still true.
     */
    private boolean autoPlay;//是否自动播放

    public EnglishWordItemNew(Context context, int layoutId) {
        mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    /**
     * Views are inflated and looked up only on the first call. Later calls return the same view
     * and set the click listeners again.
     */
    @Override
    public View initView(ViewGroup parent) {
        if (mView == null) {
            mView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), null);
            tvWord = (TextView) mView.findViewById(R.id.tv_item_english_word_sentence_word);
            wordPic = (ImageView) mView.findViewById(R.id.iv_activity_english_morning_read_page_word_image);
            tvTranslate = (TextView) mView.findViewById(R.id.tv_item_english_word_sentence_translate);
            smallView = mView.findViewById(R.id.small_playview);
            playerView = (PlayerView) mView.findViewById(R.id.iv_item_en_mor_word_playview);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            ivVideoPause = (ImageView) mView.findViewById(R.id.iv_enmor_video_pause);
            btPlay = (ImageView) mView.findViewById(R.id.iv_item_en_mor_word_play_bt_small);
            vMask = (ImageView) mView.findViewById(R.id.iv_video_mask_en_mor);
            tvLoading = (TextView) mView.findViewById(R.id.tv_loading_video_en_mor);
            fiveStarView = (FiveStarView) mView.findViewById(R.id.ll_fivestar);
        }
        // setOnClickListener replaces the previous listener, so calling this repeatedly does not
        // stack handlers.
        bindListener();
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * The listeners read materialInfoEntity when clicked, so bindData must have run before the
     * first click.
     */
    public void bindListener() {
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, the small play button never starts the video.
                if (materialInfoEntity.isRecording()) {
                    XesToastUtils.showToast("正在录音中，无法播放视频");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                autoPlay = false;
                initVideoPlay(materialInfoEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivVideoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During recording, a tap is refused only when nothing is playing. For example,
                // with recording on and the player running, the condition is false, so the tap can
                // still pause the video.
                if (materialInfoEntity.isRecording() && (player == null || !player.getPlayWhenReady())) {
                    XesToastUtils.showToast("正在录音中，无法播放视频");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                autoPlay = false;
                // After playback ends or is stopped, a tap rebuilds the player. Otherwise it flips
                // play and pause, and announces a resume with event 1.
                if (mIsVideoPlayComplet) {
                    initVideoPlay(materialInfoEntity);
                } else {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    if (player.getPlayWhenReady()) {
                        EventBus.getDefault().post(new EnglishMorningReadEvent.OnYuanyinPlayingEvent(1));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindData(MaterialInfoEntity materialInfoEntity, int position) {
        this.materialInfoEntity = materialInfoEntity;
        wordPic.setVisibility(View.GONE);
        videoEntity = this.materialInfoEntity.getVideoEntity();
        if (hasReadImage()) {
            wordPic.setVisibility(View.VISIBLE);
            // The default drawable is shown both while the image loads and if loading fails.
            ImageLoader.with(ContextManager.getContext()).load(this.materialInfoEntity.getImg()).placeHolder(R.drawable.bg_english_morningread_page_default_img).error(R.drawable.bg_english_morningread_page_default_img).into(wordPic);
        } else {
            wordPic.setVisibility(View.GONE);
        }
        // The video area needs both the entity flag equal to 1 and a VideoEntity.
        if ((this.materialInfoEntity.getIsHaveVideo() == 1) && (videoEntity != null)) {
            smallView.setVisibility(View.VISIBLE);
            // If the original sound was already played for this entity, the player is rebuilt and
            // attached to the view. This branch does not call setPlayWhenReady itself.
            if (this.materialInfoEntity.isHasPlayYuanyin()) {
                initPlayer(this.materialInfoEntity);
            }
        } else {
            smallView.setVisibility(View.GONE);
            btPlay.setVisibility(View.GONE);
            vMask.setVisibility(View.GONE);
            // With no video, any player left from an earlier entity is released.
            justStopVideoPlay();
        }

        if (this.materialInfoEntity.getType() == 0) {
            tvWord.setText(this.materialInfoEntity.getStem());
        } else {
            showWordColorOperate();
        }
        // Re-renders the text and updates the star score from the entity's current score.
        onSpeechResult();
        tvTranslate.setText(this.materialInfoEntity.getAnalytic());
    }

    /**
     * 设置url封面
     */
    private void setCover() {
        // The cover is drawn on the mask image, which stays over the video until onReady hides it.
        String url = videoEntity != null ? videoEntity.getCover() : "";
        ImageLoader.with(ContextManager.getContext()).load(url).placeHolder(R.drawable.bg_english_morningread_page_default_img).error(R.drawable.bg_english_morningread_page_default_img).into(vMask);
    }

    @Override
    public void autoPlayYuanVideo() {
        if (materialInfoEntity != null && materialInfoEntity.getVideoEntity() != null) {
            setCover();
            autoPlay = true;
            initVideoPlay(materialInfoEntity);
            this.materialInfoEntity.setHasPlayYuanyin(true);
        }
    }


    /**
     * Releases any previous player so only one is held, then builds a new one from the videoEntity
     * field, so bindData must have set that field. Each callback shows the pause icon while
     * playWhenReady is true and the play icon otherwise.
     */
    private void initPlayer(MaterialInfoEntity materialInfoEntity) {
        mIsVideoPlayComplet = false;
        if (player != null) {
            player.release();
        }
        player = EnglishPlayerManager.getmInstance().startWithSpeed(mContext, videoEntity.getUrl(), 0, new EnglishPlayerManager.OnPlayCallback() {
            @Override
            public void onCompletion(boolean playWhenReady) {
                ivVideoPause.setImageResource(playWhenReady ? R.drawable.enmor_icon_zanting_nor : R.drawable.enmor_icon_bofang_nor);
                btPlay.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.GONE);
                // Completion leaves the player paused with mIsVideoPlayComplet true, so the next
                // tap on the pause button builds a fresh player.
                player.setPlayWhenReady(false);
                mIsVideoPlayComplet = true;

                if (autoPlay) {
                    // Cleared before posting, so each automatic playback posts event 2 at most
                    // once.
                    autoPlay = false;
                    EventBus.getDefault().post(new EnglishMorningReadEvent.OnYuanyinPlayingEvent(2));
                }
            }

            @Override
            public void onPlayError(ExoPlaybackException error) {
                XesToastUtils.showToast("播放出错了");
                tvLoading.setVisibility(View.GONE);
                // The mask and play button are shown again, so the user can tap play to start a
                // new attempt.
                vMask.setVisibility(View.VISIBLE);
                btPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReady(boolean playWhenReady) {
                ivVideoPause.setImageResource(playWhenReady ? R.drawable.enmor_icon_zanting_nor : R.drawable.enmor_icon_bofang_nor);
                tvLoading.setVisibility(View.GONE);
                // Once the player is ready, the cover mask and the big play button are hidden; the
                // visibility checks skip calls that would change nothing.
                if (vMask.getVisibility() == View.VISIBLE) {
                    vMask.setVisibility(View.GONE);
                }
                if (btPlay.getVisibility() == View.VISIBLE) {
                    btPlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIdle(boolean playWhenReady) {
                ivVideoPause.setImageResource(playWhenReady ? R.drawable.enmor_icon_zanting_nor : R.drawable.enmor_icon_bofang_nor);
                tvLoading.setVisibility(View.GONE);
            }

            @Override
            public void onBuffering(boolean playWhenReady) {
                ivVideoPause.setImageResource(playWhenReady ? R.drawable.enmor_icon_zanting_nor : R.drawable.enmor_icon_bofang_nor);
                tvLoading.setVisibility(View.VISIBLE);
            }
        });

        playerView.setPlayer(player);
        btPlay.setVisibility(View.GONE);
    }

    /**
     * Event 1 is posted before the player is built, then playback is requested on the new
     * instance.
     */
    private void initVideoPlay(MaterialInfoEntity materialInfoEntity) {
        EventBus.getDefault().post(new EnglishMorningReadEvent.OnYuanyinPlayingEvent(1));

        initPlayer(materialInfoEntity);
        player.setPlayWhenReady(true);
    }

    /**
     * False for a null entity or an empty image URL.
     */
    private boolean hasReadImage() {
        return (materialInfoEntity != null && !TextUtils.isEmpty(materialInfoEntity.getImg()));
    }

    /**
     * Full reset: the player is released and nulled, and mIsVideoPlayComplet is set, so the next
     * tap starts from scratch. The cover and play button are shown again.
     */
    public void stopVideoPlay() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
        }
        mIsVideoPlayComplet = true;
        btPlay.setVisibility(View.VISIBLE);
        vMask.setVisibility(View.VISIBLE);
    }

    /**
     * Releases playback but keeps the field and mIsVideoPlayComplet unchanged, unlike
     * stopVideoPlay.
     */
    public void justStopVideoPlay() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }
    }


    /**
     * 按音素得分给单词着色，无音素得分时显示原文
     */
    private void showWordColorOperate() {
        if (materialInfoEntity.getLstPhonemeScore() == null || materialInfoEntity.getLstPhonemeScore().size() == 0) {
            tvWord.setText(materialInfoEntity.getStem());
            tvWord.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
        } else {
            wordChangeColor(materialInfoEntity.getScore(), materialInfoEntity.getLstPhonemeScore());
        }

    }



    /**
     * A stem such as "prefix:text" is split on ':'. Only the part after the first colon is
     * coloured, and the prefix is put back uncoloured. Parts after a second colon are dropped, so
     * "a:b:c" shows as "a:b". Pieces are searched for in the uppercased text, so only pieces
     * written in capitals can match. Scores of 75 and above are green, scores below 30 are red,
     * and anything between is dark grey.
     */
    private void wordChangeColor(int wordScore, List<TestWordEntity> entitlst) {
        String[] strings = materialInfoEntity.getStem().split(":");
        if (entitlst.isEmpty()) {
            if (wordScore >= 75) {
                tvWord.setTextColor(mContext.getResources().getColor(R.color.COLOR_53C058_enmor));
            } else if (wordScore < 30) {
                tvWord.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
            } else {
                tvWord.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
            }
        } else {
            String temp;
            int start = 0;
            if (strings.length >= 2) {
                temp = strings[1];
            } else {
                temp = materialInfoEntity.getStem();
            }
            String currentString = temp.toUpperCase();
            if (strings.length >= 2) {
                SpannableStringBuilder wamp = new SpannableStringBuilder();
                SpannableStringBuilder stylePinyin = new SpannableStringBuilder(strings[1]);
                for (int i = 0; i < entitlst.size(); i++) {
                    String pyRes = entitlst.get(i).getWord();
                    // The search window advances to the end of each match. Example:
                    // for text "APPLE" with pieces "AP" then "PLE", "AP" is found at 0 and
                    // coloured 0..2. "PLE" is then found at 2 and coloured 2..5, and the window
                    // becomes empty with start 5.
                    int index = currentString.indexOf(pyRes);
                    // begin converts the match position in the shrinking window into an offset in
                    // the full coloured text.
                    int begin = index + start;
                    int end = pyRes.length() + begin;
                    //colorSpan对象设置
                    if (index != -1) {
                        int intStart = index + pyRes.length();
                        start += intStart;
                        currentString = currentString.substring(intStart);
                        if (entitlst.get(i).getScore() >= 75) {
                            stylePinyin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_53C058_enmor)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (entitlst.get(i).getScore() < 30) {
                            stylePinyin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_F13232)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            stylePinyin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_333333)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // The prefix is appended before the coloured part, so the span offsets computed
                // against strings[1] stay valid inside stylePinyin.
                wamp.append(strings[0] + ":");
                wamp.append(stylePinyin);
                tvWord.setText(wamp);
            } else {
                // With no colon, the same matching runs over the whole stem.
                SpannableStringBuilder wamp = new SpannableStringBuilder(temp);
                for (int i = 0; i < entitlst.size(); i++) {
                    String pyRes = entitlst.get(i).getWord();
                    int index = currentString.indexOf(pyRes);
                    int begin = index + start;
                    int end = pyRes.length() + begin;
                    //colorSpan对象设置
                    if (index != -1) {
                        int intStart = index + pyRes.length();
                        start += intStart;
                        currentString = currentString.substring(intStart);
                        if (entitlst.get(i).getScore() >= 75) {
                            wamp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_53C058_enmor)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (entitlst.get(i).getScore() < 30) {
                            wamp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_F13232)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            wamp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_333333)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tvWord.setText(wamp);
            }
        }

    }

    @Override
    public void pauseVoiceAndVideoPlaying() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onSpeechResult() {
        // Type 0 shows the stem as plain text. Any other type is coloured by phoneme score.
        if (materialInfoEntity.getType() == 0) {
            tvWord.setText(materialInfoEntity.getStem());
        } else {
            showWordColorOperate();
        }
        // Layouts without the star view skip this part. The stars show only for a score above 0; a
        // score of 0 or less hides them.
        if (fiveStarView != null) {
            int score = materialInfoEntity.getScore();
            if (score > 0) {
                if (fiveStarView.getVisibility() != View.VISIBLE) {
                    fiveStarView.setVisibility(View.VISIBLE);
                }
                fiveStarView.setScore(score);
            } else {
                if (fiveStarView.getVisibility() != View.GONE) {
                    fiveStarView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Releases the player when the item is torn down.
        justStopVideoPlay();
    }
}
