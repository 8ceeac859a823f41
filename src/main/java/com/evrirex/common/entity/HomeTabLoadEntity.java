/*
 * Holds one shared, mutable static int counter that starts at zero.
 */
package com.evrirex.common.entity;

public class HomeTabLoadEntity {
    public static int SOURCE_NUM = 0;
}
