/*
 * Serializable holder for a practice payload made of coins, a source type and a list of GameBean
 * entries. Each String getter and setter turns null into an empty string, so those fields never
 * reach a caller as null. The list getter hides a null list behind a fresh empty one.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class AQPracticeBean implements Serializable {

  private String coins;

  private String sourceType;

  private List<GameBean> gameList;

  public String getCoins() {
    return coins == null ? "" : coins;
  }

  public void setCoins(String coins) {
    this.coins = coins == null ? "" : coins;
  }

  public String getSourceType() {
    return sourceType == null ? "" : sourceType;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType == null ? "" : sourceType;
  }

  public List<GameBean> getGameList() {
    // When no list is stored, each call returns a new LinkedList that is not kept, so anything
    // added to it is lost; use setGameList to store items.
    return gameList == null ? new LinkedList<GameBean>() : gameList;
  }

  public void setGameList(List<GameBean> gameList) {
    // Stores the argument as given, null included; getGameList then hides a null behind an empty
    // list.
    this.gameList = gameList;
  }

  /**
   * One game entry. Like the outer class, its String accessors replace null with an empty string,
   * while type and testType are plain ints.
   */
  public static class GameBean implements Serializable {

    private String gameId;
    private String gameResourceId;
    private String image;
    private String imageResourceID;
    private String name;
    private String notice;
    private String status;
    private String h5url;
    /**
     * type and testType read 0 until set, because the int fields are not given a start value here.
     */
    private int type;
    private int testType;

    public String getImage() {
      return image == null ? "" : image;
    }

    public void setImage(String image) {
      this.image = image == null ? "" : image;
    }

    public String getStatus() {
      return status == null ? "" : status;
    }

    public void setStatus(String status) {
      this.status = status == null ? "" : status;
    }

    public String getName() {
      return name == null ? "" : name;
    }

    public void setName(String name) {
      this.name = name == null ? "" : name;
    }

    public String getH5url() {
      return h5url == null ? "" : h5url;
    }

    public void setH5url(String h5url) {
      this.h5url = h5url == null ? "" : h5url;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }


    public int getTestType() {
      return testType;
    }

    public void setTestType(int testType) {
      this.testType = testType;
    }

    public String getGameId() {
      return gameId == null ? "" : gameId;
    }

    public void setGameId(String gameId) {
      this.gameId = gameId == null ? "" : gameId;
    }

    public String getGameResourceId() {
      return gameResourceId == null ? "" : gameResourceId;
    }

    public void setGameResourceId(String gameResourceId) {
      this.gameResourceId = gameResourceId == null ? "" : gameResourceId;
    }

    public String getImageResourceID() {
      return imageResourceID == null ? "" : imageResourceID;
    }

    public void setImageResourceID(String imageResourceID) {
      this.imageResourceID = imageResourceID == null ? "" : imageResourceID;
    }

    public String getNotice() {
      return notice == null ? "" : notice;
    }

    public void setNotice(String notice) {
      this.notice = notice == null ? "" : notice;
    }
  }
}
