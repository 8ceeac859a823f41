/*
 * A list of emoji packages plus an addMax count, starting empty.
 */
package com.evrirex.contentcommon.comment.entity;

import java.util.ArrayList;
import java.util.List;

public class EmojiListBean {
    public int addMax;
    public List<EmojiPackageEntity> memeList = new ArrayList<>();
}
