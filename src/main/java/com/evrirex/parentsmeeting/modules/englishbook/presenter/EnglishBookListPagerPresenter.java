/*
 * Loads one page of the English book list for the logged-in user's id and the selected grade. The
 * response is parsed into a total-list entity and passed to the view, or the error message is
 * passed on failure. The isEmpty helpers report whether a value holds data. When given a page-load
 * entity, they also set that entity's empty or success state and apply it through
 * PageDataLoadManager.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookListPagerContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookTotalListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EnglishBookListPagerPresenter implements EnglishBookListPagerContract.Presenter {
    private EnglishBookListPagerContract.View mView;

    public EnglishBookListPagerPresenter(EnglishBookListPagerContract.View view) {
        this.mView = view;
    }

    @Override
    public void getEnglishBookLists(Context context, int size, int page, final PageDataLoadEntity entity) {
        // User id and grade are read from shared app state on each call, so a grade change takes
        // effect on the next page request.
        String userId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        String gradeId = XesGradeUtils.getSelectGradeId();
        // The page-load entity is handed to the callback constructor and is not used directly in
        // this method.
        EnglishBookApiAlls.getInstance(context).getEnglishBookList(userId, page, size, gradeId, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseObj) {
                EnglishBookTotalListEntity entity = BookParserUtil.englishBookTotalListParser(responseObj);
                mView.getEnglishBookListsSuccess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure and server error both pass a message to the same view method.
                mView.getEnglishBookListsFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.getEnglishBookListsFailure(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Returns true when the object holds data. With no page entity, the result is the negation of
     * isEmpty(object). Otherwise, null or an empty list marks the entity empty and returns false,
     * and anything else marks it successful and returns true; the state is applied in both cases.
     */
    protected <T> boolean isEmpty(T object, PageDataLoadEntity pageDataLoadEntity) {
        if (pageDataLoadEntity == null) {
            return !isEmpty(object);
        } else if (object == null) {
            pageDataLoadEntity.dataIsEmpty();
            PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity);
            return false;
        } else if (object instanceof List) {
            if (((List) object).size() == 0) {
                pageDataLoadEntity.dataIsEmpty();
                PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity);
                return false;
            }
        }
        pageDataLoadEntity.webDataSuccess();
        PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity);
        return true;
    }

    /**
     * Only null and a List of size zero count as empty; any other object, such as an empty map or
     * string, does not.
     */
    protected <T> boolean isEmpty(T object) {
        if (object == null) {
            return true;
        } else if (object instanceof List) {
            if (((List) object).size() == 0) {
                return true;
            }
        }
        return false;
    }

    private void postDataLoadEvent(DataLoadEntity dataLoad) {
        if (dataLoad != null) {
            EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoad));
        }
    }
}
