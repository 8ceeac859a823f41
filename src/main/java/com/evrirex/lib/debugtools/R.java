package com.evrirex.lib.debugtools;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int radioGroup1 = 2131368156;
        public static final int radio_btn_1 = 2131368157;
        public static final int radio_btn_2 = 2131368158;
        public static final int tv_close = 2131370852;
        public static final int dk_test_item_ckbox = 2131363047;
        public static final int dk_test_item_tv = 2131363048;
        public static final int dokit_swtich_evn_list = 2131363088;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int login_switch_info_background = 2131235706;
        public static final int debug_tools_phone = 2131232423;
    }

    public static final class layout {
        private layout() {
        }
        public static final int dk_login_switch = 2131559155;
        public static final int dk_test_evn_item = 2131559156;
        public static final int dk_test_evn_switch = 2131559157;
    }
    
    public static final class string {
        private string() {
        }
        
        public static final int app_name = 2131886189;
        public static final int kit_name_login_switch = 2131887847;
        public static final int kit_name_test_evn = 2131887848;
    }
}
