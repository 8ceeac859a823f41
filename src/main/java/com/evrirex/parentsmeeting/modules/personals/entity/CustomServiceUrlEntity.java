package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * The customer service page of the user; no field of it is read yet.
 */
public class CustomServiceUrlEntity {
}
