/*
 * Holds one class-space id, set once through the constructor.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.bean;

public class SpaceClassIdBean {

    public String spaceClassId;

    public  SpaceClassIdBean(String classId){
        spaceClassId = classId;
    }
}
