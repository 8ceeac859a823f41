/*
 * A bean for one answered word-test item, with plain get/set pairs. Every field is a String except
 * the answer, which is typed Object.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class EnglishWordAnswerEntity{

    /**
     * The trailing notes show sample values, some numeric, but every field here except stu_answer
     * is held as a String.
     */
    private String test_id;//": "B5865356-1A4A-0001-44AD-16E1481015E0",
    private String is_wrong;//": 0,
    private String test_type;//": 1,
    private String answer_time;//": 68542,
    /**
     * Because the field is an Object, callers must check its runtime type before casting, since it
     * may hold a string or a list.
     */
    private Object stu_answer;//": [],           string || []

    public String getTest_score() {
        return test_score;
    }

    public void setTest_score(String test_score) {
        this.test_score = test_score;
    }

    /**
     * test_score is declared after its accessors and has no sample value in the notes.
     */
    private String test_score;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getIs_wrong() {
        return is_wrong;
    }

    public void setIs_wrong(String is_wrong) {
        this.is_wrong = is_wrong;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public Object getStu_answer() {
        return stu_answer;
    }

    public void setStu_answer(Object stu_answer) {
        this.stu_answer = stu_answer;
    }
}
