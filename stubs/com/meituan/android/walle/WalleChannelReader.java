/*
 * Stand-in for the Walle channel reader (com.meituan.android.walle), which no registry here
 * serves. The real reader takes the channel from a signing block of the installed APK; this build
 * has no such APK, so nothing is read and there is no channel.
 */
package com.meituan.android.walle;

import android.content.Context;

import androidx.annotation.Nullable;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * @return always null: no channel is written in this build
     */
    @Nullable
    public static String getChannel(Context context) {
        return null;
    }
}
