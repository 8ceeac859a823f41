/*
 * Says where a loading view may be attached and how high its priority is. Both constructors and
 * setLevel keep loadingLevel one above level, so level 3 gives 4.
 */
package com.evrirex.base.live.framework.liveloading;

import android.view.ViewGroup;

public class LiveLoadingEntity {

    private ViewGroup parentView;
    private  int level;
    //默认比level高1
    private int loadingLevel;

    public LiveLoadingEntity(int level, ViewGroup parentView) {
        this.level = level;
        this.parentView = parentView;
        this.loadingLevel=level+1;
    }

    //不传递parentView
    public LiveLoadingEntity(int level) {
        this.level=level;
        this.loadingLevel=level+1;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        this.loadingLevel=level+1;
    }

    public int getLoadingLevel() {
        return loadingLevel;
    }

    public ViewGroup getParentView() {
        return parentView;
    }


}
