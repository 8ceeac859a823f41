/*
 * An abstract RecyclerView decoration that draws group headers between items and keeps one header
 * pinned at the top. Subclasses supply getHeaderName and isSticky. getItemOffsets reserves
 * headerHeight above the first item, and above each sticky item whose name differs from the item
 * before it. onDrawOver draws a header in each of those gaps and records each header's bottom y.
 * It then draws the pinned header for the first visible child, pushed upward as the next header
 * comes close. A header is drawn either as the cached bitmap of a view from OnDecorationHeadDraw
 * or as a plain band with text and a rounded bar. Single taps on the recorded header bands are
 * reported through OnHeaderClickListener.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class StickyItemDecoration extends RecyclerView.ItemDecoration {
    protected String TAG  = "******StickyItemDecoration******" ;
    /**
     * The value is in pixels. If a draw callback is set, the first getItemOffsets call replaces it
     * with the measured height of the header view for position 0.
     */
    protected int headerHeight = 136;//头部的高度
    private int textPaddingLeft = 50;//文字的左边距
    private int textColor = Color.BLACK;//字体颜色
    private int headerContentColor = 0xffeeeeee;//标题背景颜色
    private boolean isInitHeight = false ;
    /**
     * This is added to a vertical centre y to get the text baseline. For example, with ascent -40
     * and descent 10, the offset is (40+10)/2-10 = 15, so the glyphs span from centre-25 to
     * centre+25.
     */
    private final float txtYAxis;
    private int textSize;
    /**
     * This is the 12dp left inset of the rounded bar. Header text starts textPaddingLeft past it.
     */
    private int dashLineStart;
    private Paint mHeaderTxtPaint;
    private Paint mHeaderContentPaint;
    private Paint mTimeLinePaint;

    private OnHeaderClickListener headerClickEvent ;
    private OnDecorationHeadDraw headerDrawEvent ;

    /**
     * key = adapter position
     * value = 头部标签下部y坐标
     * 头部标签要绘制的时候才放入,
     */
    private SparseArray<Integer> stickyHeaderPosArray = new SparseArray<>();
    /**
     * Header views are cached by adapter position and reused on every frame. Entries are removed
     * only in onDestroy.
     */
    private Map<Integer, View> headViewMap = new HashMap<>() ;
    /**
     * The pinned header reuses one view, which is rebuilt only when the first visible position
     * changes.
     */
    private View mPinnedHeadView ;
    private int mPinnedPosition = -1 ;
    private RecyclerView mRecyclerView ;

    private GestureDetector gestureDetector ;

    public StickyItemDecoration(Context context) {
        //获取手机像素比
        float density = XesScreenUtils.getScreenDisplayMetrics(context).density;
        // For example, at density 3 the text size is 45 px.
        textSize = (int) (15 * density);
        mHeaderTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeaderTxtPaint.setColor(textColor);
        mHeaderTxtPaint.setTextSize(textSize);
        mHeaderTxtPaint.setTextAlign(Paint.Align.LEFT);

        mHeaderContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeaderContentPaint.setColor(headerContentColor);//头部粘性标签的背景

        //文字垂直居中的基线偏移
        Paint.FontMetrics fontMetrics = mHeaderTxtPaint.getFontMetrics();
        txtYAxis = (-fontMetrics.ascent+fontMetrics.descent)/2 - fontMetrics.descent;

        mTimeLinePaint = new Paint();
        mTimeLinePaint.setColor(Color.parseColor("#FFF93834"));
        mTimeLinePaint.setStrokeWidth(3);

        dashLineStart = XesDensityUtils.dp2px(12);

    }

    /** 获得某个头部的名字
     * @param position item position
     * @return header name
     * */
    public abstract String getHeaderName(int position);

    /**
     * 是否是头部标签
     * @param position item position
     * @return true sticky ,false not sticky
     */
    public abstract boolean isSticky(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(mRecyclerView == null)
            mRecyclerView = parent ;

        // The view is measured once, with unspecified specs, so headerHeight becomes its natural
        // height. It is not measured again, even if setHeaderHeight is called later.
        if(headerDrawEvent != null && !isInitHeight) {
            View v = headerDrawEvent.getHeaderView(0);
            v.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

            headerHeight = v.getMeasuredHeight() ;
            isInitHeight = true ;

        }
        int position = parent.getChildAdapterPosition(view);
        String headerName = getHeaderName(position);
        if (TextUtils.isEmpty(headerName)) {//没有标签名不需要处理
            return;
        }

        // A named item at position 0 always gets a gap. Any other item gets one only on a name
        // change where isSticky also holds. For names A, A, B, only item 2 can get a gap.
        if (position == 0) {//第一个要加上Top
            outRect.top = headerHeight;
        } else {
            String preGroupName = getHeaderName(position - 1);
            if (!headerName.equals(preGroupName) && isSticky(position))//当前不等于上一个，并且是头部，就increase height
                outRect.top = headerHeight;
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDrawOver(c, parent, state);
        if(mRecyclerView == null)
            mRecyclerView = parent ;

        // The touch listener is installed once and replaces any existing touch listener on the
        // RecyclerView. Because onDown returns false, the RecyclerView keeps its own scroll
        // handling.
        if(gestureDetector == null) {
            gestureDetector = new GestureDetector(parent.getContext(), gestureListener);
            parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

        // The array is cleared on every frame, so taps are tested only against headers drawn in
        // the last frame.
        stickyHeaderPosArray.clear();
        // This counts only the attached children, not the adapter's item count.
        int itemCount = parent.getChildCount();
        int left = parent.getLeft() + parent.getPaddingLeft();//绘制头部粘性标签的左边距
        int right = parent.getRight() - parent.getPaddingRight();//绘制头部粘性标签的的右边
        int off = 0;//悬浮标签在Y方向上的偏移
        int mTopPosition = 0;//current position's absolute position on the list
        String mTopName = null;//current position of the tag name

        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String headerName = getHeaderName(position);

            // The pinned header always comes from the first attached child, even when that child
            // has no name. In that case the method returns below without drawing a pinned header.
            if(i==0){
                mTopPosition = position ;
                mTopName = headerName;
            }
            if (TextUtils.isEmpty(headerName)) continue;
            int top = child.getTop();
            // The header occupies the top offset made in getItemOffsets, ending at the child's top.
            int bottom = top;

            //第一个或者与上一个不同且是粘性标签时绘制头部
            if(position == 0 || !headerName.equals(getHeaderName(position-1)) && isSticky(position)) {
                drawItemHeader(c,headerName,left,right,position,bottom);
                //下一个头部靠近时，把悬浮头部向上推
                if (headerHeight < bottom && bottom <= headerHeight * 2) {
                    off = bottom - headerHeight * 2;
                }
                stickyHeaderPosArray.put(position, bottom) ;
                Log.i(TAG, "绘制各个头部" + position) ;
            }
        }
        if(TextUtils.isEmpty(mTopName)) return;

        //绘制浮动在最上面的头部悬浮
        c.save();
        c.translate(0, off);
        if(headerDrawEvent != null) {
            View v ;
            // One view is kept and fetched again when the first visible position changes.
            if(mPinnedHeadView == null || mPinnedPosition != mTopPosition) {
                v = headerDrawEvent.getHeaderView(mTopPosition);
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.setDrawingCacheEnabled(true);
                // The view is laid out at width right and the current headerHeight, so its drawing
                // cache has that size before being drawn at x = left.
                v.layout(0, 0, right, headerHeight);
                mPinnedHeadView = v ;
                mPinnedPosition = mTopPosition ;
            }else {
                v = mPinnedHeadView ;
            }
            c.drawBitmap(v.getDrawingCache(), left, 0 , null);
        }else {

            c.drawRect(left, 0
                    , right, headerHeight
                    , mHeaderContentPaint);
            // The baseline is at headerHeight/2 + txtYAxis, using integer division (136 gives 68).
            // The x position is left + dashLineStart + textPaddingLeft, for example 0+36+50 = 86
            // at density 3.
            c.drawText(mTopName, (textPaddingLeft) + left + dashLineStart, headerHeight / 2 + txtYAxis, mHeaderTxtPaint);

            RectF rect = new RectF();
            rect.left = dashLineStart + left;
            rect.right = dashLineStart + left + 8;
            // The bar is 8 px wide and inset 35 px from the top and bottom. With headerHeight 136
            // it runs from 35 to 101.
            rect.top = 35;
            rect.bottom = headerHeight - 35;
            c.drawRoundRect(rect, 10, 10, mTimeLinePaint);
        }

        c.restore();
        Log.i(TAG, "绘制悬浮头部");
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Keys are tested in ascending adapter-position order, and the first band containing
            // the tap wins. The pinned header is not recorded, so only headers drawn inside the
            // list are tested.
            for(int i =0;i <stickyHeaderPosArray.size();i++){
                int bottomY = stickyHeaderPosArray.valueAt(i) ;
                float RawY = e.getY();
                // The y value is relative to the RecyclerView. With headerHeight 136 and a bottom
                // of 400, any y from 264 to 400 hits the header.
                if((bottomY-headerHeight)<=RawY &&RawY <= bottomY) {
                    if(headerClickEvent != null)
                        headerClickEvent.headerClick(stickyHeaderPosArray.keyAt(i));
                    return true;
                }
            }
            return false;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public void setOnHeaderClickListener(OnHeaderClickListener event){
        headerClickEvent = event ;
    }

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw drawEvent){
        headerDrawEvent = drawEvent ;
    }

    public interface OnDecorationHeadDraw{
        View getHeaderView(int pos) ;
    }

    public interface OnHeaderClickListener{
        void headerClick(int pos) ;
    }

    /**
     * This drops every cached view, the recorded bands and both callbacks. The gesture listener
     * stays on the RecyclerView.
     */
    public void onDestroy(){
        headViewMap.clear();
        mPinnedHeadView = null ;
        mPinnedPosition = -1 ;
        stickyHeaderPosArray.clear();
        mRecyclerView = null ;
        setOnHeaderClickListener(null);
        setOnDecorationHeadDraw(null);
    }

    /**
     * If this is called before the first getItemOffsets while a draw callback is set, the measured
     * height there replaces this value.
     */
    public StickyItemDecoration setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        return this;
    }

    public StickyItemDecoration setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
        return this;
    }

    public StickyItemDecoration setTextSize(int textSize) {
        this.textSize = textSize;
        mHeaderTxtPaint.setTextSize(textSize);
        return this;
    }

    public StickyItemDecoration setTextColor(int textColor) {
        this.textColor = textColor;
        mHeaderTxtPaint.setColor(textColor);
        return this;
    }

    public StickyItemDecoration setHeaderContentColor(int headerContentColor) {
        this.headerContentColor = headerContentColor;
        mHeaderContentPaint.setColor(headerContentColor);
        return this;
    }

    /**
     * The header band is drawn from bottom-headerHeight to bottom, which fills the gap reserved
     * above the item.
     */
    private void drawItemHeader(Canvas c,String headerName,int left,int right,int position,int bottom){
        if(headerDrawEvent != null) {
            View v ;
            // A view is built once per position and reused afterwards, so it shows the data from
            // when it was first requested until onDestroy clears it.
            if(headViewMap.get(position) == null) {
                v = headerDrawEvent.getHeaderView(position);
                v.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                v.setDrawingCacheEnabled(true);
                v.layout(0,0, right, headerHeight);
                headViewMap.put(position, v) ;
            }else {
                v = headViewMap.get(position) ;
            }
            c.drawBitmap(v.getDrawingCache(),left,bottom - headerHeight,null);
        }else {

            c.drawRect(left, bottom - headerHeight
                    , right, bottom
                    , mHeaderContentPaint);
            c.drawText(headerName, (textPaddingLeft) + left + dashLineStart, bottom - headerHeight / 2 + txtYAxis, mHeaderTxtPaint);

            RectF rect = new RectF();
            rect.left = dashLineStart + left;
            rect.right = dashLineStart + left + 8;
            rect.top = bottom - headerHeight + 35;
            rect.bottom = bottom - 35;
            c.drawRoundRect(rect, 10, 10, mTimeLinePaint);
        }
    }
}
