/*
 * The view is added to the room only on startVoiceBarrage. stopVoiceBarrage hides the input row
 * but leaves the barrages running, and endVoiceBarrage hides the row, clears the barrages and
 * removes the view. Typed text goes to the presenter: success clears the input, and an error or
 * failure shows a toast. Incoming barrages are prefixed with the sender's name and added to the
 * embedded DanmuView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.entity.LiveDanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.mvp.VoiceBarrageContract;

/**
 * The live voice barrage: while the teacher's barrage runs, an input row sends the student's
 * barrage through the presenter, and the class's barrages fly over the video.
 */
public class VoiceBarrageView extends BaseLivePluginView implements VoiceBarrageContract.View {

    protected final BaseLivePluginDriver mDriver;
    protected final ILiveRoomProvider mLiveRoomProvider;
    /**
     * Stays null until setPresenter is called; sending does nothing before then.
     */
    protected VoiceBarrageContract.Presenter mPresenter;
    private View mInputLayout;
    private EditText mInput;
    private DanmuView mDanmuView;

    public VoiceBarrageView(Context context, BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider) {
        super(context);
        mDriver = driver;
        mLiveRoomProvider = liveRoomProvider;
        // The container is looked up right after super(context), so it must already exist in the
        // layout by then.
        mDanmuView = new DanmuView(context, liveRoomProvider, null, null);
        ((FrameLayout) findViewById(R.id.fl_voice_barrage_danmu)).addView(mDanmuView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_voice_barrage_layout;
    }

    @Override
    public void initViews() {
        mInputLayout = findViewById(R.id.ll_voice_barrage_input);
        mInput = findViewById(R.id.et_voice_barrage_input);
        Button send = findViewById(R.id.btn_voice_barrage_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBarrage();
            }
        });
    }

    private void sendBarrage() {
        // The text is trimmed, so whitespace-only input is treated as empty and not sent.
        final String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content) || mPresenter == null) {
            return;
        }
        mPresenter.uploadVoiceBarrage(content, 0, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The input is cleared only on success, so after a failure the text stays for
                // another try.
                mInput.setText("");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server errors and request failures show the same toast.
                XesToastUtils.showToast(getContext().getString(R.string.live_business_voice_barrage_send_fail));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(getContext().getString(R.string.live_business_voice_barrage_send_fail));
            }
        });
    }

    @Override
    public void setPresenter(VoiceBarrageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void startVoiceBarrage(String from) {
        // The parent check stops a repeated start from adding the view twice.
        if (getParent() == null) {
            // The layer comes from the plugin config key "voicebarrage_view", and the region
            // covers the whole room.
            mLiveRoomProvider.addView(mDriver, this, mDriver.getPluginConfData().getViewLevel("voicebarrage_view"),
                    new LiveViewRegion("all"));
        }
        mInputLayout.setVisibility(VISIBLE);
    }

    @Override
    public void stopVoiceBarrage() {
        // The view stays attached, so barrages keep showing after the input row is hidden.
        mInputLayout.setVisibility(GONE);
    }

    @Override
    public void endVoiceBarrage() {
        mInputLayout.setVisibility(GONE);
        // Barrages are cleared before removal, so a later start begins with an empty screen.
        mDanmuView.clearDanmu();
        if (getParent() != null) {
            mLiveRoomProvider.removeView(this);
        }
    }

    @Override
    public void receiveTeacherPraise(int showType) {
        // showType is ignored; every praise shows the same toast.
        XesToastUtils.showToast(getContext().getString(R.string.live_business_voice_barrage_praise));
    }

    @Override
    public void receiveDanmakuMsg(LiveDanmakuEntity entity) {
        String message = entity.getMessage();
        if (!TextUtils.isEmpty(entity.getName())) {
            // A full-width colon joins the name and the text. For example, name "A" and message
            // "hello" give "A：hello". Without a name, the message is shown alone.
            message = entity.getName() + "：" + message;
        }
        // isMine is passed through to the barrage entity.
        mDanmuView.addDanmu(new DanmakuEntity(entity.getName(), message, entity.getImgPath(), entity.isMine()), true);
    }

    @Override
    public void receiveTeacherRemind() {
        XesToastUtils.showToast(getContext().getString(R.string.live_business_voice_barrage_remind));
    }

    @Override
    public void onDestroy() {
        // Removes the view only if it is attached; the barrages are not cleared here.
        if (getParent() != null) {
            mLiveRoomProvider.removeView(this);
        }
    }
}
