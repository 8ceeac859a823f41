/*
 * Stand-in for the Espressif BluFi library (com.esp.iot.blufi): the failures of security
 * negotiation that the app tells apart.
 */
package com.esp.iot.blufi.communiation.response;

public enum BlufiSecurityResult {
    POST_PGK_FAILED,
    RECV_PV_FAILED,
    POST_SET_MODE_FAILED,
    CHECK_FAILED
}
