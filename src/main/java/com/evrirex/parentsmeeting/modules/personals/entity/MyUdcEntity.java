package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * The user data of the user center (udc); no field of it is read yet.
 */
public class MyUdcEntity {
}
