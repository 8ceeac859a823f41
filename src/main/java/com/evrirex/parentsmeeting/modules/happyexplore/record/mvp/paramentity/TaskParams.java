/*
 * Empty Serializable parameter type with no fields, so an instance carries only its class.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity;

import java.io.Serializable;

public class TaskParams implements Serializable {

}
