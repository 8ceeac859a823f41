/*
 * Wraps a creator's sticker packs together with the cap on recently used packs.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import java.io.Serializable;
import java.util.List;

public class CreatorEmojiInfoEntity implements Serializable {
    public List<CreatorEmojiEntity> memeList;//表情包数组
    public int addMax;//最近使用表情包上限
}
