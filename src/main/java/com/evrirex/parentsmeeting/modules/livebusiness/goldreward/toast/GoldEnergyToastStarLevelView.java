package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

import org.json.JSONObject;

/**
 * The reward toast of spoken answers: above the gold and energy totals it rates the answer with
 * one to three stars.
 */
public class GoldEnergyToastStarLevelView extends GoldEnergyToastView {
    private static final int MAX_STAR = 3;
    private TextView tvStar;

    public GoldEnergyToastStarLevelView(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, int noticeCode) {
        super(baseLivePluginDriver, liveRoomProvider, noticeCode);
    }

    @Override
    protected void inits() {
        super.inits();
        tvStar = new TextView(getContext());
        tvStar.setTextColor(0xFFFFC53D);
        tvStar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tvStar.setGravity(Gravity.CENTER);
        tvStar.setVisibility(View.GONE);
        llContent.addView(tvStar, 0);
    }

    /**
     * As the plain toast, with the stars of the answer: "star" of the result when present,
     * otherwise rated from its "score" (90 and up three stars, 60 and up two, else one).
     */
    @Override
    public boolean createGoldToastView(JSONObject data, boolean isExpired, boolean isAddRankListView, boolean isPlayBack) {
        if (data != null) {
            int star = data.has("star") ? data.optInt("star") : starOfScore(data.optInt("score"));
            star = Math.max(1, Math.min(MAX_STAR, star));
            StringBuilder stars = new StringBuilder();
            for (int i = 0; i < MAX_STAR; i++) {
                stars.append(i < star ? '★' : '☆');
            }
            tvStar.setText(stars);
            tvStar.setVisibility(View.VISIBLE);
        }
        return super.createGoldToastView(data, isExpired, isAddRankListView, isPlayBack);
    }

    private static int starOfScore(int score) {
        if (score >= 90) {
            return 3;
        }
        if (score >= 60) {
            return 2;
        }
        return 1;
    }

    /**
     * Whether the toast is on screen.
     */
    public boolean isHasResultView() {
        return hasAdd;
    }

    /**
     * Takes the toast (and, without a rank list, the result page) down after the usual show time.
     */
    public void removeCurrentResultShowDelay() {
        mHandler.removeCallbacks(removeRunnable);
        mHandler.postDelayed(removeRunnable, SHOW_TIME);
    }
}
