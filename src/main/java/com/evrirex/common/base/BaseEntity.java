package com.evrirex.common.base;

import java.io.Serializable;

/**
 * Base of the data entities; they can be put into Intents and Bundles.
 */
public class BaseEntity implements Serializable {
}
