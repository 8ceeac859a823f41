/*
 * Makes a ListView that never consumes touch events and so does not scroll on its own. During a
 * gesture it records the finger's offset on moves, then returns false on move and up so those
 * events stay with the children.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {

    private float StartX;//记录开始时的X轴坐标
    private float StartY;//记录开始时的Y轴坐标
    private float ScollX;//获得滑动后的X轴坐标与开始时的X轴坐标的距离，也就是滑动的距离
    private float ScollY;//获得滑动后的Y轴坐标与开始时的Y轴坐标的距离，也就是滑动的距离
    private int flag = 0;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // The onTouchEvent call has no effect here, because that override only returns false.
        onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            ScollX = ev.getX() - StartX;///当滑动的时候用当下的X坐标减去按下去的X坐标
            ScollY = ev.getY() - StartY;///当滑动的时候用当下的Y坐标减去按下去的Y坐标
            flag = 1;
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

            return false;
        }
        // Any action other than move or up, including down, falls through to ListView's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁掉listview的滑动
        return false;
    }
}
