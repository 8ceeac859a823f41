/*
 * Declares a serializable class with no fields or methods of its own.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

import java.io.Serializable;

public class TaskParams  implements Serializable {
}
