package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;

import com.evrirex.common.event.AppEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.util.Collection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the business classes: the context they work in, the stored settings, and the helpers
 * that drive a page's loading view (postDataLoadEvent, isEmpty).
 */
public class BaseBll {

    protected String TAG = getClass().getSimpleName();

    protected Logger logger = LoggerFactory.getLogger(TAG);

    protected Context mContext;

    /** The activity the business works for, when it was made with one (its loading view lives there). */
    protected Activity mBaseActivity;

    protected BaseApplication mBaseApplication;

    protected ShareDataManager mShareDataManager;

    public BaseBll(Context context) {
        this.mContext = context;
        this.mBaseActivity = context instanceof Activity ? (Activity) context : null;
        this.mBaseApplication = BaseApplication.getInstance();
        this.mShareDataManager = ShareDataManager.getInstance();
    }

    /**
     * Posts a loading-view state; the page showing that loading view renders it.
     */
    public static void postDataLoadEvent(DataLoadEntity dataLoadEntity) {
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity));
    }

    /**
     * Whether the data is missing: null, an empty collection, map, array or string.
     */
    public boolean isEmpty(Object data) {
        if (data == null) {
            return true;
        }
        if (data instanceof Collection) {
            return ((Collection<?>) data).isEmpty();
        }
        if (data instanceof Map) {
            return ((Map<?, ?>) data).isEmpty();
        }
        if (data instanceof Object[]) {
            return ((Object[]) data).length == 0;
        }
        if (data instanceof CharSequence) {
            return ((CharSequence) data).length() == 0;
        }
        return false;
    }

    /**
     * Like {@link #isEmpty(Object)}, and moves the loading view to its empty state when the data is
     * missing, or to its success state when it is there. A page's entity is shown in its own page
     * view, as the request's callback shows its error there.
     */
    public boolean isEmpty(Object data, DataLoadEntity dataLoadEntity) {
        boolean empty = isEmpty(data);
        if (dataLoadEntity instanceof PageDataLoadEntity) {
            PageDataLoadManager.newInstance().loadDataStyle(empty ? dataLoadEntity.dataIsEmpty() : dataLoadEntity.webDataSuccess());
        } else if (dataLoadEntity != null) {
            postDataLoadEvent(empty ? dataLoadEntity.dataIsEmpty() : dataLoadEntity.webDataSuccess());
        }
        return empty;
    }
}
