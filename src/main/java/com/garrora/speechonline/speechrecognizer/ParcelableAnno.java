/*
 * Declares an annotation with one required string element, name.
 */
package com.garrora.speechonline.speechrecognizer;

public @interface ParcelableAnno {
    String name();
}
