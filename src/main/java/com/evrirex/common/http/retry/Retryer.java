/*
 * Each enqueue makes its own Attempts object, which holds the state of one retried request: its
 * start time, its attempt count and the call in flight. run() makes an attempt, and the reply or
 * error returns on an okhttp thread to onAttemptDone; a retry is posted back to run() on the main
 * thread after the wait. The final outcome goes to HttpCallBack's okhttp methods, which parse it
 * and deliver it on the main thread as for a plain call. Observers are added and removed only
 * through runOnMain.
 */
package com.evrirex.common.http.retry;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.http.HttpCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a {@link RetryerRequest} and sends it again while its retry strategy asks for it and its
 * stop strategy allows it, waiting between attempts as the wait strategy says. The outcome of the
 * last attempt goes to the HttpCallBack. When the request has a LifecycleOwner, its destruction
 * cancels the running attempt and ends the retrying without a callback.
 *
 * @param <T> the type the reply is parsed into
 */
public class Retryer<T> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final RetryerParams retryerParams;

    public Retryer(RetryerParams retryerParams) {
        this.retryerParams = retryerParams;
    }

    public void enqueue(RetryerRequest request, HttpCallBack httpCallBack) {
        // Params set on the request win over the Retryer's own, so one Retryer can serve requests
        // with different rules.
        RetryerParams params = request.getRetryerParams() != null ? request.getRetryerParams() : retryerParams;
        new Attempts(request, params, httpCallBack).start();
    }

    private static class Attempts implements Runnable, LifecycleEventObserver {

        private final RetryerRequest request;

        private final RetryerParams params;

        private final HttpCallBack httpCallBack;

        private long firstAttemptTime;

        /**
         * Incremented before each call is sent, so it is 1 when the first outcome is judged.
         */
        private int attemptNumber;

        /**
         * Volatile because run() writes it and onStateChanged reads it on the main thread to
         * cancel the call in flight.
         */
        private volatile Call currentCall;

        /**
         * Written on the main thread and read on okhttp threads; once true, no further attempt
         * starts and no outcome is delivered.
         */
        private volatile boolean destroyed;

        Attempts(RetryerRequest request, RetryerParams params, HttpCallBack httpCallBack) {
            this.request = request;
            this.params = params;
            this.httpCallBack = httpCallBack;
        }

        void start() {
            final LifecycleOwner owner = request.getLifecycleOwner();
            if (owner != null) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // An owner that is already destroyed would send no ON_DESTROY, so it gets
                        // no observer and is marked destroyed at once.
                        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            destroyed = true;
                        } else {
                            owner.getLifecycle().addObserver(Attempts.this);
                        }
                    }
                });
            }
            firstAttemptTime = System.currentTimeMillis();
            run();
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true;
                source.getLifecycle().removeObserver(this);
                Call call = currentCall;
                if (call != null) {
                    call.cancel();
                }
            }
        }

        /** Makes one attempt. */
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            Call call = request.getCallGenerator().createCall();
            currentCall = call;
            attemptNumber++;
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only a call cancelled after destruction ends silently; any other failure is
                    // judged like the rest.
                    if (call.isCanceled() && destroyed) {
                        return;
                    }
                    onAttemptDone(call, e, null, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        IOException error = new IOException("HTTP " + response.code() + " " + response.message());
                        response.close();
                        onAttemptDone(call, error, null, null);
                        return;
                    }
                    String body;
                    try {
                        ResponseBody responseBody = response.body();
                        // The whole body is read here because the detector needs it as a string.
                        body = responseBody == null ? "" : responseBody.string();
                    } catch (IOException e) {
                        response.close();
                        onAttemptDone(call, e, null, null);
                        return;
                    }
                    onAttemptDone(call, null, response, body);
                }
            });
        }

        private void onAttemptDone(Call call, IOException error, Response response, String body) {
            if (destroyed) {
                return;
            }
            int detectorValue = 0;
            // The detector runs only on a readable successful reply; after an error detectorValue
            // stays 0, so the retry strategy decides from the error alone.
            if (error == null && request.getResponseDataDetector() != null) {
                detectorValue = request.getResponseDataDetector().onResult(body);
            }
            long sinceFirst = System.currentTimeMillis() - firstAttemptTime;
            // With stopAfterAttempt(3) and fixedWait(1, SECONDS), a failing request is sent at
            // about 0 s, 1 s and 2 s; after the third failure shouldStop(3, ...) is true and that
            // failure goes to the callback.
            boolean retry = params.getRetryStrategy().shouldRetry(error, detectorValue)
                    && !params.getStopStrategy().shouldStop(attemptNumber, sinceFirst);
            if (retry) {
                MAIN_HANDLER.postDelayed(this, params.getWaitStrategy().computeSleepTime(attemptNumber));
                return;
            }
            finish();
            if (httpCallBack == null) {
                return;
            }
            if (error != null) {
                httpCallBack.onFailure(call, error);
            } else {
                ResponseBody responseBody = response.body();
                // The original body was consumed above, so a copy with a new body built from the
                // same string is handed on for HttpCallBack to read again.
                Response copy = response.newBuilder()
                        .body(ResponseBody.create(responseBody == null ? null : responseBody.contentType(), body))
                        .build();
                try {
                    httpCallBack.onResponse(call, copy);
                } catch (IOException e) {
                    httpCallBack.onFailure(call, e);
                }
            }
        }

        private void finish() {
            final LifecycleOwner owner = request.getLifecycleOwner();
            if (owner != null) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        owner.getLifecycle().removeObserver(Attempts.this);
                    }
                });
            }
        }

        private static void runOnMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MAIN_HANDLER.post(runnable);
            }
        }
    }
}
