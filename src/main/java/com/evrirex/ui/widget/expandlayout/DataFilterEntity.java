package com.evrirex.ui.widget.expandlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter option with options of its own under it (e.g. a grade with its subjects).
 */
public class DataFilterEntity implements DataFilterImpl {

    private String title;
    private String value;
    private final List<DataFilterImpl> lstFilterEntity = new ArrayList<>();

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the options under this one, to be filled in place
     */
    public List<DataFilterImpl> getLstFilterEntity() {
        return lstFilterEntity;
    }
}
