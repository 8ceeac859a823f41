/*
 * Shows vote results as one row per option: a percent label, a ProgressBar and the option name.
 * initVew builds or reuses rows to match the option map and animates each bar up from zero;
 * updateVote later finds each row by its option name and animates the bar from its current
 * progress. isNew picks between the two, and initState resets it. startDynamicEffect runs a Timer
 * that every interval ms fills the map with random shares via changeDatas and calls updateVote on
 * the main looper, until stopDynamicEffect.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteArray;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VoteBarView extends LinearLayout {

    /**
     * Timer period in milliseconds between random updates.
     */
    int interval = 800;
    LinkedHashMap<String, Integer> mMap;
    Timer timer;
    TimerTask timerTask;
    Random random;
    Handler handler;
    /**
     * True until updateVote has built the rows once; initState sets it back so the next update
     * rebuilds them.
     */
    boolean isNew = true;

    public VoteBarView(Context context) {
        super(context);
    }

    public VoteBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initVew(LinkedHashMap<String, Integer> map, String voteChoice) {

        mMap = map;
        if (null != mMap && mMap.size() > 0) {
            // Rows are inflated only when more options arrive than exist; extra rows are hidden
            // rather than removed so they can be reused.
            if (map.size() > getChildCount()) {
                for (int i = getChildCount(); i < map.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.live_business_vote_progressbar, null);
                    addView(linearLayout);
                }
            } else if (map.size() < getChildCount()) {
                for (int i = map.size(); i < getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                    linearLayout.setVisibility(GONE);
                }
            }

        }
        int index = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {

            // Row children are fixed by position: 0 is the percent label, 1 the ProgressBar, 2 the
            // option name.
            LinearLayout linearLayout = (LinearLayout) getChildAt(index);
            linearLayout.setVisibility(VISIBLE);
            index++;

            FangZhengCuYuanTextView optValue = (FangZhengCuYuanTextView) linearLayout.getChildAt(0);
            optValue.setText(entry.getValue() + "%");
            FangZhengCuYuanTextView optName = (FangZhengCuYuanTextView) linearLayout.getChildAt(2);
            optName.setText(entry.getKey());
            ProgressBar progressBar = (ProgressBar) linearLayout.getChildAt(1);

            // The option matching voteChoice is coloured with COLOR_FF5E50; all others are white.
            if(TextUtils.equals(voteChoice,entry.getKey())){
                optValue.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
                optName.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
            }else{
                optValue.setTextColor(getResources().getColor(R.color.white));
                optName.setTextColor(getResources().getColor(R.color.white));
            }

            // Raises small nonzero shares so their bar stays visible: 1 to 5 shows 10, 6 and 7
            // show 11, and so on up to 14 showing 15; 0 and values of 15 or more are drawn as they
            // are, and the label still shows the real number.
            int percent = entry.getValue();
            if (percent > 0 && percent <= 5) {
                percent = 10;
            } else if (percent == 6 || percent == 7) {
                percent = 11;
            } else if (percent == 8 || percent == 9) {
                percent = 12;
            } else if (percent == 10 || percent == 11) {
                percent = 13;
            } else if (percent == 12 || percent == 13) {
                percent = 14;
            } else if (percent == 14) {
                percent = 15;
            }
            ValueAnimator va = ValueAnimator.ofInt(0, percent);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    progressBar.setProgress(currentValue);
                }
            });

            va.setDuration(500);
            va.start();
        }
    }


    public void initState(){
        isNew = true;
    }

    public void updateVote(LinkedHashMap<String, Integer> map, String voteChoice) {

        if (getChildCount() != 0 && !isNew) {
            for (int i = 0; i < getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                FangZhengCuYuanTextView optValue = (FangZhengCuYuanTextView) linearLayout.getChildAt(0);
                ProgressBar progressBar = (ProgressBar) linearLayout.getChildAt(1);
                FangZhengCuYuanTextView optName = (FangZhengCuYuanTextView) linearLayout.getChildAt(2);

                // Rows are matched by the option name text, so only options whose names appear in
                // the map are updated; the highlight colours set by initVew are kept.
                if (map.containsKey(optName.getText())) {
                    optValue.setText(map.get(optName.getText()) + "%");
                    int percent = map.get(optName.getText());

                    if (percent > 0 && percent <= 5) {
                        percent = 10;
                    } else if (percent == 6 || percent == 7) {
                        percent = 11;
                    } else if (percent == 8 || percent == 9) {
                        percent = 12;
                    } else if (percent == 10 || percent == 11) {
                        percent = 13;
                    } else if (percent == 12 || percent == 13) {
                        percent = 14;
                    } else if (percent == 14) {
                        percent = 15;
                    }

                    // Starts from the bar's current progress so it slides to the new value rather
                    // than restarting at zero.
                    ValueAnimator va = ValueAnimator.ofInt(progressBar.getProgress(), percent);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            progressBar.setProgress(currentValue);
                        }
                    });

                    va.setDuration(500);
                    va.start();

                }
            }
        } else {
            initVew(map, voteChoice);
            isNew = false;
        }
    }

    public void startDynamicEffect(VoteArray voteArray, String voteChoice, LinkedHashMap<String, Integer> map) {
        mMap = map;

        // Timer and task are created only when no timer exists.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // TimerTask runs on the timer's background thread, so the view work is posted
                    // to a handler on the main looper.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // changeDatas fills mMap, which is the map passed to
                            // startDynamicEffect, so that caller's map itself receives the random
                            // values.
                            changeDatas(voteArray);
                            updateVote(mMap, voteChoice);
                        }
                    });
                }
            };
        }

        if (timerTask != null) {
            timer.schedule(timerTask, 0, interval);
        }
    }

    public void stopDynamicEffect() {

        if (timer != null) {
            timer.cancel();
            // a cancelled Timer cannot be reused, so let the next start create new ones
            timer = null;
            timerTask = null;
        }
    }

    /**
     * Gives each option 5 plus a random part of the rest, so the values sum to 100. Options are
     * looked up under the keys "1" to n and named by their "option" entry. Example with 3 options:
     * num = 85; draws 40 and 10 give 45 and 15, num falls to 35, and the last option gets 40.
     */
    private void changeDatas(VoteArray voteArray) {
        if (random == null) {
            random = new Random();
        }
        // every option keeps at least 5, the rest is shared randomly
        int num = 100 - voteArray.getOptions().size() * 5;
        int temp;
        Map<String, String> map;
        for (int i = 1; i < voteArray.getOptions().size() + 1; i++) {
            map = voteArray.getOptions().get(String.valueOf(i));
            if (i == voteArray.getOptions().size()) {
                mMap.put(map.get("option"), num + 5);
            } else {
                // nextInt needs a positive bound, so this requires num to stay above zero, which
                // holds only with fewer than 20 options and while earlier draws leave some
                // remainder.
                temp = random.nextInt(num);
                mMap.put(map.get("option"), temp + 5);
                num -= temp;
            }
        }
    }
}
