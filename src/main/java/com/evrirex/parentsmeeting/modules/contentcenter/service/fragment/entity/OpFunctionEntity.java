package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity;

/**
 * An entry of the sort menu: the channel tab's name, id (code) and sort type.
 */
public class OpFunctionEntity {
    private String name;
    private int code;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
