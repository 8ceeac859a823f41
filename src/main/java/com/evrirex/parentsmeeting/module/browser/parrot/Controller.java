/*
 * Routes audio between one recorder, an optional encoder and any number of receivers. Commands
 * such as startRecord go to the recorder. The recorder calls back onRecordDataUpdate with raw PCM,
 * which goes to the encoder and then to each receiver. The encoder's output returns through
 * onEncodeDataUpdate to the receivers. Lifecycle callbacks from the recorder fan out to the
 * receivers and then the encoder. The recorder, config and optional encoder must be set and init
 * called before any record command; destroy tears down encoder, recorder and receivers in that
 * order.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseController;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseEncoder;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseReceiver;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseRecorder;
import com.evrirex.parentsmeeting.module.browser.parrot.base.ParrotConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Controller implements BaseController {
    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Never null, so the null checks in the dispatch methods always pass. Duplicates are kept, so
     * a receiver added twice gets every callback twice, and null entries are skipped during
     * dispatch. A receiver must not add or remove receivers from inside a callback, because the
     * ArrayList iterator would then throw ConcurrentModificationException.
     */
    private final List<BaseReceiver> receivers = new ArrayList<>();
    private BaseRecorder recorder;
    private BaseEncoder encoder;
    private ParrotConfig config;
    /**
     * Records the last command issued, set before forwarding to the recorder; it does not track
     * whether the recorder accepted it, so a failed start still leaves START here.
     */
    private RecordState recordState = RecordState.NOT_PREPARE;

    public Controller() {
    }

    public void setRecorder(BaseRecorder recorder) {
        this.recorder = recorder;
    }

    public void setEncoder(BaseEncoder encoder) {
        this.encoder = encoder;
    }

    public void setConfig(ParrotConfig config) {
        this.config = config;
    }

    /**
     * Hands the same config to the recorder and, if present, the encoder, and attaches this
     * controller to each so their callbacks come back here. Throws NullPointerException if no
     * recorder was set.
     */
    public void init() {
        this.recorder.setConfig(this.config);
        this.recorder.attach(this);
        if (this.encoder != null) {
            this.encoder.setConfig(this.config);
            this.encoder.attach(this);
        }

    }

    public void startRecord() {
        this.logger.d("startRecord ");
        this.recordState = RecordState.START;
        this.recorder.startRecord();
    }

    public void pauseRecord() {
        this.recordState = RecordState.PAUSE;
        this.recorder.pauseRecord();
    }

    public void resumeRecord() {
        this.recordState = RecordState.RESUME;
        this.recorder.resumeRecord();
    }

    public void stopRecord() {
        this.recordState = RecordState.STOP;
        this.recorder.stopRecord();
    }

    /**
     * Restarting from scratch counts as a fresh start, so the state goes back to START rather than
     * RESUME.
     */
    public void repeatRecord() {
        this.recordState = RecordState.START;
        this.recorder.repeatRecord();
    }

    public void onEncodeDataUpdate(byte[] data) {
        this.logger.d("onEncodeDataUpdate " + data.length);
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onReceiveEncodeData(data);
                }
            }
        }

    }

    /**
     * The encoder gets the chunk before the receivers, and all of them get the same array, so a
     * receiver that changed it would alter what DefaultEncoder later encodes on its own thread.
     */
    public void onRecordDataUpdate(byte[] data) {
        this.logger.d("onRecordDataUpdate " + data.length);
        if (this.encoder != null) {
            this.encoder.onReceivePCMData(data);
        }

        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onReceivePCMData(data);
                }
            }
        }

    }

    public void onDurationUpdate(long duration) {
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onDurationUpdate(duration);
                }
            }
        }

    }

    /**
     * Destroys the encoder, then the recorder, then every receiver, and empties the list.
     * Receivers must be added again before any reuse, while the recorder and encoder fields still
     * point at the destroyed objects.
     */
    public void destroy() {
        if (this.encoder != null) {
            this.encoder.destroy();
        }

        if (this.recorder != null) {
            this.recorder.destroy();
        }

        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.destroy();
                }
            }

            this.receivers.clear();
        }

    }

    public void addReceiver(BaseReceiver receiver) {
        this.receivers.add(receiver);
    }

    public void removeReceiver(BaseReceiver receiver) {
        this.receivers.remove(receiver);
    }

    public RecordState getRecordState() {
        return this.recordState;
    }

    /**
     * Receivers hear the start before the encoder is marked as started.
     */
    public void onStart() {
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onStart();
                }
            }
        }

        if (this.encoder != null) {
            this.encoder.onRecordStart();
        }

    }

    public void onPause() {
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onPause();
                }
            }
        }

        if (this.encoder != null) {
            this.encoder.onRecordStart();
        }

    }

    public void onResume() {
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onResume();
                }
            }
        }

        if (this.encoder != null) {
            this.encoder.onRecordStart();
        }

    }

    /**
     * Receivers are told first; the encoder's onRecordStop then lets DefaultEncoder flush its last
     * frames, which arrive later through onEncodeDataUpdate.
     */
    public void onStop() {
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onStop();
                }
            }
        }

        if (this.encoder != null) {
            this.encoder.onRecordStop();
        }

    }

    /**
     * Errors reach only the receivers; the encoder is not notified.
     */
    public void onError(int errorCode, String errorMsg) {
        if (this.receivers != null) {
            Iterator<BaseReceiver> iterator = this.receivers.iterator();

            while(iterator.hasNext()) {
                BaseReceiver receiver = iterator.next();
                if (receiver != null) {
                    receiver.onError(errorCode, errorMsg);
                }
            }
        }

    }
}
