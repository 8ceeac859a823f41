/*
 * Drives a RecyclerView of practice cards for the AQiu home screen. Position 0 is always bound as
 * a model card with no data, so the list's first element is never shown as a game. Every other
 * position takes its view type from the game's own type, where 1 is a learning game and 2 a
 * report. Binding fills the name and cover, then sets the status label, lock icon and tap
 * behaviour per type. Taps reach the listener with the bind-time position, while a locked report
 * shows a toast instead.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.AQPracticeBean;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

/**
 * AQiu 首页卡片列表适配器
 */
public class AQiuHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 第一个位置固定为模型卡片，其余位置按游戏类型区分
     */
    private static final int TYPE_MODEL = 0;

    /**
     * Replaced wholesale by setGameList; it must be non-null because getItemCount reads its size.
     */
    private List<AQPracticeBean.GameBean> gameList;
    private final AQGameCardClickListener mListener;

    /**
     * Fallback covers used as both placeholder and error image, picked cyclically by position.
     */
    private final int[] subjectIcons;
    private final int iconLength;

    public interface AQGameCardClickListener {
        void onItemClick(int position);
    }

    public AQiuHomeAdapter(List<AQPracticeBean.GameBean> gameList,
                           AQGameCardClickListener listener) {
        super();
        this.gameList = gameList;
        this.mListener = listener;

        this.subjectIcons = new int[]{
                                R.drawable.icon_aq_subject1,
                                R.drawable.icon_aq_subject2,
                                R.drawable.icon_aq_subject3
                        };
        this.iconLength = subjectIcons.length;
    }

    public void setGameList(List<AQPracticeBean.GameBean> newList) {
        this.gameList = newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes from position 0, or from a game that reports type 0 itself; every
        // other type, including unknown ones, gets the game card layout.
        if (viewType == TYPE_MODEL) {
            return new AQiuModelVH(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_aq_model_layout, parent, false));
        } else {
            return  new AQiuGameVH(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_aq_practice_card_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        // Read for every position, including 0, so the list needs an element there even though the
        // model card ignores it.
        final AQPracticeBean.GameBean game = gameList.get(position);
        if (holder instanceof AQiuGameVH && game != null) {
            AQiuGameVH gameHolder = (AQiuGameVH) holder;
            gameHolder.tvGameName.setText(game.getName());      // 文字信息设置
            // Picks the fallback icon by position modulo 3; for example, position 4 gives index 1,
            // the second subject icon.
            ImageLoader.with(ContextUtil.getContext())
                    .load(game.getImage())
                    .placeHolder(subjectIcons[position % iconLength])
                    .error(subjectIcons[position % iconLength])
                    .into(gameHolder.ivGameCover);
            String gameStatus = game.getStatus();

            // The view type equals the game type, so a recycled holder only carries state from a
            // card of the same type, and each branch resets just the views that type touches. A
            // type other than 1 or 2 keeps only the name and cover set above.
            switch (game.getType()){
                case 1:         // 学习游戏
                    // Status "1" means finished and shows "已完成"; any other value, including null,
                    // hides the label.
                    if ("1".equals(gameStatus)) {
                        gameHolder.tvGameStatus.setText("已完成");
                        gameHolder.tvGameStatus.setVisibility(View.VISIBLE);
                    } else {
                        gameHolder.tvGameStatus.setVisibility(View.GONE);
                    }
                    gameHolder.ivReportLock.setVisibility(View.GONE);
                    // Replaces any listener from an earlier bind; the position used is the one
                    // captured at bind time.
                    gameHolder.ivCard.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(position);
                            }
                        }
                    });
                    break;
                case 2:         // 报告
                    // Status "1" unlocks the report by clearing the dimming foregrounds and hiding
                    // the lock. Otherwise both views get a translucent white foreground and the
                    // lock shows.
                    if ("1".equals(gameStatus)) {
                        gameHolder.tvGameName.setForeground(null);
                        gameHolder.ivGameCover.setForeground(null);
                        gameHolder.ivReportLock.setVisibility(View.GONE);
                    } else {
                        gameHolder.tvGameName.setForeground(UIUtil.getDrawable(R.drawable.shape_foreground_white_alpha10));
                        gameHolder.ivGameCover.setForeground(UIUtil.getDrawable(R.drawable.shape_foreground_white_alpha10));     // 未解锁时置灰并显示锁
                        gameHolder.ivReportLock.setVisibility(View.VISIBLE);
                    }
                    // Overrides the cover requested above with the fixed report icon.
                    ImageLoader.with(ContextUtil.getContext())
                            .load(R.drawable.icon_aq_report)
                            .into(gameHolder.ivGameCover);
                    gameHolder.tvGameStatus.setVisibility(View.GONE);
                    gameHolder.ivCard.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            // Status is read again at tap time rather than taken from the
                            // bind-time value. A locked report shows a toast with the game's
                            // notice, or the default text when the notice is empty.
                            if ("1".equals(game.getStatus())) {
                                if (mListener != null) {
                                    mListener.onItemClick(position);
                                }
                            } else {
                                XesToastUtils.showToastAtCenter(TextUtils.isEmpty(game.getNotice())
                                        ? "需完成所有游戏才可以解锁报告哦" : game.getNotice());
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return gameList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is fixed as the model card and other positions use the game's type; for
        // example, a list [any, type 1, type 2] gives view types 0, 1, 2.
        return position == 0 ? TYPE_MODEL : gameList.get(position).getType();
    }


    /**
     * Holds the card views; ivCard is the tap target for both game and report cards.
     */
    public static class AQiuGameVH extends RecyclerView.ViewHolder {
        public TextView tvGameName;
        public TextView tvGameStatus;
        public ImageView ivGameCover;
        public ImageView ivReportLock;
        public ImageView ivCard;

        public AQiuGameVH(@NonNull View itemView) {
            super(itemView);

            tvGameName =  (TextView) itemView.findViewById(R.id.tv_aq_game_name);
            tvGameStatus =  (TextView) itemView.findViewById(R.id.tv_aq_game_status);
            ivGameCover = (ImageView) itemView.findViewById(R.id.iv_aq_game_cover);
            ivReportLock =  (ImageView) itemView.findViewById(R.id.iv_aq_report_lock);
            ivCard = (ImageView) itemView.findViewById(R.id.iv_aq_card_bg);
        }
    }

    /**
     * Carries no bound data; its layout is static.
     */
    public static class AQiuModelVH extends RecyclerView.ViewHolder {

        public AQiuModelVH(@NonNull View itemView) {
            super(itemView);
        }
    }
}
