/*
 * Groups the cart-related response types: a cart item count with a capped display string, the
 * add-to-cart result with its status check and message, a course id and name pair, and a sign-up
 * check with its next-page code. The outer class has no members of its own. The add result's
 * status is compared only with ADD_CART_SUCCESS; the other status constants are not read in this
 * file.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartResultEntity {

    public static class AddCartCountEntity{
        private int count;

        public int getCount() {
            return count;
        }

        /**
         * Caps the display at three characters: 150 gives "99+", 99 gives "99", and 0 gives "0".
         */
        public String getCountStr() {
            StringBuilder sb = new StringBuilder("");
            if (count > 99){
                sb.append("99+");
            }else {
                sb.append(count);
            }
            return sb.toString();
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * False for zero or a negative count, including the default 0 of a fresh instance.
         */
        public boolean showCount(){
            if (count > 0){
                return true;
            }
            return  false;
        }
    }

    public static class AddCartResultEntity{
        //成功
        public static final int ADD_CART_SUCCESS = 1;
        public static final int ERROR_STATUS_10000 = 10000;
        public static final int ERROR_STATUS_10001 = 10001;
        public static final int ERROR_STATUS_10002 = 10002;
        public static final int ERROR_STATUS_10003 = 10003;
        public static final int ERROR_STATUS_10004 = 10004;

        public static final int ERROR_STATUS_20000 = 20000;
        public static final int ERROR_STATUS_20001 = 20001;
        public static final int ERROR_STATUS_20002 = 20002;
        public static final int ERROR_STATUS_20003 = 20003;

        // 更新状态
        private int status;
        // 更新信息
        private String msg;
        //体验课无效或者已添加的课程数据展示
        @SerializedName(value = "content")
        private List<ExpMsgEntity> expMsgEntities;
        // 加入购物车的购物车id
        private List<String> cartIdList;

        public List<String> getCartIdList() {
            return cartIdList;
        }

        public void setCartIdList(List<String> cartIdList) {
            this.cartIdList = cartIdList;
        }

        /**
         * Any status other than 1 counts as failure, including the default 0 of an unset field.
         */
        public boolean isSuccess(){
            if (status == ADD_CART_SUCCESS){
                return true;
            }
            return false;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            // Returns an empty string for both null and empty, so callers can display the result
            // without a null check.
            if (TextUtils.isEmpty(msg)){
                return "";
            }
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<ExpMsgEntity> getExpMsgEntities() {
            return expMsgEntities;
        }

        public void setExpMsgEntities(List<ExpMsgEntity> expMsgEntities) {
            this.expMsgEntities = expMsgEntities;
        }

        public boolean hasExpMsg(){
            if (expMsgEntities != null && !expMsgEntities.isEmpty()){
                return true;
            }
            return false;
        }

        /**
         * Joins up to the first three course names with newlines, and adds a newline and 等 when
         * there are more than three: names A, B, C, D give A, B and C on separate lines followed
         * by a line with 等. Null entries and empty names are skipped, but the separator depends
         * only on position, so [A, null] gives A followed by a newline. A null list yields an
         * empty string.
         */
        public String getExpMsg(){
            StringBuilder msg = new StringBuilder("");
            if (expMsgEntities != null){
                int len = expMsgEntities.size();
                int msgNum = len > 3 ? 3 : len;
                for (int i = 0; i < msgNum; i++) {
                    ExpMsgEntity msgEntity = expMsgEntities.get(i);
                    if (msgEntity != null && !TextUtils.isEmpty(msgEntity.getCourseName())){
                        msg.append(msgEntity.getCourseName());
                        if (i < msgNum - 1){
                            msg.append("\n");
                        }
                    }
                }
                if (len > 3){
                    msg.append("\n");
                    msg.append("等");
                }
            }
            return msg.toString();
        }
    }

    public static class ExpMsgEntity {
        /**
         * Gson maps the JSON key "id" to this field and "name" to courseName below.
         */
        @SerializedName(value = "id")
        private int courseId;
        @SerializedName(value = "name")
        private String courseName;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }

    public static class SignCheckEntity {
        private String msg;
        /**
         * When unset, nextPageNo stays 0, the same value as NEXT_PAGE_EXP.
         */
        private int nextPageNo;
        private String courseName;
        /**
         * The four next-page codes run from 0 to 3; nothing in this class checks that nextPageNo
         * is one of them.
         */
        public static final int NEXT_PAGE_EXP = 0;
        public static final int NEXT_PAGE_STU = 1;
        public static final int NEXT_PAGE_CON = 2;
        public static final int NEXT_PAGE_FULL = 3;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getNextPageNo() {
            return nextPageNo;
        }

        public void setNextPageNo(int nextPageNo) {
            this.nextPageNo = nextPageNo;
        }
    }
}
