/*
 * Holds the bottom tabs of the player's control layer in a view model and attaches a pop-up window
 * to each listed tab. The constructor creates four tabs but adds only speed, chapter and question
 * to the list, in that order. As a result, init and getAllList never touch the exercise tab, which
 * can only be reached through getExercises. Call init once a root view exists. It can run again,
 * because it reuses any delegate a tab already has.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.store;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.AndroidViewModel;

import com.evrirex.parentsmeeting.module.play.ui.cont.OnEmptyClick;
import com.evrirex.parentsmeeting.module.play.ui.cont.PopWindowShowDelegate;
import com.evrirex.parentsmeeting.module.play.ui.widget.CtMediaControllerPopWindow;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.BottomTab;

import java.util.ArrayList;

public class ControlAndroidViewModel extends AndroidViewModel {


    //所有选项卡的集合
    private ArrayList<BottomTab> allList = new ArrayList<>();
    //互动题选项卡
    private BottomTab ques;
    //选集选项卡
    private BottomTab chap;
    //倍速选项卡
    private BottomTab speedTab;
    //挑战一题选项卡
    private BottomTab exercises;

    public ControlAndroidViewModel(Application application) {
        super(application);
        ques = new BottomTab(1, "互动题", 0);
        chap = new BottomTab(2, "选集", 1);
        speedTab = new BottomTab(3, "倍速", 0);
        exercises = new BottomTab(4, "挑战一题", 0, R.drawable.bg_creative_exercise_cup);
        allList.add(speedTab);
        allList.add(chap);
        allList.add(ques);
    }

    /**
     * 初始化浮层视图
     *
     * @param context          上下文
     * @param rootView         顶层视图
     * @param onEmptyEmptyClick 回调
     */
    public void init(Context context, ViewGroup rootView, OnEmptyClick onEmptyEmptyClick) {
        // Only tabs without a delegate get a new pop-up window. The empty-click callback, however,
        // is passed to every delegate on each call, including delegates created by an earlier
        // init.
        for (int i = 0; i < allList.size(); i++) {
            BottomTab entity = allList.get(i);
            PopWindowShowDelegate delegate = entity.getPopWindowShowDelegate();
            if (delegate == null) {
                delegate = new CtMediaControllerPopWindow(context, entity,rootView);
                entity.setPopWindowShowDelegate(delegate, context);
            }
            delegate.onEmptyCLick(onEmptyEmptyClick);
        }
    }

    public ArrayList<BottomTab> getAllList() {
        return allList;
    }

    public BottomTab getQues() {
        return ques;
    }

    public BottomTab getChap() {
        return chap;
    }

    public BottomTab getSpeedTab() {
        return speedTab;
    }

    public BottomTab getExercises() {
        return exercises;
    }


}
