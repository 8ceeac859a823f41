/*
 * Computes the MD5 digest of a string as 32 hex characters, upper-case by default or lower-case on
 * request.
 */
package com.evrirex.base.live.framework.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static String getMD5(String str) {
        return getMD5(str, true);
    }

    public static String getMD5(String str, boolean encryCase) {
        String md5Str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as encoded
            // by that charset.
            String s = bytesToHex(md5.digest(str.getBytes()), encryCase);
            md5Str = s;
        } catch (Exception e) {
            // On failure, for example a null str, the empty string is returned.
            e.printStackTrace();
        }
        return md5Str;
    }

    public static String bytesToHex(byte[] bytes, boolean encrpyType) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                // Maps a signed byte to the range 0 to 255, so -1 becomes 255, which toHexString
                // renders as "ff".
                digital += 256;
            }
            if (digital < 16) {
                // Pads one-digit values, so 10 becomes "0a" and every byte yields exactly two
                // characters.
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (encrpyType) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }

    }
}
