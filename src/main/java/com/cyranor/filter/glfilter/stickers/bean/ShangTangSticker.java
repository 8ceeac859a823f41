package com.cyranor.filter.glfilter.stickers.bean;

/**
 * A face sticker package of the effects engine: the path of its zip.
 */
public class ShangTangSticker {

    public String unzipPath;
}
