package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * The gold coins of the user; no field of it is read yet.
 */
public class MyGoldTotalEntity {
}
