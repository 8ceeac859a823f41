/*
 * The presenter loads reward rules for a subject, with a flag for independent mode. The view has
 * two success callbacks, one taking a list of RewardRuleEntity and one taking a single string,
 * plus a failure callback.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardRuleEntity;

import java.util.List;

/**
 * <p>
 * 描述：契约类
 */
public interface RewardRuleFragmentContract {

    interface Presenter {
        void getRewardRule(Context context, String subjectId, boolean hasIndependentMode);
    }

    interface View {
        void getRewardRuleSuccess(List<RewardRuleEntity> entities);

        void getRewardRuleVariantSuccess(String string);

        void getRewardRuleFailure(String errorMsg);
    }
}
