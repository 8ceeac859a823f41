/*
 * The presenter fetches reward history with a Context and a string-to-string request map; the view
 * receives a RewardHistoryEntity or an error message.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardHistoryEntity;

import java.util.Map;

/**
 * <p>
 * 描述：契约类
 */
public interface RewardHistoryFragmentContract {

    interface Presenter {
        void getRewardHistory(Context context, Map<String, String> requestBody);
    }

    interface View {
        void getRewardHistorySuccess(RewardHistoryEntity historyEntity);

        void getRewardHistoryFailure(String errorMsg);
    }
}
