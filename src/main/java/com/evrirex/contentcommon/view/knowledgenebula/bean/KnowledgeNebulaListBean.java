/*
 * Read-only model of one group and its items. There are getters but no setters or constructors
 * with arguments, so the fields keep null or 0 unless written directly, e.g. by reflection.
 */
package com.evrirex.contentcommon.view.knowledgenebula.bean;

import java.util.List;

/**
 * 知识星云的一组：组标题和组里的知识点。
 */
public class KnowledgeNebulaListBean {

    private String header_title;
    private List<Items> items;

    public String getHeader_title() {
        return header_title;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * 一个知识点：标题、星级（0-3）、是否有奖杯（1 有）和跳转地址。
     */
    public static class Items {
        /**
         * star_count and is_have_cup read 0 when never written, which means no stars and no cup.
         */
        private String title;
        private int star_count;
        private int is_have_cup;
        private String jump_scheme;

        public String getTitle() {
            return title;
        }

        public int getStar_count() {
            return star_count;
        }

        public int getIs_have_cup() {
            return is_have_cup;
        }

        public String getJump_scheme() {
            return jump_scheme;
        }
    }
}
