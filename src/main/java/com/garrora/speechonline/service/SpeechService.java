/*
 * Android service that returns one SpeechRecogBinder, created with the service, to clients that
 * bind with the START_SPEECH_RECOG_SERVICE action. Any other action gets null back, so that bind
 * yields no binder.
 */
package com.garrora.speechonline.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garrora.speechonline.recognizer2.SpeechRecogBinder;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class SpeechService extends Service {

    protected Logger logger;
    private SpeechRecogBinder speechRecogBinder = new SpeechRecogBinder();

    public SpeechService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        if ("START_SPEECH_RECOG_SERVICE".equals(action)) {
            return speechRecogBinder;
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because the platform calls onCreate before onStartCommand, which already
        // uses the logger.
        logger = LoggerFactory.getLogger("SpeechService");
        logger.d("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
