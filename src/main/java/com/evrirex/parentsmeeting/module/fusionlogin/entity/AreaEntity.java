package com.evrirex.parentsmeeting.module.fusionlogin.entity;

/**
 * A province of the display rule's provinceList, filled by fastjson like ProcessEntity.
 */
public class AreaEntity {
    public String id;
    public String name;
}
