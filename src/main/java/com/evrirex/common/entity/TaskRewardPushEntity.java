package com.evrirex.common.entity;

/**
 * A task reward push: its data is itself a JSON document ({@link DataEntity}).
 */
public class TaskRewardPushEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * 1: show a reward dialog.
         */
        private int toast;
        /**
         * The kind of reward: 1 gold and score, 2 gold, 3 score, 4 and 5 the blind box ones.
         */
        private int rtype;
        private String title;
        private int gold;
        private int score;
        private ButtonEntity confirm;
        private ButtonEntity cancel;

        public int getToast() {
            return toast;
        }

        public int getRtype() {
            return rtype;
        }

        public String getTitle() {
            return title;
        }

        public int getGold() {
            return gold;
        }

        public int getScore() {
            return score;
        }

        public ButtonEntity getConfirm() {
            return confirm;
        }

        public ButtonEntity getCancel() {
            return cancel;
        }
    }

    /**
     * A button of the dialog: its text and the page it opens.
     */
    public static class ButtonEntity {
        private String text;
        private String schema;

        public String getText() {
            return text;
        }

        public String getSchema() {
            return schema;
        }
    }
}
