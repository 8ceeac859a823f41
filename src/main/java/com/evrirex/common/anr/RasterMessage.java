/*
 * Holds the timing of one handler message unit, linked to another through next.
 */
package com.evrirex.common.anr;

public class RasterMessage {
    public long start;//当前message开始且前一个单元message执行完成时间
    public long end;//当前message执行完成时间，即下一个单元message开始时间
    public long dur;//当前message执行时间
    public String msg;//当前message
    public RasterMessage next;//指向上一个message对象
}
