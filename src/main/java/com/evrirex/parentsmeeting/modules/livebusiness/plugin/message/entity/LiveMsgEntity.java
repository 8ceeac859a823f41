/*
 * Represents one chat message: its type, sender, text, group and team targeting, an optional event
 * image with its height, coin and energy strings, and a JSONObject kept alongside. The text is a
 * CharSequence, so styled text can be stored and not only a String. Each instance gets its own
 * random UUID when it is created, and no setter can change it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

import java.util.UUID;

import org.json.JSONObject;

public class LiveMsgEntity {

    private long id;
    private int type;
    private String groupId;
    private boolean groupMsg;
    private String headUrl;
    private String senderName;
    private String evenNum;
    private String atList;
    private CharSequence text;
    private String evenImagePath;

    private String toTeamId;
    private int eventHeight;

    private String coin;
    private String energy;
    private boolean isSelf;

    /**
     * setTemp stores the given JSONObject reference and getTemp returns that same object, so
     * changes made through either side are seen by both.
     */
    private JSONObject temp;

    /**
     * Assigned once per instance with no setter, so it tells two messages apart even when id is
     * still 0 from the no-argument constructor.
     */
    private UUID uuid = UUID.randomUUID();

    /**
     * xesLevel and titleId start at -1 and "-1" instead of Java's defaults, so a freshly built
     * message carries those values until their setters change them.
     */
    private int xesLevel = -1;

    //称号id
    private String titleId = "-1";

    /**
     * Leaves every field except uuid, xesLevel and titleId at Java defaults.
     */
    public LiveMsgEntity() {
    }

    /**
     * Sets only type, sender name and text; every other field keeps its default, including id 0
     * and groupMsg false.
     */
    public LiveMsgEntity(int type, String senderName, CharSequence text) {
        this.senderName = senderName;
        this.type = type;
        this.text = text;

    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getAtList() {
        return atList;
    }

    public void setAtList(String atList) {
        this.atList = atList;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isGroupMsg() {
        return groupMsg;
    }

    public void setGroupMsg(boolean groupMsg) {
        this.groupMsg = groupMsg;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getXesLevel() {
        return xesLevel;
    }

    public void setXesLevel(int xesLevel) {
        this.xesLevel = xesLevel;
    }

    public String getEvenNum() {
        return evenNum;
    }

    public void setEvenNum(String evenNum) {
        this.evenNum = evenNum;
    }

    public String getToTeamId() {
        return toTeamId;
    }

    public void setToTeamId(String toTeamId) {
        this.toTeamId = toTeamId;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEvenImagePath() {
        return evenImagePath;
    }

    public void setEvenImagePath(String evenImagePath) {
        this.evenImagePath = evenImagePath;
    }

    public int getEventHeight() {
        return eventHeight;
    }

    public void setEventHeight(int eventHeight) {
        this.eventHeight = eventHeight;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public JSONObject getTemp() {
        return temp;
    }

    public void setTemp(JSONObject temp) {
        this.temp = temp;
    }
}
