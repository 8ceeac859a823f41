/*
 * Speed-setting panel that inflates a layout with a close button, a seek bar and a label that
 * follows the thumb, restores the saved speed, and reports changes through two callbacks.
 * mListener and mListenerClose are lateinit, so both setters must be called right after
 * construction, before the posted restore or any tap runs. Closing hides the panel, stores the
 * bar's progress and passes it to the close callback. A touch listener on the parent widens the
 * bar's vertical hit area.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.modules.happyexplore.R

/**
 * HappySettingSpeedView
 * <p>
 * 录屏调整速度的窗口
 *
 */
class HappySettingSpeedView(private val mContext: Context) : FrameLayout(mContext) {
    private var view : View? = null
    /**
     * Extra pixels above and below the seek bar's hit rectangle that still count as touches on it.
     */
    private val SEEK_SCOPE = 20
    private var ivClose: ImageView? = null
    private var seekBar: SeekBar? = null
    private var tvSpeed: TextView? = null
    private var cslParent:  ConstraintLayout?= null
    private var layoutParams: FrameLayout.LayoutParams? = null

    lateinit var mListener: (Int)-> Unit
    lateinit var mListenerClose: (Int)-> Unit
    private var speed = 0
    private fun initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_happy_speed_setting , this , true)
        ivClose = view?.findViewById(R.id.iv_speed_setting_close)
        seekBar = view?.findViewById(R.id.seekbar_happy_speed_setting)
        tvSpeed = view?.findViewById(R.id.tv_seekbar_happy_speed)
        cslParent = view?.findViewById(R.id.csl_parent)
        layoutParams = tvSpeed?.layoutParams as FrameLayout.LayoutParams?
        var speedInt =  ShareDataManager.getInstance().getInt("sp_happy_explore_tips_speed" , 0 , 2)
        // A stored 0 is treated as unset and replaced by the default 15.
        if(speedInt == 0){
            speedInt = 15
        }
        tvSpeed?.text = "${speedInt}"
        // Posted so the bar has been measured and its width is non-zero when the label offset is
        // computed.
        seekBar?.post(Runnable {
            val marginStart = seekBar?.let {
                (it.width - XesDensityUtils.dp2px(16f)) * speedInt / 100
            }
            layoutParams?.marginStart = marginStart.let { it!! }
            tvSpeed?.layoutParams = layoutParams
            // Setting progress can fire onProgressChanged, which moves the label by its own
            // formula and calls mListener.
            seekBar?.progress = speedInt
        })
    }

    fun setListener(listener: (Int)-> Unit){
        mListener = listener
    }

    fun setListenerClose(listener: (Int)-> Unit){
        mListenerClose = listener
    }

    init {
        initView()
        initEvents()
    }

    private fun initEvents() {
        ivClose?.setOnClickListener {
            visibility = View.INVISIBLE
            if(seekBar!=null) {
                // Persists the speed so the next panel restores it.
                ShareDataManager.getInstance().put("sp_happy_explore_tips_speed" , seekBar!!.progress , 2)
                mListenerClose.invoke(seekBar!!.progress)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        seekBar?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvSpeed?.text = progress.toString()
                // Throws if setListener has not been called yet.
                mListener.invoke(progress)
                // 根据滑块的拖动，调整textView位置
                val marginStart = this@HappySettingSpeedView.seekBar?.let {
                    (it.width - XesDensityUtils.dp2px(16f)) * progress / 99
                }?.plus(((XesDensityUtils.dp2px(16f) - XesDensityUtils.dp2px(24f)) / 2 - XesDensityUtils.dp2px(12f)))
                // Offset is track * progress / 99 plus a fixed shift of (16 dp - 24 dp) / 2 - 12
                // dp = -16 dp; at 3x density, width 616, progress 50: 568 * 50 / 99 = 286, minus
                // 48 gives 238 px.
                layoutParams?.marginStart = marginStart.let { it!! }
                tvSpeed?.layoutParams = layoutParams
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }

        })
        cslParent?.setOnTouchListener { _, event ->
            //此处扩大Y方向的可触发范围，让滑动更顺畅
            val rect = Rect()
            seekBar!!.getHitRect(rect)
            // Accepts touches within the bar's horizontal bounds and up to SEEK_SCOPE px above or
            // below it.
            if (event.y >= rect.top - SEEK_SCOPE && event.y <= rect.bottom + SEEK_SCOPE && event.x >= rect.left && event.x <= rect.right) {
                // Builds a copy of the event with x converted to the bar's own coordinates before
                // handing it to the bar.
                val me = MotionEvent.obtain(
                    event.downTime, event.eventTime, event
                        .action, event.x - rect.left, rect.top + rect.height() / 2f, event.metaState
                )
                return@setOnTouchListener seekBar!!.onTouchEvent(me)
            }
            // Touches outside the widened band are not consumed.
            false
        }
    }
}
