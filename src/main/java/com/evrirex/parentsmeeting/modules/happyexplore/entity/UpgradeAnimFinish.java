/*
 * Declares an empty class; instances carry no data, only their type.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

public class UpgradeAnimFinish {
}
