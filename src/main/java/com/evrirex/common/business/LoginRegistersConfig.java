/*
 * Holds compile-time constants in one stateless class: integer codes 1 to 9 that tell a screen
 * which flow opened it (binding or changing a phone, setting or changing a password, forgetting a
 * password, fusion), two login-type values, and string keys for user, location, grade, role and
 * session fields. Other code reads these by name, so each value acts as a shared contract between
 * the code that writes a field and the code that reads it.
 */
package com.evrirex.common.business;

/**
 * Every member is a static final primitive or String initialised with a constant, so callers
 * inline the values at compile time, and changing one means recompiling every class that uses it.
 */
public class LoginRegistersConfig {


    /**
     * The flow codes are distinct consecutive integers, so a receiver can switch on them without
     * ambiguity; a new flow needs a value that is not already taken.
     */
    public static final int FROM_SET_PHONE = 1;//从设置页面绑定手机
    public static final int FROM_PERSONAL_CHANGE_PHONE = 2;//从个人中心更换手机
    public static final int FROM_PERSONAL_SET_PHONE = 3;//从个人中心绑定手机
    public static final int FROM_PERSONAL_SET_PHONE_PWD = 4;//从个人中心绑定手机并设置密码
    public static final int FROM_PERSONAL_CHANGE_PWD = 5;//从个人中心更换密码
    public static final int FROM_FORGET_PWD = 6;//忘记密码
    public static final int FROM_PERSONAL_PWD = 7;//从个人中心进行的操作


    public static final int FROM_PERSONAL_HAVE_PWD = 8;//从个人中心进行设置密码
    /**
     * Despite its different naming, this continues the same sequence at 9, so it can share a
     * switch with the codes above.
     */
    public static final int FUSION_REQUEST_CODE = 9;//从个人中心进行融合


    //    欢迎页面，闪屏页会根据此值控制用户跳转
    public static final int LOGIN_TYPE_SPLASH = 0, LOGIN_TYPE_TOURIST = LOGIN_TYPE_SPLASH + 1;

    /**
     * Each key string must be unique in this class; if two fields shared a key, writing one would
     * overwrite the other.
     */
    public static final String SP_USER_ACCOUNT_TYPE = "user_account_type";//账号分类
    public static final String SP_USER_REAL_NAME = "user_real_name";//真实姓名
    public static final String SP_HEAD_IMG_URL = "head_img_url";//头像地址


    /**
     * The exact literal is the key, including its mixed case, so changing "user_Area_code" to
     * lower case would give a new key and leave values saved under the old spelling unread.
     */
    public static final String SP_USER_AREA_CODE = "user_Area_code";//省份code
    public static final String SP_USER_AREA_NAME = "user_Area_name";//省份名称
    public static final String SP_USER_CITY_CODE = "user_City_code";//城市code
    public static final String SP_USER_CITY_NAME = "user_city_name";//城市名称
    public static final String SP_USER_GRADE_CODE = "user_Grade_code";//年级code
    public static final String SP_USER_GRADE_NAME = "user_Grade_name";//年级名称
    public static final String SP_USER_GRADE_SCHOOLYEAR = "user_Grade_shool_year";//年级schoolyear字段
    public static final String SP_USER_GRADE_TIPS = "user_Grade_tips";//年级tip
    public static final String SP_UPGRADE_CITY_CODE = "user_upgrade_city_code";//改版后的城市code


    public static final String SP_USER_CHILD_NAME = "user_child_name"; //保存登陆姓名
    public static final String SP_USER_MOBILE_PHONE = "user_mobile_phone";


    public static final String SP_USER_TYPE = "user_type"; //保存用户职位
    public static final String SP_USER_ROOM_JOIN_STATUS = "user_room_join_status";//保存用户直播间
    public static final String SP_USER_SESSION_ID = "user_sessionid";//保存用户sessionid
    public static final String SP_USER_TAL_ID = "user_tal_id"; //保存助教的id
    public static final String SP_USER_READING_STATUS = "user_reading_status_new";//朗读权限
    public static final String SP_USER_TAL_NAME = "user_tal_name";//保存助教的名字
    public static final String SP_USER_ENGLISH_NAME = "user_english_name";//保存英文名字
    public static final String SP_USER_ENSTUID = "user_enstuId";//英语stuid
    public static final String SP_USER_TAL_NAME_ISMOD = "user_tal_name_ismod"; //保存助教可以修改的名字条件
    public static final String SP_USER_TYPE_EX = "user_tal_type_ext";//保存用户类型
    public static final String SP_USER_IS_ANSWER = "user_is_answer";//判断是否是答题卡的老师
    public static final String SP_STU_ID = "stu_id";//保存学生ID
    public static final String SP_USER_CODE_TYPE = "user_code_type";//统计用的登录方式
    public static final String SP_USER_VERSION_NUMBER = "user_versionnumber";
    public static final String SP_USER_ROLER = "user_role";//用户角色，是老师还是助教
    public static final String SP_USER_SEX = "user_sex_new";

    public static final String SP_USER_PS_ID = "user_ps_id"; //id
    public static final String SP_USER_PS_PWD = "user_ps_pwd";//pwd


    public static final String SP_USER_PS_ID_TOURIST = "visitor"; //id
    public static final String SP_USER_PS_PWD_TOURIST = "123456";//pwd
    public static final String SP_USER_IDENTITY_CODE = "user_identity_code";//用户角色
    public static final String SP_USER_IDENTITY_NAME = "user_identity_name";//用户角色名字
    public static final String SP_USER_NICKNAME = "user_nick_name";//用户昵称
    public static final String SP_USER_ORIGINAL_NICKNAME = "user_original_nick_name";//用户原始昵称
    public static final String SP_USER_ENGLISH_NAME_AUDIO_PATH = "sp_user_english_name_audio_path";//用户英文名录音文件路径
    /**
     * This key has no "sp_user_" prefix while the two after it do; stored data depends on the
     * literal, not on a naming pattern, so leave it unchanged.
     */
    public static final String SP_USER_PS_APP_ID = "ps_app_id";
    public static final String SP_USER_PS_APP_TIME = "sp_user_ps_app_time";
    public static final String SP_USER_PS_APP_CLIENTKEY = "sp_user_ps_app_clientkey";
    public static final String SP_GRADER_LIST_KEY = "sp_grade_list_key";
    public static final String SP_LIMIT_IM = "sp_limit_im";
    /**
     * Like the keys above it, this is a plain String, so the type of the value saved under it is
     * fixed only by the code that reads and writes it.
     */
    public static final String PROCESS_FINISH_TAG_KEY = "process_finish_tag_key";  //是否完善个人信息
}
