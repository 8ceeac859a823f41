/*
 * Routes messages to receivers registered under their own names, kept in a concurrent map so
 * threads can register and send at once. sendMessage looks up the message's target name. It
 * returns that receiver's result on the caller's thread, or an error result with code -1 when no
 * receiver is registered. The callback form runs the same lookup on a shared thread pool and
 * passes the result to the callback on that pool thread. sendMessageAll hands the message to every
 * registered receiver and discards their results.
 */
package com.evrirex.base.live.framework.event;

import android.text.TextUtils;

import com.evrirex.base.live.framework.event.bean.XesMessage;
import com.evrirex.base.live.framework.event.bean.XesMessageResult;
import com.evrirex.base.live.framework.event.msginterface.IMessageCallback;
import com.evrirex.base.live.framework.event.msginterface.IMessageReceiver;
import com.evrirex.base.live.framework.event.msginterface.IXesMessageBus;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.util.concurrent.ConcurrentHashMap;

public class XesMessageBus implements IXesMessageBus {

    private ConcurrentHashMap<String, IMessageReceiver> mReceivers;

    public XesMessageBus() {
        mReceivers = new ConcurrentHashMap<>();
    }

    @Override
    public void registerMessageListener(IMessageReceiver messageReceiver) {
        // The receiver is null-checked before getName is called, so a null receiver reaches the
        // IllegalArgumentException below instead of failing on the call.
        String moduleName = messageReceiver == null ? null : messageReceiver.getName();
        if (TextUtils.isEmpty(moduleName) || messageReceiver == null) {
            throw new IllegalArgumentException("Receiver module name or message cannot be empty.");
        }
        // Names are unique keys. Registering a second receiver with an existing name replaces the
        // first one.
        mReceivers.put(moduleName, messageReceiver);
    }

    @Override
    public void unregisterMessageListener(String moduleName) {
        // Removing an unregistered name does nothing. A null name throws, because
        // ConcurrentHashMap rejects null keys.
        mReceivers.remove(moduleName);
    }

    public void clearAll()
    {
        mReceivers.clear();
    }

    @Override
    public XesMessageResult sendMessage(XesMessage message) {

        String moduleName = message.getTarget();
        if (TextUtils.isEmpty(moduleName)) {
            // An empty or null target throws instead of returning the -1 error result used below
            // for an unknown target.
            throw new IllegalArgumentException("The target name cannot be empty.");
        }

        IMessageReceiver receiver = mReceivers.get(moduleName);
        if (receiver == null) {
            XesMessageResult.Builder builder = XesMessageResult.Builder.getBuilder();
            return builder.setError(-1,null).build();
        } else {
            return receiver.onMessage(message);
        }
    }

    @Override
    public void sendMessage(final XesMessage message, final IMessageCallback callback) {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If the target is empty, the exception is thrown on the pool thread and the
                // callback is never called.
                XesMessageResult result = sendMessage(message);
                if (callback != null) {
                    callback.onMessageCallback(message, result);
                }
            }
        });
    }

    @Override
    public void sendMessageAll(XesMessage message) {
        // Iteration over the concurrent map's values is weakly consistent. A receiver added or
        // removed while the loop runs may or may not get this message.
        for (IMessageReceiver receiver : mReceivers.values()) {
            if (receiver != null) {
                receiver.onMessage(message);
            }
        }
    }
}
