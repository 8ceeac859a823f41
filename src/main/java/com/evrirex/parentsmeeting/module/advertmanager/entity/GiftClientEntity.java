/*
 * Declares an empty class with no fields or methods.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

public class GiftClientEntity {
}
