/*
 * Carries the gallery's input between pages as a Parcelable. The constructor that takes a Parcel
 * reads the fields in exactly the order writeToParcel writes them, so a new field must go at the
 * same position in both. The list setters store fresh ArrayLists built from the given list or
 * array, so later changes to the caller's list do not reach this entity, and null stays null. The
 * list getters return the stored lists themselves.
 */
package com.evrirex.common.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the image gallery page shows: the images (preview and original urls), the one to start
 * at, where each image sat on the page before (for the opening animation) and, for a comment, its
 * author and text.
 */
public class ImageGalleryEntity implements Parcelable {

    /** Images only. */
    public static final int TYPE_IMAGE = 1;

    /** Images of a comment, shown with its author and text. */
    public static final int TYPE_IMAGE_WITH_COMMENT = 2;

    /**
     * TYPE_IMAGE unless setType runs, so an entity built without it carries no comment type.
     */
    private int type = TYPE_IMAGE;

    /**
     * An index into the image lists; nothing here checks it against their size.
     */
    private int currentPosition;

    private ArrayList<String> normalImgUrls;

    private ArrayList<String> originalImgUrls;

    /**
     * Kept as its own list; nothing here ties its length to the two url lists.
     */
    private ArrayList<Rect> imgBounds;

    private String avatarUrl;

    private String nickName;

    private String commentContent;

    private String titleName;

    private String shareUrl;

    private String localPath;

    public ImageGalleryEntity() {
    }

    /**
     * Reads two ints, two string lists, the Rect list, then five strings; any mismatch with
     * writeToParcel shifts every later field.
     */
    protected ImageGalleryEntity(Parcel in) {
        type = in.readInt();
        currentPosition = in.readInt();
        normalImgUrls = in.createStringArrayList();
        originalImgUrls = in.createStringArrayList();
        // Rect.CREATOR rebuilds each bound; a null list written by writeTypedList reads back as
        // null, as the string lists do.
        imgBounds = in.createTypedArrayList(Rect.CREATOR);
        avatarUrl = in.readString();
        nickName = in.readString();
        commentContent = in.readString();
        titleName = in.readString();
        shareUrl = in.readString();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(currentPosition);
        dest.writeStringList(normalImgUrls);
        dest.writeStringList(originalImgUrls);
        dest.writeTypedList(imgBounds);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeString(commentContent);
        dest.writeString(titleName);
        dest.writeString(shareUrl);
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields holds a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds the entity through this static field; newArray gives an array of the asked
     * size holding only nulls.
     */
    public static final Creator<ImageGalleryEntity> CREATOR = new Creator<ImageGalleryEntity>() {
        @Override
        public ImageGalleryEntity createFromParcel(Parcel in) {
            return new ImageGalleryEntity(in);
        }

        @Override
        public ImageGalleryEntity[] newArray(int size) {
            return new ImageGalleryEntity[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ArrayList<String> getNormalImgUrls() {
        return normalImgUrls;
    }

    public void setNormalImgUrls(List<String> normalImgUrls) {
        this.normalImgUrls = normalImgUrls == null ? null : new ArrayList<>(normalImgUrls);
    }

    public void setNormalImgUrls(String[] normalImgUrls) {
        // Arrays.asList gives a fixed-size view of the array, so wrapping it in a new ArrayList
        // lets the stored list grow or shrink apart from the array.
        this.normalImgUrls = normalImgUrls == null ? null : new ArrayList<>(Arrays.asList(normalImgUrls));
    }

    public ArrayList<String> getOriginalImgUrls() {
        return originalImgUrls;
    }

    public void setOriginalImgUrls(List<String> originalImgUrls) {
        this.originalImgUrls = originalImgUrls == null ? null : new ArrayList<>(originalImgUrls);
    }

    public void setOriginalImgUrls(String[] originalImgUrls) {
        this.originalImgUrls = originalImgUrls == null ? null : new ArrayList<>(Arrays.asList(originalImgUrls));
    }

    public void setImgBounds(List<Rect> imgBounds) {
        this.imgBounds = imgBounds == null ? null : new ArrayList<>(imgBounds);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
