/*
 * Serializable container that gives each of three profile parts (realname, nickname and avatar)
 * its own ReviewStatusEntity, which holds an integer status and a string payload. Nothing
 * initializes the three parts, so any of them stays null until its setter is called.
 */
package com.evrirex.parentsmeeting.modules.personals.entity;

import java.io.Serializable;

public class UsersReviewStatusEntity implements Serializable {

    private ReviewStatusEntity realname;
    private ReviewStatusEntity nickname;
    private ReviewStatusEntity avatar;

    public ReviewStatusEntity getRealname() {
        return realname;
    }

    public void setRealname(ReviewStatusEntity realname) {
        this.realname = realname;
    }

    public ReviewStatusEntity getNickname() {
        return nickname;
    }

    public void setNickname(ReviewStatusEntity nickname) {
        this.nickname = nickname;
    }

    public ReviewStatusEntity getAvatar() {
        return avatar;
    }

    public void setAvatar(ReviewStatusEntity avatar) {
        this.avatar = avatar;
    }


    /**
     * Static nested, so it can be created without an outer instance. It must be Serializable
     * because the outer class holds it in fields; otherwise Java serialization of a non-null part
     * would throw NotSerializableException.
     */
    public static class ReviewStatusEntity implements Serializable {
        /**
         * Defaults to 0 when never set. The code gives no meaning to particular values.
         */
        private int review_status;
        private String review_data;

        public int getReview_status() {
            return review_status;
        }

        public void setReview_status(int review_status) {
            this.review_status = review_status;
        }

        public String getReview_data() {
            return review_data;
        }

        public void setReview_data(String review_data) {
            this.review_data = review_data;
        }
    }

}
