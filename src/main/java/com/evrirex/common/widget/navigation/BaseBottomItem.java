/*
 * Base class for each tab view. It sizes itself as an equal-weight slot in a horizontal
 * LinearLayout, turns clicks into check requests and reports them to an OnChildCheckedListener.
 * Subclasses create their views in init() and redraw them in updateViews(), which runs on each
 * entity change and on each change of the checked state.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.entity.BottomItemEntity;

/**
 * MainTab的子view基类
 */
public abstract class BaseBottomItem extends ConstraintLayout implements IBaseBottomItem {
    private OnChildCheckedListener onChildCheckedListener;
    protected boolean isChecked;
    protected BottomItemEntity entity;
    private long lastClickTimestamp;

    public BaseBottomItem(Context context) {
        this(context, null);
    }

    public BaseBottomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSoundEffectsEnabled(false);
        // A width of 0 with weight 1 gives every tab an equal share of the bar's width.
        LinearLayout.LayoutParams lpSelf = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpSelf.weight = 1f;
        this.setLayoutParams(lpSelf);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab click is reported before the check, so the listener receives
                // onTabClicked ahead of onChecked or onClickedOnly.
                if (onChildCheckedListener != null) {
                    onChildCheckedListener.onTabClicked(BaseBottomItem.this);
                }
                setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 仅点击不选中，500ms内的重复点击不回调
     */
    @Override
    public void onClickedOnly() {
        long timestamp = SystemClock.elapsedRealtime();
        // The timestamp is stored even when the callback is skipped, so taps at 0, 300 and 600 ms
        // fire only the first; a pause of more than 500 ms is needed before the next one fires.
        if ((timestamp - lastClickTimestamp) > 500) {
            if (onChildCheckedListener != null) {
                onChildCheckedListener.onClickedOnly(this);
            }
        }
        lastClickTimestamp = timestamp;
    }

    /**
     * 子类必须初始化该view
     */
    protected abstract void init();

    @Override
    public void setChecked(boolean isChecked) {
        if (isChecked && entity != null && entity.getType() == 1) {
            // 运营类型的item只响应点击，不切换选中状态
            onClickedOnly();
            return;
        }
        // Views redraw only when the state changes, but onChecked below fires on every check,
        // which lets the parent report a re-check of the current tab.
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked;
            updateViews();
        }
        if (isChecked && onChildCheckedListener != null) {
            onChildCheckedListener.onChecked(this);
        }
    }

    @Override
    public void setOnChildCheckedListener(OnChildCheckedListener onChildCheckedListener) {
        this.onChildCheckedListener = onChildCheckedListener;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setEntity(BottomItemEntity entity) {
        this.entity = entity;
        updateViews();
    }

    @Override
    public BottomItemEntity getEntity() {
        return entity;
    }
}
