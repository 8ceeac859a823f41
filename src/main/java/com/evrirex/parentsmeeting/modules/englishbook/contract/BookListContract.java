/*
 * Groups two request and result pairs for a book list screen: rule info, which has only a success
 * callback, and student read info, whose failure callback carries an error message.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.entity.ShowRuleInfoEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.StuReadInfoEntity;

import java.util.Map;

public class BookListContract {
    public interface View {
        void getShowRuleInfoSuccess(ShowRuleInfoEntity result);

        void getStuReadInfoSuccess(StuReadInfoEntity result);

        void getStuReadInfoFailure(String errMsg);
    }

    public interface Presenter {

        void getShowRuleInfo(Context mContext);

        void getStuReadInfo(Context mContext, Map<String, Object> map);
    }
}
