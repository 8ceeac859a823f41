package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import java.io.Serializable;

/**
 * One item of the explore result grid. type 1 is a photo (imagePath), type 2 a video (videoPath and
 * its first frame); the action items carry a negative type (-2 take a video, -1 take a photo), an
 * icon and a title. size is the media size text sent with the answer.
 */
public class ImageBean implements Serializable {

    private int id;
    private int type;
    private int icon;
    private String title;
    private String imagePath;
    private String videoPath;
    private String videoFirstFramePath;
    private String size;

    public ImageBean(int type, int icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public ImageBean(String imagePath, int type) {
        this.imagePath = imagePath;
        this.type = type;
    }

    public ImageBean(String videoPath, String videoFirstFramePath, int type) {
        this.videoPath = videoPath;
        this.videoFirstFramePath = videoFirstFramePath;
        this.type = type;
    }

    public ImageBean(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoFirstFramePath() {
        return videoFirstFramePath;
    }

    public void setVideoFirstFramePath(String videoFirstFramePath) {
        this.videoFirstFramePath = videoFirstFramePath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
