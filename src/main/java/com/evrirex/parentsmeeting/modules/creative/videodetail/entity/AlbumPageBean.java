/*
 * Mutable holder for one album page: a left/right int pair, an album title that starts empty, a
 * flag for whether the title gets its own page, and a surplus-page marker, all public fields.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class AlbumPageBean {
    public int left;
    public int right;
    public String albumTitle = "";//专辑
    public boolean albumTitleShow = false;//专辑有单独页
    //是否是多出来的页
    public boolean isSurplusPage;

    /**
     * isSurplusPage keeps its default of false with this constructor.
     */
    public AlbumPageBean(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public AlbumPageBean(int left, int right, boolean isSurplusPage) {
        this.left = left;
        this.right = right;
        this.isSurplusPage = isSurplusPage;
    }

    public AlbumPageBean() {
    }
}
