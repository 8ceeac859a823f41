package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description :练习实体
 */

public class BookQuizEntity implements Serializable {

    /**
     * import_title : Listen and number
     * tdata : [{"title":"house","word":"dropper","is_answer":true},{"title":"fib, fib, Cat","word":"Cat","is_answer":false},{"title":"fib, fib.Dogs","word":"Dogs","is_answer":false},{"title":"Bvery day","word":"Cat","is_answer":false},{"title":"Aberry Berry","word":"Cat","is_answer":false}]
     * detail : Number the pictures choose the correct for my stories.
     */

    public String import_title;
    public String detail;
    public List<TdataBean> tdata;

    /**
     * One answer option. is_answer marks the correct option.
     */
    public static class TdataBean implements Serializable {

        /**
         * title : house
         * word : dropper
         * is_answer : true
         */

        public String title;
        public String word;
        public boolean is_answer;
        /**
         * selectState does not appear in the sample data, so it stays 0 after parsing unless it is
         * set locally.
         */
        public int selectState;

    }
}
