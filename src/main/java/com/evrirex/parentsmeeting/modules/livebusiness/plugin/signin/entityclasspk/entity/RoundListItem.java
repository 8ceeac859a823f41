package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

/**
 * One round of a class PK ("roundList" of the rank reply): round number, type and its name, the win state,
 * and the PK score and total of the student's group and of the rival group.
 */
public class RoundListItem {
    private int num;
    private int type;
    private String typeName;
    private int winStat;
    private Group group;
    private Group rival;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getWinStat() {
        return winStat;
    }

    public void setWinStat(int winStat) {
        this.winStat = winStat;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Group getRival() {
        return rival;
    }

    public void setRival(Group rival) {
        this.rival = rival;
    }

    /** A group's result in the round ("myGroup" / "rivalGroup"). */
    public static class Group {
        private int total;
        private int pkScore;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPkScore() {
            return pkScore;
        }

        public void setPkScore(int pkScore) {
            this.pkScore = pkScore;
        }
    }
}
