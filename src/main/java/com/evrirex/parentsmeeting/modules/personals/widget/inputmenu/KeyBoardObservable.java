package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers when the soft keyboard opens or closes. The host layout hands
 * every height it is measured with to beforeMeasure: the tallest height seen is the height
 * without keyboard, and a height smaller by more than a sixth of the screen means the keyboard is
 * open, its height being the difference.
 */
public class KeyBoardObservable {
    private final List<KeyBoardObserver> mObservers = new ArrayList<>();
    private int mMaxHeight;
    private boolean mKeyBoardVisible;
    private int mKeyBoardHeight;

    public void register(KeyBoardObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegister(KeyBoardObserver observer) {
        mObservers.remove(observer);
    }

    public void beforeMeasure(Context context, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height <= 0) {
            return;
        }
        if (height > mMaxHeight) {
            mMaxHeight = height;
        }
        int threshold = context.getResources().getDisplayMetrics().heightPixels / 6;
        int diff = mMaxHeight - height;
        boolean visible = diff > threshold;
        int keyBoardHeight = visible ? diff : mKeyBoardHeight;
        if (visible == mKeyBoardVisible && keyBoardHeight == mKeyBoardHeight) {
            return;
        }
        mKeyBoardVisible = visible;
        mKeyBoardHeight = keyBoardHeight;
        for (KeyBoardObserver observer : new ArrayList<>(mObservers)) {
            observer.update(visible, keyBoardHeight);
        }
    }
}
