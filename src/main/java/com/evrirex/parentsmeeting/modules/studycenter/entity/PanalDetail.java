package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * Plan info of a plan panel; no field of it is read yet.
 */
public class PanalDetail {
}
