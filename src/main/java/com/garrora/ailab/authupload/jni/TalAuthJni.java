/*
 * Static native key-pair check backed by auth_verity, which is loaded at class initialization.
 */
package com.garrora.ailab.authupload.jni;

/**
 * 授权校验
 */
public class TalAuthJni {

    static {
        System.loadLibrary("auth_verity");
    }

    public static native boolean verify(String ak, String as);
}
