/*
 * Basic user profile fields, each defaulting to an empty string rather than null.
 */
package com.evrirex.contentcommon.comment.entity;

public class UserListBean {
    public String userId = "";
    public String nickName = "";
    public String avatar = "";
    public String gradeName = "";
    public String provinceName = "";
}
