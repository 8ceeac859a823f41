/*
 * One item is made per row holder: initViews finds the views, bindListener wires the play button
 * once, and updateViews runs for each bound entity, so the same item can show different entities
 * over time. The click handler reads mEntity, so it always acts on the entity bound last. The
 * isPlaying flag alone drives the button icon. It changes only on a click, on binding a different
 * entity, or in releasePlayer, and never on its own when a recording ends.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.bussiness.EnglishMorningReadVoiceBll;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.TestWordEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.CustomPingFenView;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.PlayAndPauseView;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.List;

/**
 * One answered test on the morning-read result page: the text with each word coloured by its
 * score (75 and up green, below 30 red), the translation, the score, and a button that plays the
 * child's recording through the shared voice player. Before it plays, the play listener is told,
 * so the page can release the item that played before.
 */
public class EnglishWordResultItem implements AdapterItemInterface<MaterialInfoEntity> {

    private final Context mContext;
    private final EnglishMorningReadVoiceBll mVoiceBll;
    /**
     * Holds a single listener; addOnPlayAudioListener replaces the previous one rather than adding
     * to it.
     */
    private OnPlayAudioListener mListener;
    private MaterialInfoEntity mEntity;
    /**
     * True while the button shows STOP; it is not read back from the voice player.
     */
    private boolean isPlaying;

    private TextView tvStem, tvTranslate;
    private CustomPingFenView scoreView;
    private PlayAndPauseView btPlay;

    public EnglishWordResultItem(Context context, EnglishMorningReadVoiceBll voiceBll) {
        mContext = context;
        mVoiceBll = voiceBll;
    }

    public void addOnPlayAudioListener(OnPlayAudioListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.enmor_item_word_result;
    }

    @Override
    public void initViews(View root) {
        tvStem = root.findViewById(R.id.tv_enmor_result_stem);
        tvTranslate = root.findViewById(R.id.tv_enmor_result_translate);
        scoreView = root.findViewById(R.id.view_enmor_result_score);
        btPlay = root.findViewById(R.id.iv_enmor_result_play);
    }

    @Override
    public void bindListener() {
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also covers a click before the first updateViews, when mEntity is still null.
                if (mEntity == null || TextUtils.isEmpty(mEntity.getLocalAudioUrl())) {
                    XesToastUtils.showToast("没有录音哦");
                    return;
                }
                // The listener runs before playOrPause, so the page can stop another item's
                // recording before this one starts.
                if (mListener != null) {
                    mListener.onPlayAudio(EnglishWordResultItem.this);
                }
                if (mVoiceBll != null) {
                    mVoiceBll.playOrPause(mEntity.getLocalAudioUrl(), 0, 1, 2);
                }
                // Flips on every click, whether or not playback started, so a second click shows
                // PLAY again.
                isPlaying = !isPlaying;
                btPlay.setCurStatus(isPlaying ? PlayAndPauseView.STOP : PlayAndPauseView.PLAY);
            }
        });
    }

    @Override
    public void updateViews(MaterialInfoEntity entity, int position, Object tag) {
        // Compares references: rebinding the same entity object keeps the icon state, and binding
        // a different object resets it to PLAY.
        if (mEntity != entity) {
            isPlaying = false;
        }
        mEntity = entity;
        tvStem.setText(colouredStem(entity));
        tvTranslate.setText(entity.getAnalytic());
        tvTranslate.setVisibility(TextUtils.isEmpty(entity.getAnalytic()) ? View.GONE : View.VISIBLE);
        scoreView.setHomeWorkScore(entity.getScore());
        // INVISIBLE rather than GONE keeps the button's space in the row, so rows with and without
        // a recording line up.
        btPlay.setVisibility(TextUtils.isEmpty(entity.getLocalAudioUrl()) ? View.INVISIBLE : View.VISIBLE);
        btPlay.setCurStatus(isPlaying ? PlayAndPauseView.STOP : PlayAndPauseView.PLAY);
    }

    private int colourOf(int score) {
        // With these thresholds, 75 gives green, 74 and 30 give the default dark colour, and 29
        // gives red.
        if (score >= 75) {
            return mContext.getResources().getColor(R.color.COLOR_53C058_enmor);
        } else if (score < 30) {
            return mContext.getResources().getColor(R.color.COLOR_F13232);
        }
        return mContext.getResources().getColor(R.color.COLOR_333333);
    }

    /**
     * Colours each scored word at its first place after the previous word; words not found in
     * the text are skipped.
     */
    private CharSequence colouredStem(MaterialInfoEntity entity) {
        // A null stem becomes empty text, so the builder and the searches below never see null.
        String stem = entity.getStem() == null ? "" : entity.getStem();
        List<TestWordEntity> words = entity.getLstPhonemeScore();
        SpannableStringBuilder builder = new SpannableStringBuilder(stem);
        // Without per-word scores, the whole stem takes the colour of the overall score. A score
        // of 0 or less leaves it uncoloured.
        if (words == null || words.isEmpty()) {
            if (entity.getScore() > 0) {
                builder.setSpan(new ForegroundColorSpan(colourOf(entity.getScore())), 0, stem.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
        // Matching runs on an upper-cased copy so case is ignored, and the spans are set on the
        // builder at the indices found there.
        String upper = stem.toUpperCase();
        int from = 0;
        for (TestWordEntity word : words) {
            if (TextUtils.isEmpty(word.getWord())) {
                continue;
            }
            // Searching from the end of the previous match keeps repeated words in order. For "a
            // cat and a dog" with the words a, cat, and, a, the second "a" is found at 10, not 0.
            int index = upper.indexOf(word.getWord().toUpperCase(), from);
            // A word that is not found leaves from unchanged, so the next word is still searched
            // from the last match.
            if (index < 0) {
                continue;
            }
            int end = index + word.getWord().length();
            builder.setSpan(new ForegroundColorSpan(colourOf(word.getScore())), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return builder;
    }

    /**
     * Stops the recording this item plays.
     */
    public void releasePlayer() {
        // Goes through the voice object given to the constructor, which may be shared with other
        // items.
        if (mVoiceBll != null) {
            mVoiceBll.releasePlayVoice();
        }
        isPlaying = false;
        // btPlay is null until initViews runs, so release can be called before the views exist.
        if (btPlay != null) {
            btPlay.setCurStatus(PlayAndPauseView.PLAY);
        }
    }

    public interface OnPlayAudioListener {
        /**
         * The item is about to play its recording.
         */
        void onPlayAudio(EnglishWordResultItem englishWordItem);
    }
}
