/*
 * Small view helpers: one finds a view's offset inside an ancestor, and two setters skip the call
 * when the view already holds the value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ViewUtil {
    /**
     * Sums getLeft and getTop for the item and each ViewGroup parent, stopping before relative.
     * For example, left 10 in a parent at left 20 directly inside relative gives 30. If relative
     * is not an ancestor, the sum runs up to the last ViewGroup parent. Scroll and translation are
     * not counted.
     */
    public static int[] getLoc(View item, ViewGroup relative) {
        int[] loc = new int[2];
        int left = item.getLeft();
        int top = item.getTop();
        ViewParent itemParent = item.getParent();
        while (itemParent != null) {
            if (itemParent == relative) {
                break;
            }
            if (itemParent instanceof ViewGroup) {
                left += ((ViewGroup) itemParent).getLeft();
                top += ((ViewGroup) itemParent).getTop();
                itemParent = itemParent.getParent();
            } else {
                break;
            }
        }
        loc[0] = left;
        loc[1] = top;
        return loc;
    }

    public static void setText(TextView textView, String s) {
        // Both sides are compared in string form, so a null s or a non-String CharSequence text
        // does not throw here.
        String s1 = "" + s;
        String string = "" + textView.getText();
        if (!s1.equals(string)) {
            textView.setText(s);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

}
