/*
 * Plays a trial video in landscape, for the subject and video IDs passed as a JSON intent extra.
 * initData checks the network, parses the extra and asks the view model for the video URL, then
 * observes the result. setPageStatus switches between the player and a retry panel. A lifecycle
 * observer registered from initView pauses playback on pause, resumes it only if it was playing,
 * and releases the player on destroy. Back presses and the end-of-video overlay both lead to a
 * confirm dialog that pauses playback while it is open.
 */
package com.evrirex.parentsmeeting.modules.xesmall.scancode

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.evrirex.common.base.ContextInstance
import com.evrirex.common.business.UserBll
import com.evrirex.common.pad.WindowAdaptionUtil
import com.evrirex.lib.contentbase.base.BaseActivity
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils
import com.evrirex.lib.framework.utils.NetWorkHelper
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack
import com.evrirex.parentsmeeting.modules.xesmall.R
import com.evrirex.parentsmeeting.modules.xesmall.databinding.ActivityScanCodeVideoBinding
import com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView
import com.evrirex.ui.dialog.ConfirmAlertDialog

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 *
 * <p>
 * desc: 扫码试学视频
 */
class ScanCodeVideoActivity : BaseActivity<ScanCodeViewModel, ActivityScanCodeVideoBinding>(), PlayerListener, VPlayerCallBack.VPlayerListener, MallPlayVideoView.IMuteCallBack {
    /**
     * Status codes passed to setPageStatus; each selects one branch of its when, and any other
     * value changes nothing.
     */
    private val PAGE_SHOW = 2
    private val PAGE_ERROR = 3
    private val PAGE_NET_ERROR = 4

    // 是否正常播放
    private var isPlaying: Boolean = false
    /**
     * Set once the exit dialog is shown and reset by either dialog button, so repeated back
     * presses cannot stack a second dialog.
     */
    private var isDialogShow: Boolean = false // 是否正显示退出的Dialog
    /**
     * Filled by parserIntentData; if the extra is missing or malformed, the default field values
     * are what getVideoUrl receives.
     */
    private var scanCodeVideoItem: ScanCodeVideoItem = ScanCodeVideoItem()
    /**
     * Holds the last non-null response, even across retries; getPvBuryParams reads it, and it
     * stays null until a response arrives.
     */
    private var scanCodeVideoBean: ScanCodeVideoBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_code_video)
        // 强制横屏
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        //设置是否为全面屏横屏状态
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
            // Pad devices go full screen here; release turns this back off.
            WindowAdaptionUtil.setFullScreen(activity, true)
        }
    }

    /**
     * Reads productInfo.subjectId and videoId from the JSON string. For example,
     * {"productInfo":{"subjectId":"2","videoId":"9"}} yields "2" and "9", and optString gives ""
     * for a missing key. Malformed JSON is caught and printed, and the item keeps its earlier
     * values.
     */
    private fun parserIntentData() {
        try {
            if (activity.intent != null && activity.intent.hasExtra("extrakey_jsonparam")) {
                val intentStr = activity.intent.getStringExtra("extrakey_jsonparam")
                // An empty extra skips parsing, leaving the item unchanged.
                if (TextUtils.isEmpty(intentStr)) {
                    return
                }
                val jsonObject = JSONObject(intentStr)
                val productInfo = jsonObject.optJSONObject("productInfo")
                if (productInfo != null) {
                    scanCodeVideoItem.subjectId = productInfo.optString("subjectId")
                    scanCodeVideoItem.videoId = productInfo.optString("videoId")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers this activity for the player, VPlayer and mute callbacks before initLifecycle
     * hooks the pause, resume and destroy handling.
     */
    override fun initView() {
        bindingView.vvScanCodeVideo.onCreate()
        bindingView.vvScanCodeVideo.setPlayerListener(this)//设置监听
        bindingView.vvScanCodeVideo.setVPlayerListener(this)
        bindingView.vvScanCodeVideo.setIMuteCallBack(this)
        bindingView.vvScanCodeVideo.disable(true)
        initLifecycle(activity)
    }

    /**
     * Also run again by the retry button, so each retry repeats the network check, the parse and
     * the request.
     */
    override fun initData() {
        // When offline, shows the network-error page and returns before parsing the intent or
        // making any request.
        if (!NetWorkHelper.isNetworkAvailable(activity)) {
            setPageStatus(PAGE_NET_ERROR, "网络异常，请重试")
            return
        }
        parserIntentData()

        viewModel.getVideoUrl(scanCodeVideoItem.subjectId, scanCodeVideoItem.videoId, UserBll.getInstance().myUserInfoEntity.stuId)
                .observe(this, androidx.lifecycle.Observer {
                    // A null result keeps the earlier bean rather than clearing it.
                    if (it != null) {
                        scanCodeVideoBean = it
                    }
                    // Three outcomes: null shows a generic error, an expired trial shows the
                    // server's expireMsg with the retry button hidden, and anything else starts
                    // playback.
                    if (it == null) {
                        setPageStatus(PAGE_ERROR, "数据异常，请重试")
                    } else if (it.isExpire) {
                        setPageStatus(PAGE_ERROR, it.expireMsg, it.isExpire)
                    } else {
                        setPageStatus(PAGE_SHOW)
                        // This header map goes to playNewVideo along with the URL and the video
                        // name.
                        val header = HashMap<String, String>()
                        header["referer"] = "https://api.videohost.example/galaxyapi"
                        bindingView.vvScanCodeVideo.playNewVideo(Uri.parse(it.videoUrl), it.videoName, header);
                    }
                })
    }

    /**
     * The observer is added only when the context is a FragmentActivity; otherwise pause, resume
     * and release are never triggered from here.
     */
    private fun initLifecycle(context: Context) {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(
                    object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                        fun onResume() {
                            // Resumes only if the player is initialized, has not reached the end,
                            // and was playing when last paused, so a video the user paused stays
                            // paused.
                            if (bindingView.vvScanCodeVideo.isInitialized && !bindingView.vvScanCodeVideo.ismIsEnd() && isPlaying) {
                                start()
                            }
                        }

                        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                        fun onPause() {
                            if (bindingView.vvScanCodeVideo.isInitialized) {
                                // Captured before pausePlayer so that onResume knows whether
                                // playback was running.
                                isPlaying = bindingView.vvScanCodeVideo.isPlaying
                                bindingView.vvScanCodeVideo.pausePlayer()
                            }
                        }

                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            release()
                        }
                    }
            )
        }
    }

    override fun initListener() {
        // Debounced click listener that reloads everything through initData.
        bindingView.tvScanCodeRetry.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                initData()
            }

        })
    }

    /**
     * An empty text keeps the label's current message. isExpire affects only the error branch,
     * where it hides the retry button; the network-error branch leaves that button as last set.
     */
    private fun setPageStatus(status: Int, text: String = "", isExpire: Boolean = false) {
        when (status) {
            PAGE_SHOW -> {
                bindingView.llScanCodeRetry.visibility = View.GONE
                bindingView.vvScanCodeVideo.visibility = View.VISIBLE
            }
            PAGE_ERROR -> {
                bindingView.vvScanCodeVideo.visibility = View.GONE
                bindingView.llScanCodeRetry.visibility = View.VISIBLE
                // The error page uses the empty-state image, while the network-error page uses the
                // error image.
                bindingView.ivScanCodeRetryImg.setImageDrawable(activity.resources.getDrawable(R.drawable.bg_follow_request_empty))
                if (!TextUtils.isEmpty(text)) {
                    bindingView.tvScanCodeRetryContent.text = text
                }
                bindingView.tvScanCodeRetry.visibility = if (isExpire) View.GONE else View.VISIBLE
            }
            PAGE_NET_ERROR -> {
                bindingView.vvScanCodeVideo.visibility = View.GONE
                bindingView.llScanCodeRetry.visibility = View.VISIBLE
                bindingView.ivScanCodeRetryImg.setImageDrawable(activity.resources.getDrawable(R.drawable.bg_follow_request_error))
                if (!TextUtils.isEmpty(text)) {
                    bindingView.tvScanCodeRetryContent.text = text
                }
            }
        }
    }

    /**
     * Pauses the player if it is still playing, then overlays an end view. Its replay button
     * removes the overlay, reattaches the media controller, re-enables playing and starts the
     * video again. Its back button goes through onUserBackPressed, so it also asks for
     * confirmation.
     */
    override fun onPlaybackComplete() {
        if (bindingView.vvScanCodeVideo.isPlaying) {
            bindingView.vvScanCodeVideo.pause()
        }
        val retryView = LayoutInflater.from(activity).inflate(R.layout.layout_video_retry, null, false)
        retryView.findViewById<TextView>(R.id.ct_scan_code_video_retyr).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bindingView.vvScanCodeVideo.removeEndView(retryView)
                bindingView.vvScanCodeVideo.attachMediaController()
                bindingView.vvScanCodeVideo.setIsCanPlay(true)
                bindingView.vvScanCodeVideo.start()
            }
        })

        retryView.findViewById<ImageView>(R.id.player_iv_video_end_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onUserBackPressed() // 回退
            }
        })
        bindingView.vvScanCodeVideo.addEndView(retryView)
    }

    override fun changeLOrP() {

    }

    override fun onBufferComplete() {

    }

    /**
     * Always reports not muted to the mute callback.
     */
    override fun isMute(): Boolean {
        return false
    }

    override fun onSeekComplete() {

    }

    override fun onSeekTo(position: Long) {

    }

    override fun onPlayOpenSuccess() {

    }

    override fun removeLoadingView() {
    }

    override fun onPlayError() {

    }

    override fun getPSServerList(type: Int, index: Int, isLive: Boolean) {

    }

    override fun onPlayOpenStart() {

    }

    override fun onBufferStart() {

    }

    override fun onShare() {
    }

    override fun onOpenStart() {

    }

    override fun onOpenSuccess() {

    }

    override fun onOpenFailed(what: Int, extra: Int) {

    }

    override fun resultFailed(errorType: Int, opentype: Int) {

    }

    override fun onBufferProgress() {

    }

    override fun onDownloadRateChanged(rate: Int) {

    }

    /**
     * Back presses always go through the confirm dialog instead of closing the activity at once.
     */
    override fun onUserBackPressed() {
        showCancelDialog()
    }

    /**
     * Shows the exit confirmation and pauses the player. "是的" finishes the activity; "暂不" calls
     * start(), which resumes playback even if the video was paused before the dialog opened.
     */
    private fun showCancelDialog() {
        if (isDialogShow) {
            return
        }
        val dialog = ConfirmAlertDialog(activity, null, false, 2)
        // title here is the activity's own title.
        dialog.initInfo(title, "确定退出当前学习吗?")
        dialog.setVerifyShowText("是的")
        dialog.setCancelShowText("暂不")
        dialog.showDialog(true, false)
        dialog.setVerifyBtnListener {
            dialog.cancelDialog()
            activity.finish()
            isDialogShow = false
        }
        dialog.setCancelBtnListener {
            dialog.cancelDialog()
            start()
            isDialogShow = false
        }
        // Pausing happens after the dialog is shown, and isDialogShow is set last.
        pause()
        isDialogShow = true
    }

    override fun onHWRenderFailed() {
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun onCloseStart() {

    }

    override fun onCloseComplete() {

    }

    override fun onPlaying(position: Long, duration: Long) {
    }

    /**
     * Does nothing until the player reports it is initialized; start below has the same guard.
     */
    private fun pause() {
        if (bindingView.vvScanCodeVideo.isInitialized) {
            bindingView.vvScanCodeVideo.pausePlayer()
        }
    }

    private fun start() {
        if (bindingView.vvScanCodeVideo.isInitialized) {
            bindingView.vvScanCodeVideo.startPlayer()
        }
    }

    /**
     * Stops, releases and destroys the player in that order, then leaves pad full screen. Any
     * exception is printed and the remaining steps are skipped.
     */
    private fun release() {
        try {
            if (bindingView.vvScanCodeVideo != null) {
                bindingView.vvScanCodeVideo.stopPlayer()
                bindingView.vvScanCodeVideo.release()
                bindingView.vvScanCodeVideo.onDestroy()
            }
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                WindowAdaptionUtil.setFullScreen(activity, false)
            }
            // Posted to the main handler, so the ContextInstance entry for this activity is
            // cleared after the current destroy callback has finished.
            XesMainHandlerUtils.post(object : Runnable {
                override fun run() {
                    ContextInstance.getInstance().clear(this@ScanCodeVideoActivity);
                }

            });
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取载入页需要上传给神策的参数
     */
    override fun getPvBuryParams(): Any? {
        // Builds page-view params from the video URL and the playback position.
        val pvParams = JSONObject()
        try {
            // With no bean yet, the value is null; org.json's put then drops the "url" key instead
            // of storing null.
            pvParams.put("url", scanCodeVideoBean?.videoUrl)
            // Integer division by 1000, so a position of 12345 is reported as 12.
            pvParams.put("duration", (bindingView.vvScanCodeVideo.currentPosition / 1000))
            return pvParams.toString()
        } catch (e: JSONException) {
            // fall back to the default params
        }

        // Reached only when building the JSON throws, in which case the base class parameters are
        // returned.
        return super.getPvBuryParams()
    }
}
