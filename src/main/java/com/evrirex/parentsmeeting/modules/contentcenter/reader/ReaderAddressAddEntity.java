/*
 * Holds the address records parsed from the load response; every field, including the ids and
 * is_editable, is kept as a string.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.reader;

import java.util.List;

public class ReaderAddressAddEntity {

    private List<AddressInfoBean> list;

    public List<AddressInfoBean> getList() {
        return list;
    }

    public void setList(List<AddressInfoBean> list) {
        this.list = list;
    }

    /**
     * One address record; the presenter's save call takes these same values as separate string
     * arguments.
     */
    public static class AddressInfoBean {

        public String name;
        public String phone;
        public String phone_code;
        public String province_id;
        public String province_name;
        public String city_id;
        public String city_name;
        public String county_id;
        public String county_name;
        public String detail;
        public String id;
        public String is_editable;
    }
}
