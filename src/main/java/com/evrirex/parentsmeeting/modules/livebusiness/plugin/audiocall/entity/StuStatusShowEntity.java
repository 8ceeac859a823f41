/*
 * Describes one student row in the linking list. AudioCallDriver fills id, name, img, isOnMic,
 * isDefault and isMe from notice and topic messages. isShowLine, drawable and volume keep their
 * Java defaults (false, null and 0) until their setters are called.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity;

import android.graphics.drawable.Drawable;

public class StuStatusShowEntity {
    /**
     * Converted to a string and compared with the current user's uid to decide isMe.
     */
    private int id;
    private String name;
    private String img;
    private boolean isMe;
    private boolean isOnMic;
    private boolean isShowLine;
    private Drawable drawable;
    private boolean isDefault;
    private int volume;// 音频音量大小

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isOnMic() {
        return isOnMic;
    }

    public void setOnMic(boolean onMic) {
        isOnMic = onMic;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
