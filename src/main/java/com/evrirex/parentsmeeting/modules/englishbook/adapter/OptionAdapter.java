/*
 * Shows the answer choices of one book quiz as a list. Each row gets a letter label, the choice
 * text, a colour scheme taken from the bean's selectState, and a play button when a local audio
 * file exists for that choice. The audio path is built from the book's download root, the page
 * index and the row position, all fixed at construction. Tapping a row hands its position and root
 * layout to the listener given to the constructor. Tapping the play button goes through play,
 * which toggles playback on the application-wide audio player and flips the button's selected
 * state from the player callbacks.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookQuizEntity;

import java.io.File;

/**
 * 选择题目
 */
public class OptionAdapter extends AbstractIRecyclerAdapter<BookQuizEntity.TdataBean, OptionAdapter.OptionHolder> {

    /**
     * inflater 布局填充器
     * context 上下文
     */
    private LayoutInflater inflater;
    /**
     * Set from the parent in each onCreateViewHolder call; initData reads it to resolve colour
     * resources for every row.
     */
    private Context context;

    /**
     * options 选项 目前支持八个
     */
    private String[] options = {"A", "B", "C", "D", "E", "F", "G", "H"};
    /**
     * localUrl 图书下载的根目录
     */
    private String localUrl;
    /**
     * pageIndex 所在页码
     */
    private int pageIndex;

    /**
     * localUrl and pageIndex are stored once, so every row's audio path uses these values for the
     * adapter's whole lifetime.
     */
    public OptionAdapter(String localUrl, int pageIndex, OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
        this.localUrl = localUrl;
        this.pageIndex = pageIndex;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is created on the first call and reused for all later view holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return new OptionHolder(inflater.inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class OptionHolder extends RecyclerView.ViewHolder {

        /**
         * tvOption 选择的答案
         * tvContent 选择的内容
         * rlRoot 根布局
         * ivMark 正确与错误的标志
         * ivPlay 播放按钮
         */
        private TextView tvOption, tvContent;
        private RelativeLayout rlRoot;
        private ImageView ivMark, ivPlay;

        OptionHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content_option_quiz_englishbook);
            tvOption = itemView.findViewById(R.id.tv_option_quiz_englishbook);
            ivMark = itemView.findViewById(R.id.iv_mark_quiz_englishbook);
            rlRoot = itemView.findViewById(R.id.rl_root_quiz_englishbook);
            ivPlay = itemView.findViewById(R.id.iv_play_option_answer_englishbook);
        }

        /**
         * Every view's text, colour and visibility is set on each bind, so a recycled holder keeps
         * no look from its previous row. position indexes options directly, so it must be below
         * eight; a ninth choice would throw ArrayIndexOutOfBoundsException.
         */
        public void initData(BookQuizEntity.TdataBean tdataBean, final int position) {
            tvOption.setText(options[position]);
            tvContent.setText(tdataBean.title);
            // The path depends on the row position. For example, pageIndex 3 and position 1 ask
            // for the audio of choice B on page 3; the exact format is decided by
            // getQuizAudioPath.
            final String audioPath = EnglishBookApiAlls.getQuizAudioPath(localUrl, pageIndex, position);
            // The play button and the mark share one spot. With a local audio file, the play
            // button shows and the mark is INVISIBLE, keeping its space. Without one, the play
            // button is GONE and the mark shows.
            if (!TextUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
                ivPlay.setVisibility(View.VISIBLE);
                ivMark.setVisibility(View.INVISIBLE);
            } else {
                ivPlay.setVisibility(View.GONE);
                ivMark.setVisibility(View.VISIBLE);
            }
            // selectState 1 gives the green right-answer look and 2 gives the red wrong-answer
            // look. Any other value, such as 0, gives the neutral bordered look and hides the mark
            // even when no audio exists.
            switch (tdataBean.selectState) {
                case 1:
                    rlRoot.setBackgroundResource(R.drawable.shape_rectangle_ffeffaf0_r22);
                    ivMark.setImageResource(R.drawable.englishbook_answer_right_icon);
                    // The mark is shown only when the play button is not, so a choice with audio
                    // shows no right or wrong icon.
                    if (ivPlay.getVisibility() != View.VISIBLE) {
                        ivMark.setVisibility(View.VISIBLE);
                    }
                    tvContent.setTextColor(context.getColor(R.color.color_2DB742_englishbook));
                    tvOption.setTextColor(context.getColor(R.color.color_2DB742_englishbook));
                    break;
                case 2:
                    ivMark.setImageResource(R.drawable.englishbook_answer_wrong_icon);
                    rlRoot.setBackgroundResource(R.drawable.shape_rectangle_ffffeeed_r22);
                    if (ivPlay.getVisibility() != View.VISIBLE) {
                        ivMark.setVisibility(View.VISIBLE);
                    }
                    tvContent.setTextColor(context.getColor(R.color.COLOR_FF5E50));
                    tvOption.setTextColor(context.getColor(R.color.COLOR_FF5E50));
                    break;
                default:
                    rlRoot.setBackgroundResource(R.drawable.shape_rectangle_e0e1ef_r22_s1);
                    ivMark.setVisibility(View.INVISIBLE);
                    tvContent.setTextColor(context.getColor(R.color.COLOR_212831));
                    tvOption.setTextColor(context.getColor(R.color.color_ADB4BE_englishbook));
                    break;
            }
            // A new listener is set on each bind, so a click reports the position this holder was
            // last bound to. onItemCLickListener comes from the base class through the
            // constructor.
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemCLickListener.onItemClick(position, rlRoot);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // audioPath is captured per bind, so this button always plays the file of the row it
            // was last bound to.
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play(audioPath, ivPlay);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 播放选项
     * 若正在播放当前音乐，则停止播放
     *
     * @param path
     * @param imageView
     */
    public void play(String path, final ImageView imageView) {
        // state 4: currently playing
        if (AudioPlayerManager.get(ContextManager.getApplication()).getState() == 4
                && AudioPlayerManager.get(ContextManager.getApplication()).getDataSource().equals(path)) {
            // Releases the player and resets its data source, then returns without starting
            // anything, so a second tap on the option that is playing acts as a stop.
            AudioPlayerManager.get(ContextManager.getApplication()).release();
            AudioPlayerManager.get(ContextManager.getApplication()).resetDataResource();
            return;
        }
        // In every other case, including another option's audio playing, path is started on the
        // shared player. The callback marks imageView selected while playing and unselected on
        // pause, stop, error or completion.
        AudioPlayerManager.get(ContextManager.getApplication()).start(path, 100, new PlayerCallback() {
            @Override
            public void onPlaying(Object tag, AudioPlayerManager audioManager) {
                super.onPlaying(tag, audioManager);
                // imageView may be null, so each callback checks it before changing its selected
                // state.
                if (null != imageView) {
                    imageView.setSelected(true);
                }
            }

            @Override
            public void onGetMaxDuration(int duration) {
                super.onGetMaxDuration(duration);
            }


            @Override
            public void onProgress(int progress, Object tag, AudioPlayerManager audioManager) {
                super.onProgress(progress, tag, audioManager);
            }

            @Override
            public void onCompletion(Object tag, AudioPlayerManager audioManager) {
                if (null != imageView) {
                    imageView.setSelected(false);
                }
            }

            @Override
            public void onPause(Object tag, AudioPlayerManager audioManager) {
                super.onPause(tag, audioManager);
                if (null != imageView) {
                    imageView.setSelected(false);
                }
            }

            @Override
            public void onStop(Object tag, AudioPlayerManager audioManager) {
                super.onStop(tag, audioManager);
                if (null != imageView) {
                    imageView.setSelected(false);
                }
            }

            @Override
            public void onError(String content, Object tag, AudioPlayerManager audioManager) {
                super.onError(content, tag, audioManager);
                if (null != imageView) {
                    imageView.setSelected(false);
                }
            }
        });
    }
}
