package com.evrirex.parentsmeeting.module.fusionlogin.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.MainEnter;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.LoginRegistersConfig;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.AreaGradeActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.InvitePersonActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.share.business.login.LoginProcessFinishEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the user through the pages that follow a login, in the order of the display rule's
 * pageList ("grade": grade and city, "invite": who invited the user). Each page calls next()
 * when it is done; the next page opens, then the pages that registered a PageFinishCallback are
 * closed. After the last page the process is marked finished, the work queued for after login
 * runs, and home opens unless it is already in the task.
 */
public class LoginProcessController {

    public static final String PAGE_GRADE = "grade";
    public static final String PAGE_INVITE = "invite";

    private static volatile LoginProcessController sInstance;

    private ProcessEntity mProcessEntity;
    private String mCodeType;
    /** Index in pageList of the next page to open. */
    private int mNextIndex;
    private final List<PageFinishCallback> mPageFinishCallbacks = new ArrayList<>();

    /**
     * Closes a page of the login process once the process has moved past it.
     */
    public interface PageFinishCallback {
        void finishPage();
    }

    private LoginProcessController() {
    }

    public static LoginProcessController getInstance() {
        if (sInstance == null) {
            synchronized (LoginProcessController.class) {
                if (sInstance == null) {
                    sInstance = new LoginProcessController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts a new process with the display rule of the login that just succeeded.
     *
     * @param codeType login type from the login answer; LoginEnter.LOGIN_TYPE_REGIST for a new user
     */
    public LoginProcessController init(ProcessEntity processEntity, String codeType) {
        mProcessEntity = processEntity;
        mCodeType = codeType;
        mNextIndex = 0;
        ShareDataManager.getInstance().put(LoginRegistersConfig.PROCESS_FINISH_TAG_KEY, false, 2);
        return this;
    }

    public LoginProcessController addPageFinishCallback(PageFinishCallback callback) {
        if (callback != null && !mPageFinishCallbacks.contains(callback)) {
            mPageFinishCallbacks.add(callback);
        }
        return this;
    }

    /**
     * Opens the next known page of pageList, or finishes the process when none is left.
     */
    public void next() {
        Context context = ContextManager.getContext();
        Class<?> page = null;
        List<String> pageList = mProcessEntity != null ? mProcessEntity.pageList : null;
        while (page == null && pageList != null && mNextIndex < pageList.size()) {
            page = pageClass(pageList.get(mNextIndex));
            mNextIndex++;
        }
        if (page != null) {
            Intent intent = new Intent(context, page);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isLastPage", !hasKnownPageAfter(pageList, mNextIndex));
            context.startActivity(intent);
        } else {
            finishProcess(context);
        }
        finishPages();
    }

    public ProcessEntity getmProcessEntity() {
        return mProcessEntity;
    }

    /**
     * 1 when the user had browsed as a tourist (a tourist grade was chosen) before this login,
     * else 0.
     */
    public int getTouristLogin() {
        return TextUtils.isEmpty(XesGradeUtils.getTouristGradeId()) ? 0 : 1;
    }

    private void finishProcess(Context context) {
        ShareDataManager.getInstance().put(LoginRegistersConfig.PROCESS_FINISH_TAG_KEY, true, 2);
        EventBus.getDefault().post(new LoginProcessFinishEvent(true));
        List<Runnable> tasks = new ArrayList<>(LoginEnter.getTaskList());
        LoginEnter.getTaskList().clear();
        if (!JumpBll.getInstance(context).isActivityInTask(JumpBll.HOME_ACTIVITY_PATH)) {
            if (TextUtils.equals(String.valueOf(LoginEnter.LOGIN_TYPE_REGIST), mCodeType)) {
                MainEnter.openRegisterHome(context, 1);
            } else {
                MainEnter.openHome(context);
            }
        }
        for (Runnable task : tasks) {
            task.run();
        }
        mProcessEntity = null;
        mNextIndex = 0;
    }

    private void finishPages() {
        List<PageFinishCallback> callbacks = new ArrayList<>(mPageFinishCallbacks);
        mPageFinishCallbacks.clear();
        for (PageFinishCallback callback : callbacks) {
            callback.finishPage();
        }
    }

    private static boolean hasKnownPageAfter(List<String> pageList, int from) {
        for (int i = from; pageList != null && i < pageList.size(); i++) {
            if (pageClass(pageList.get(i)) != null) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> pageClass(String page) {
        if (PAGE_GRADE.equals(page)) {
            return AreaGradeActivity.class;
        }
        if (PAGE_INVITE.equals(page)) {
            return InvitePersonActivity.class;
        }
        return null;
    }
}
