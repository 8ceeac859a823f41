/*
 * Publishes page-level loading, empty and error states to a view through one observable in
 * CtPageUIChangeLiveData. Each state method builds a fresh map with a numeric STATE code and its
 * extras, keyed by the PageViewModelParameterField names. The map is sent with postValue, so
 * callers need not be on the main thread. Because posted values can coalesce, only the latest of
 * several quick posts may reach the observer.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.vmode;

import android.app.Application;

import com.evrirex.parentsmeeting.modules.creative.common.base.ui.CtPageUIChangeLiveData;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtBaseStore;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

import java.util.HashMap;
import java.util.Map;

//显示加载loading、error页面、empty页面的ViewModel
public class CtMVVMPageViewModel<S extends CtBaseStore> extends CtBaseViewModel<S> {

    /**
     * MVVM 页面结构的LiveData事件收发中心
     */
    protected CtPageUIChangeLiveData pageUiChangeLiveData;

    //提前看视频时不显示loading
    public boolean isAheadVideo = false;

    public static final class PageViewModelParameterField {
        public static String STATE = "STATE";
        public static String LOADSTYLE = "LOADSTYLE";
        public static String LOADTYPE = "LOADTYPE";
        public static String ERROR = "ERROR";
    }

    public CtMVVMPageViewModel(Application application) {
        super(application);
        pageUiChangeLiveData = new CtPageUIChangeLiveData();
    }

    public CtPageUIChangeLiveData getPageUiChangeLiveData() {
        return pageUiChangeLiveData;
    }

    /**
     * Posts STATE 2 together with the caller's load style and load type, which the view reads back
     * under LOADSTYLE and LOADTYPE.
     */
    public void vmucShowLoading(int loadStyle, int loadType) {
        Map<String, Object> map = new HashMap<>();
        map.put(PageViewModelParameterField.STATE, 2);
        map.put(PageViewModelParameterField.LOADSTYLE, loadStyle);
        map.put(PageViewModelParameterField.LOADTYPE, loadType);
        // When isAheadVideo is true, the loading state is dropped entirely, while the empty and
        // error states are still posted.
        if(!isAheadVideo) {
            pageUiChangeLiveData.pageStateObservable.postValue(map);
        }
    }

    public void vmucShowEmpty() {
        Map<String, Object> map = new HashMap<>();
        map.put(PageViewModelParameterField.STATE, 3);
        pageUiChangeLiveData.pageStateObservable.postValue(map);
    }

    // MVVM_AnswerQuestion ViewModel  加载失败
    public void vmucShowError(CtPageError pageError) {
        Map<String, Object> map = new HashMap<>();
        map.put(PageViewModelParameterField.STATE, 4);
        map.put(PageViewModelParameterField.ERROR, pageError);
        pageUiChangeLiveData.pageStateObservable.postValue(map);
    }
}
