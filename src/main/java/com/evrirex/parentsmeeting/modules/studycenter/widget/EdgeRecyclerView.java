/*
 * Draws a RecyclerView that fades its left and right edges with a horizontal gradient while items
 * run past them. After the normal draw, the first child's window position is compared with the
 * list's own and the last child's right edge with the list width, and a gradient strip is painted
 * over each clipped side. Each strip is half as wide as the first child, and one Paint is reused
 * for both sides by swapping its shader.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class EdgeRecyclerView extends RecyclerView {
    Logger logger = LoggerFactory.getLogger("EdgeRecyclerView");

    public EdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Paint rightShaderPaint = new Paint();
    Shader mShader;

    /**
     * 在滑动过程中设定左右两侧渐变
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // On API level 17 and below only the list itself is drawn, with no edge fades.
        if (Build.VERSION.SDK_INT <= 17) {
            return;
        }
        View firstView = getChildAt(0);
        View lastChild = getChildAt(getChildCount() - 1);
        // With no children there is nothing to fade. A non-null first child also means there is at
        // least one child, so lastChild is non-null as well.
        if (firstView == null) {
            return;
        }
        int width = getChildAt(0).getWidth() / 2;
        int[] firstViewLocation = new int[2];
        firstView.getLocationInWindow(firstViewLocation);
        int[] lastChildLocation = new int[2];
        lastChild.getLocationInWindow(lastChildLocation);
        int[] location = new int[2];
        this.getLocationInWindow(location);
        logger.i("draw:getWidth=" + getWidth() + ",left=" + getLeft() + "," + firstView.getLeft() + ",right=" + getRight() + "," + lastChild.getRight());
        // When the last child's right edge passes the list width, content is cut off on the right.
        // Example: width 1000 and a first child 200 wide give a strip from 900 to 1000, going from
        // the transparent color to the opaque one.
        if (lastChild.getRight() > getWidth()) {
            int x = getWidth();
            int maxX = getWidth() - width;
            mShader = new LinearGradient(maxX, getHeight() / 2, x, getHeight() / 2, 0x00000000, 0xfff3f3f3, Shader.TileMode.CLAMP);
            rightShaderPaint.setShader(mShader);
            canvas.drawRect(maxX, 0, x, getHeight(), rightShaderPaint);
        }
        // When the first child starts left of the list in window coordinates, it is partly
        // scrolled out. The strip from 0 to width then fades from opaque back to transparent.
        if (firstViewLocation[0] < location[0]) {
            int maxX = width;
            int x = 0;
            mShader = new LinearGradient(x, getHeight() / 2, maxX, getHeight() / 2, 0xfff3f3f3, 0x00000000, Shader.TileMode.CLAMP);
            rightShaderPaint.setShader(mShader);
            canvas.drawRect(x, 0, maxX, getHeight(), rightShaderPaint);
        }
    }

    private String TAG = "EdgeRecyclerView";
}
