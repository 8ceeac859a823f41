package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import java.io.Serializable;

/**
 * Explore entry of an operation card.
 */
public class ExploreEntity implements Serializable {
}
