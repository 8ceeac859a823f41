/*
 * Holds two lists of reward records: per-plan award entries and accumulative award entries, each
 * of which carries a list of NumInfoBean num and status pairs. All fields are public with no
 * logic, and the lists start null until assigned.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.util.List;

public class RewardHistoryEntity {


    public List<PlanAwardBean> plan_award;
    public List<AccumulativeAwardBean> accumulative_award;
    /**
     * Nested classes are static, so entries can be created without an enclosing
     * RewardHistoryEntity instance.
     */
    public static class PlanAwardBean {

        public int commited;
        public int correct;
        public int total;
        public String commit_time;
        public int accumulative;
        public int commit;
        public String plan;
        public String msg;
    }
    public static class AccumulativeAwardBean{
        /**
         * accumulative_num : 18
         * award : 0
         * gold_num : 3
         * award_num : 2
         * num_info : [{"num":18,"status":-1}]
         * next_award : 3
         */

        public int accumulative_num;
        public int award;
        public int gold_num;
        public int award_num;
        public String next_award;
        public List<NumInfoBean> num_info;

        public static class NumInfoBean {
            /**
             * num : 18
             * status : -1
             */

            public int num;
            public int status;
        }
    }
}
