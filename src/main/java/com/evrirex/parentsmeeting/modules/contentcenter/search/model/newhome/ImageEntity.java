package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import java.io.Serializable;

/**
 * An image (the avatar) of an operation card.
 */
public class ImageEntity implements Serializable {
}
