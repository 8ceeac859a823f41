/*
 * Empty Serializable type that declares no fields or methods of its own.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

public class HeadMagicState implements Serializable {
}
