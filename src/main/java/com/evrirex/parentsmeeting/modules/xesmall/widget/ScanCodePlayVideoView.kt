/*
 * Video player view for the scan-code video screen, built on PlayVideoView with a custom
 * controller, a screenshot save and mute-aware playback. attachMediaController rebuilds the
 * controller whenever it runs, including from setFlow and on configuration changes, and skips it
 * when an end view or an error cover is showing. The cached share entity and display name are
 * pushed into each new controller. The mute callback feeds the volume in onSurfaceCreated and
 * loadVPlayerPrefs, so it must be set before the player loads its preferences.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup

import com.evrirex.common.config.FileConfig
import com.evrirex.common.floatwindow.FloatWindowManager
import com.evrirex.lib.frameutils.file.XesFileUtils
import com.evrirex.lib.frameutils.os.AppUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.config.SDKInfo
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.LoggerFactory
import com.evrirex.lib.log.logger.Logger
import com.evrirex.lib.share.entity.ShareEntity
import com.evrirex.lib.xespermission.XesPermission
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView
import com.evrirex.parentsmeeting.modules.xesmall.R
import com.evrirex.parentsmeeting.modules.xesmall.scancode.ScanCodeVideoActivity

import java.io.File
import java.io.FileOutputStream

class ScanCodePlayVideoView(context: Context, attrs: AttributeSet?) : PlayVideoView(context, attrs) {
    private val logger: Logger = LoggerFactory.getLogger("ScanCodePlayVideoView")
    private var muteCallBack: MallPlayVideoView.IMuteCallBack? = null
    /**
     * Set on detach, read by the next onSurfaceCreated, then cleared there.
     */
    private var detached = false
    /**
     * Kept here as well as in the controller, so each rebuilt controller receives the current
     * share entity.
     */
    private var shareEntity: ShareEntity? = null
    private var displayName: String = SDKInfo.appName

    constructor(context: Context) : this(context, null)

    override fun attachMediaController() {
        super.attachMediaController()
        // Any existing controller is released and removed first, so repeated calls never stack two
        // controllers.
        if (mMediaController != null) {
            mMediaController.release()
            removeView(mMediaController as View?)
        }
        if (endView != null) {
            // Removing and re-adding the end view makes it the last child, drawn above the others;
            // no controller is built while it is present.
            removeView(endView)
            addView(endView)
            return
        }
        // While the error cover is visible, the view is left without a controller.
        if (playerCoverView.errorVisibility == View.VISIBLE) {
            return
        }
        mMediaController = ScanCodeMediaControllerView(context, this).also {
            it.setShareEntity(shareEntity)
            it.setFileName(displayName)
            it.setShareVisible(false)
            it.hideLock(true)
            val bottom = ScanCodeMediaControllerBottom(context, it, this)
            it.setControllerBottom(bottom)
            bottom.setPlayNextVisable(false)
            bottom.setAutoOrientation(false)
        }
        // -1 is MATCH_PARENT, so the controller fills the player in both directions.
        addController(mMediaController as View?, ViewGroup.LayoutParams(-1, -1))
        setDestroyNotStop(false)
        playerCoverView.showBack(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
    }

    override fun onSurfaceCreated(holder: SurfaceHolder) {
        super.onSurfaceCreated(holder)
        // Runs only on the first surface creation after a detach, and only when no end view
        // exists.
        if (detached && endView == null) {
            if (playerCoverView.errorVisibility != View.VISIBLE && !isPlaying && isInitialized) {
                var left = 1.0f
                var right = 1.0f
                // With no callback, or when it reports not muted, both channels stay at 1.0; a
                // muted state sets them to 0.
                muteCallBack?.apply {
                    if (isMute()) {
                        left = 0.0f
                        right = 0.0f
                    }
                }
                setVolume(left, right)
                // Playback runs for 180 ms, then the volume is reapplied and the player is paused
                // again.
                start()
                AppMainHandler.postDelayed(Runnable {
                    setVolume(left, right)
                    pause()
                }, 180)
            }
        }
        detached = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        attachMediaController()
        playerCoverView.showBack(false)
        if (endView != null) {
            // The end view's back button is shown only in landscape and hidden with GONE in
            // portrait.
            val orientation = resources.configuration.orientation
            val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
            val btnBack = endView.findViewById<View>(R.id.player_iv_video_end_back)
            if (landscape) {
                btnBack.visibility = View.VISIBLE
            } else {
                btnBack.visibility = View.GONE
            }
        }
    }

    init {
        // Automatic orientation is disabled, matching setAutoOrientation(false) on the controller
        // bottom bar.
        mIsAutoOrientation = false
    }

    fun setShareEntity(shareEntity: ShareEntity?) {
        this.shareEntity = shareEntity
        if (mMediaController != null) {
            mMediaController.setShareEntity(shareEntity)
        }
    }

    /**
     * 设置流量显示
     */
    fun setFlow(flow: Boolean) {
        disable(flow)
        playerCoverView.setFlow(flow)
        // In flow mode the view is disabled and the controller is detached; turning it off
        // rebuilds the controller.
        if (flow) {
            detachedMediaController()
        } else {
            attachMediaController()
        }
        if (flow) {
            FloatWindowManager.onOtherWind(context, javaClass.simpleName + "_setFlow")
        }
    }

    override fun addEndView(view: View) {
        super.addEndView(view)
    }

    fun getScreenshot() {
        if (!XesPermission.checkPermission(context, 205)) {
            return
        }
        // The context is cast to Activity, so this view must be hosted directly by an Activity.
        MediaProjectionFragment.screen(context as Activity, object : MediaProjectionFragment.MediaListerner {
            override fun onGetBitmap(bitmap: Bitmap?) {
                //保存截图到本地
                val path = saveCameraImg(bitmap, context)
                // A null path means saving failed, so the failure toast is shown instead.
                if (null != path) {
                    XesToastUtils.showToast("截图保存成功")
                } else {
                    XesToastUtils.showToast("截图保存失败")
                }
            }

            override fun onFail() {
                XesToastUtils.showToast("截图保存失败")
            }
        })
    }

    fun refresh() {
        // Reloading goes through the activity's initData and does nothing in any other host.
        if (context is ScanCodeVideoActivity) {
            (context as ScanCodeVideoActivity).initData()
        }
    }

    private fun saveCameraImg(bmp: Bitmap?, mContext: Context?): String? {
        //生成路径
        val ROOT_DIR = FileConfig.savePathImageDir
        val dirFile = XesFileUtils.createOrExistsSDCardDirForFile(ROOT_DIR)
        //生成图片文件名
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        //保存图片
        val file = File(dirFile, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp?.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
            }
            if (mContext != null) {
                //发送图片变化的广播，让系统图库更新图片
                mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            }
            // The bitmap is recycled once saved, so the caller must not use it afterwards.
            if (!bmp!!.isRecycled) {
                bmp.recycle()
                System.gc()
            }
            return file.path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun loadVPlayerPrefs() {
        if (!isInitialized) {
            return
        }
        // set bufferSize
        vPlayer.setBuffer(524288)
        // set video quality by available memory
        if (AppUtils.getAvailMemory(activity) > 500 * 1024 * 1024) {
            vPlayer.setVideoQuality(0)
        } else {
            vPlayer.setVideoQuality(-16)
        }
        vPlayer.setDeinterlace(false)
        // Throws if setIMuteCallBack has not been called before an initialized player loads its
        // preferences.
        if (muteCallBack == null) {
            throw NullPointerException()
        }
        val volume = if (muteCallBack!!.isMute()) 0.0f else 1.0f
        vPlayer.setVolume(volume, volume)
        if (videoView != null && isInitialized) {
            this.setVideoLayout()
        }
    }

    fun setIMuteCallBack(muteCallBack: MallPlayVideoView.IMuteCallBack?) {
        this.muteCallBack = muteCallBack
    }

    interface IMuteCallBack {
        fun isMute(): Boolean
    }
}
