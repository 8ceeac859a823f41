/*
 * Initialises the router and installs a login hook that StartPath consults. When the user is not
 * logged in, the hook broadcasts a package-scoped login request carrying the target path and an
 * immutable PendingIntent token, and returns false. In the main process, a LoginBroadcast receiver
 * listens for that action. It checks the token's creator package, queues a jump to the path and
 * opens login. Queued jumps are drained by a single runnable handed to LoginEnter. needRunAsSoon
 * returns true.
 */
package com.evrirex.common.tasks;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.ActivityJumpEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.LoginInter;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.XrsARouter;

import java.util.ArrayList;
import java.util.List;

public class InitXrsRouterTask extends Task {
    static String TAG = "InitXrsRouterTask";
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public void run() {
        XrsARouter.init();
        if (mIsMainProcess) {
            LoginBroadcast loginBroadcast = new LoginBroadcast();
            // From API 33 the receiver is registered as not exported, so only broadcasts from this
            // app reach it; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(loginBroadcast, new IntentFilter(LOGIN_ACTION), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(loginBroadcast, new IntentFilter(LOGIN_ACTION));
            }
        }
        StartPath.setLoginInter(new LoginInter() {
            @Override
            public boolean login(Activity activity, String path) {
                XesLog.dt(TAG, "login:path=" + path);
                boolean isLogin = AppBll.getInstance().isAlreadyLogin();
                if (!isLogin) {
                    Intent intent = new Intent(LOGIN_ACTION);
                    // setPackage limits delivery of the request to this app's package.
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("path", path);
                    // The token is a PendingIntent created by this app; the receiver accepts a
                    // request only if the token's creator package matches its own.
                    intent.putExtra("token", PendingIntent.getBroadcast(activity, 0, new Intent(LOGIN_ACTION).setPackage(activity.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
                    activity.sendBroadcast(intent);
                }
                // Returns the current login state; when it is false, the login request has already
                // been broadcast.
                return isLogin;
            }
        });
    }

    /**
     * Although declared after run, this static field is initialised when the class loads, before
     * any instance runs.
     */
    private static String LOGIN_ACTION = AppConfig.APPLICATION_ID + ".startlogin";

    private static class LoginBroadcast extends BroadcastReceiver {
        /**
         * Holds the jumps waiting for login on the single receiver registered in run; both
         * onReceive and the drain runnable change it.
         */
        List<Runnable> taskList = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            PendingIntent token = intent.getParcelableExtra("token");
            if (token == null || !context.getPackageName().equals(token.getCreatorPackage())) {
                return;
            }
            final String path = intent.getStringExtra("path");
            // Only a request arriving while the list is empty registers a drain runnable with
            // LoginEnter; later ones just append. For example, two requests before login give one
            // drainer that runs both jumps. Once the list is emptied, the next request registers a
            // new drainer.
            if (taskList.isEmpty()) {
                LoginEnter.addTaskList(new Runnable() {
                    @Override
                    public void run() {
                        XesLog.dt(TAG, "LoginBroadcast:taskList=" + taskList.size());
                        while (!taskList.isEmpty()) {
                            // Taking from index 0 runs the jumps in the order they were requested.
                            Runnable remove = taskList.remove(0);
                            remove.run();
                        }
                    }
                });
            }
            taskList.add(new Runnable() {
                @Override
                public void run() {
                    ActivityJumpEntity activityJumpEntity = new ActivityJumpEntity();
                    activityJumpEntity.setUriData(Uri.parse(path));
                    JumpBll.getInstance(context).jump2TargetActivity(activityJumpEntity);
                }
            });
            // Login is opened for every accepted request, with the path passed as "source_url".
            Bundle bundle = new Bundle();
            bundle.putString("source_url", path);
            LoginEnter.openLogin(context, false, bundle);
        }
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }
}
