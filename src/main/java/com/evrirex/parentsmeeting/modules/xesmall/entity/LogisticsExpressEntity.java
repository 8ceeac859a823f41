/*
 * Keeps a carrier name, tracking number and a list of trace steps, each a time and content pair of
 * Strings. Because times are text, the newest-first order is only the order the list was filled
 * in; nothing here sorts or parses them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 物流信息：快递公司、单号与物流轨迹（由新到旧）
 */
public class LogisticsExpressEntity {

    private String logisticsName;
    private String logisticsNo;
    /**
     * Starts null and may be empty, so check both before reading the first entry.
     */
    private List<TraceEntity> trace;

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public List<TraceEntity> getTrace() {
        return trace;
    }

    public void setTrace(List<TraceEntity> trace) {
        this.trace = trace;
    }

    /**
     * 一条物流轨迹：时间与内容
     */
    public static class TraceEntity {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
