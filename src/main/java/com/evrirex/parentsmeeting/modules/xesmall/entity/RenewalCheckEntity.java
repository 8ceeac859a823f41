package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;

/**
 * The server's answer to a renewal eligibility check (course detail and renew centre); it is
 * handed on whole to the caller's data callback.
 */
public class RenewalCheckEntity extends BaseEntity {
}
