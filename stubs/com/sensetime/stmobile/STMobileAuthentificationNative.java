/*
 * Stand-in for the SenseTime STMobile SDK's licence check (com.sensetime.stmobile): the licensed
 * native engine is not present, so no activation code is ever generated and every check is refused.
 */
package com.sensetime.stmobile;

import android.content.Context;

public class STMobileAuthentificationNative {

    /** The result of a refused check: no licensed engine. */
    public static final int ERROR_NOT_LICENSED = -1;

    /** @return the activation code of the licence; null, as no engine can activate it */
    public static String generateActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize) {
        return null;
    }

    /** @return 0 when the activation code is valid for the licence; here always refused */
    public static int checkActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize,
                                                String activationCode, int activationCodeSize) {
        return ERROR_NOT_LICENSED;
    }
}
