package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

/**
 * Settings common to the blocks of the literacy course detail.
 */
public class CtLiteracyCommonParams {
}
