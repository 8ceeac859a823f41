/*
 * Single-method callback that receives an encoded byte buffer and a block value.
 */
package com.garrora.speechonline.recognizer2;

public interface EncodeListener {
    void onEncode(byte[] buf, int writeBlock);
}
