/*
 * Parses a JSONObject into a typed result on the light thread pool from ThreadPoolExecutorUtil,
 * runs it through decorators, and reports back through ParseCallback. Both overloads follow the
 * same flow. The parser runs first, then each decorator receives the previous output and returns
 * the next, and only the final value reaches onSuccess. The first overload walks a caller-supplied
 * list, while the second follows a linked chain from a head decorator. An exception from the
 * parser or any decorator skips the remaining steps and goes to onError instead.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.BaseDataDecoratorImpl;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.IDataDecorator;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.IDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.ParseCallback;

import java.util.List;

import org.json.JSONObject;

public class AsyncDataParserManager {

    public static <T> void parse(final JSONObject data, final IDataParser<T> parser, final List<IDataDecorator<T>> decorators, final ParseCallback<T> callback) {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The Handler is bound to the main looper, so both callbacks run on the main
                // thread no matter which pool thread did the parsing.
                Handler handler = new Handler(Looper.getMainLooper());
                try {
                    T result = parser.parse(data);
                    // A null list means no decoration, and an empty list behaves the same way: the
                    // parsed value goes straight to onSuccess.
                    if (decorators != null) {
                        for (IDataDecorator<T> decorator : decorators) {
                            result = decorator.decorate(result);
                        }
                    }
                    // Copied into a separate local because the anonymous Runnable below can only
                    // capture effectively final variables, and result is reassigned in the loop.
                    T tempResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The success code passed here is always 0.
                            callback.onSuccess(0, tempResult);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (e != null) {
                                callback.onError(e.getMessage());
                            } else {
                                callback.onError("Inner Error.");
                            }
                        }
                    });
                }
            }
        });
    }

    public static <T> void parse(final JSONObject data, final IDataParser<T> parser, final BaseDataDecoratorImpl<T> headerdecorator, final ParseCallback<T> callback) {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                try {
                    T result = parser.parse(data);
                    IDataDecorator<T> current = headerdecorator;
                    // Each step hands its output to the decorator returned by getNextParser. A
                    // decorator that is not a BaseDataDecoratorImpl ends the chain after its own
                    // decorate, and a null head leaves the parsed value unchanged.
                    while (current != null) {
                        result = current.decorate(result);
                        current = current instanceof BaseDataDecoratorImpl
                                ? ((BaseDataDecoratorImpl<T>) current).getNextParser() : null;
                    }

                    T tempResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(0, tempResult);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (e != null) {
                                callback.onError(e.getMessage());
                            } else {
                                callback.onError("Inner Error.");
                            }
                        }
                    });
                }
            }
        });
    }
}
