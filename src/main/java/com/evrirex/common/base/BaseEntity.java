package com.evrirex.common.base;

import java.io.Serializable;

import org.xutils.xutils.db.annotation.Column;

/**
 * Base of the data entities; they can be put into Intents and Bundles. The id is the row id of the
 * subclasses that are xUtils tables (@Table): xUtils reads it as their id column and the database
 * gives it on save.
 */
public class BaseEntity implements Serializable {

    @Column(name = "id", isId = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
