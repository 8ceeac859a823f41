/*
 * Wraps a BaseController behind a small recording API: each start, pause, resume, stop, repeat,
 * receiver and destroy call is forwarded unchanged, and getRecordState returns the controller's
 * state. Instances come only from Builder, whose create makes a Controller, hands it the config,
 * recorder, encoder and collected receivers, and calls init before wrapping it.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseController;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseEncoder;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseReceiver;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseRecorder;
import com.evrirex.parentsmeeting.module.browser.parrot.base.ParrotConfig;

import java.util.ArrayList;
import java.util.List;

public class Parrot {

    private final BaseController controller;

    private Parrot(BaseController controller) {
        this.controller = controller;
    }

    public void startRecord() {
        if (controller != null) {
            controller.startRecord();
        }
    }

    public void resumeRecord() {
        if (controller != null) {
            controller.resumeRecord();
        }
    }

    public void stopRecord() {
        if (controller != null) {
            controller.stopRecord();
        }
    }

    public void pauseRecord() {
        if (controller != null) {
            controller.pauseRecord();
        }
    }

    public void repeatRecord() {
        if (controller != null) {
            controller.repeatRecord();
        }
    }

    public void addReceiver(BaseReceiver baseReceiver) {
        if (controller != null) {
            controller.addReceiver(baseReceiver);
        }
    }

    public void removeReceiver(BaseReceiver baseReceiver) {
        if (controller != null) {
            controller.removeReceiver(baseReceiver);
        }
    }

    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }

    public RecordState getRecordState() {
        // Yields null only when there is no controller to ask.
        return controller != null ? controller.getRecordState() : null;
    }

    /**
     * 构建器
     */
    public static class Builder {

        /**
         * Any of these three left unset reaches the controller as null; Builder does not check
         * them.
         */
        private ParrotConfig config;
        private BaseRecorder recorder;
        private BaseEncoder encoder;
        /**
         * Kept in insertion order with duplicates included; create adds each entry to the
         * controller once per occurrence.
         */
        private final List<BaseReceiver> receivers = new ArrayList<>();

        public Builder setRecorder(BaseRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Builder setEncoder(BaseEncoder encoder) {
            this.encoder = encoder;
            return this;
        }

        public Builder setConfig(ParrotConfig config) {
            this.config = config;
            return this;
        }

        public Builder addReceiver(BaseReceiver baseReceiver) {
            receivers.add(baseReceiver);
            return this;
        }

        public Parrot create() {
            // Each create call builds a fresh Controller, so one Builder can produce several
            // independent Parrot instances that share the same recorder, encoder and config
            // objects.
            Controller controller = new Controller();

            controller.setConfig(config);
            controller.setRecorder(recorder);
            controller.setEncoder(encoder);

            for (BaseReceiver baseReceiver : receivers) {
                controller.addReceiver(baseReceiver);
            }
            // init runs last, after every part and receiver has been handed over.
            controller.init();
            return new Parrot(controller);
        }
    }
}
