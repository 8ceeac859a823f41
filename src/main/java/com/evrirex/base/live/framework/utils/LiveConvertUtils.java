/*
 * Integer-divides a millisecond count by a divisor, for example 5000 by 1000 gives 5. A divisor of
 * 0 throws ArithmeticException.
 */
package com.evrirex.base.live.framework.utils;

public class LiveConvertUtils {
    public static long millis2TimeSpan(long millis,int second){
        return millis / second;
    }

}
