package com.evrirex.ui.dataload;

/**
 * Shows the state of a {@link PageDataLoadEntity} in its page view.
 */
public class PageDataLoadManager {

    public static PageDataLoadManager newInstance() {
        return new PageDataLoadManager();
    }

    public void loadDataStyle(DataLoadEntity entity) {
        DataLoadManager.newInstance().loadDataStyle(entity);
    }
}
