/*
 * Holds one study task as shown in a task list: display texts, times, status codes, a navigation
 * action, an optional popup (a MsgWindow with WindowButton entries), prompt data, and reward and
 * reissue fields. Most getters return their field as stored. getCode, getStatus and getRstatus
 * turn null into "" and keep it, while getStatusName and getPlanDescription return "" without
 * writing it back. Counts and times are strings, so callers parse them.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

public class StudyTask {


    /**
     * code : A021
     * msg : M1
     * taskIcon : 直播课程 1
     * status : 1
     * colour : #ffffff
     * startTime : 2018-09-18 20:00:00
     * endTime : 2018-09-18 21:30:00
     * appIcon :
     * dataInfo : 二年级数学
     * buttonText : 进班
     * toastMsg :
     */

    private String code;
    /**
     * 文案
     */
    private String msg;
    /**
     * 文案
     */
    private String taskIcon;
    /**
     * status : 1
     * colour : #ffffff
     * startTime : 2018-09-18 20:00:00
     * endTime : 2018-09-18 21:30:00
     * appIcon :
     * dataInfo : 二年级数学
     * buttonText : 进班
     * toastMsg :
     */
    private String status;//000000已下载 100000 已签到 001000播放结束
    /**
     * The colour and time fields are plain strings as sent; no format check or date parsing
     * happens here.
     */
    private String colour;
    private String startTime;
    private String endTime;
    private String appIcon;
    private String dataInfo;
    private String buttonIcon;
    private String buttonText;
    private String toastMsg;
    private String tips;
    private String support;
    private String noteType;
    private String mid;
    private String name;
    /**
     * act : 7
     * target : _child_order_detail_HB
     */

    private Action action;
    //  ----录播任务专用----
    private List<SubCatalogEntity> subCatalog;
    /**
     * 课程类型  作业: 7  辅导: 8  进班: 0  考试: 1  课后: 2 直播课程: 3  课后完成: 4
     * 录播课: 5 录播课程、补习课程、名校同步+:200,一对一直播课程：201,公众号：202 专项：203
     * 直播crm——班级批注crm歌词:204 专项-上课：210  专项-听课：211 专项-课件：212
     */
    private int pattern;
    /**
     * 文案
     */
    private String planDescription;
    /**
     * 任务总数
     */
    private String totalNum;
    /**
     * 完成数量
     */
    private String finishNum;
    //完成任务赠送金币
    private int gold_num;
    //0不需要补发，1需要补发
    private int reissue_status;
    //补发要的teacherLiveInfoId
    private int liveGroup;
    //补发要的moduleId
    private String moduleId;
    //补发要的actionId, 0  入班信息 1 圆圈， 2 图片， 3h5, 4h5缓存，5普通视频， 6rtc视频，7 rtc缓存
    private String rstatus;
    //win弹窗
    private MsgWindow msgWindow;
    //是否是必修,新方案使用
    private boolean isRequired;
    //任务提示语新方案 文案提示, 1-文字，2-图片，3-红点
    private PromptEntity prompt;
    //任务提示语新方案  打点
    private LogParamEntity logParam;
    /**
     * Prompt data for the newer task hint scheme; type is a string, so the 1/2/3 codes listed at
     * the prompt field are compared as text.
     */
    public static class PromptEntity{

        /**
         * tips : string
         * type : string
         */

        private String type;
        private String tips;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
    /**
     * Declares no fields, so an instance carries no data as written; callers can only test whether
     * it is present.
     */
    public static class LogParamEntity {
    }

    /**
     * Popup attached to a task: a scenario code, a title, body text and a list of buttons.
     */
    public static class MsgWindow {
        private int usageScenario; //场景值 直播实验，轮播，在线面授调整弹窗 1，随堂考弹窗 2
        private String windowTitle; //弹窗标题
        private String windowDesc; //弹窗内容
        /**
         * Nothing here limits the list size or marks which buttons are inline; splitting the list
         * by position is left to the code that renders it.
         */
        private List<WindowButton> windowButton;   //弹窗内按钮 前两个按钮为行内按钮

        public int getUsageScenario() {
            return usageScenario;
        }
        public void setUsageScenario(int usageScenario) {
            this.usageScenario = usageScenario;
        }

        public String getWindowTitle() {
            return windowTitle;
        }
        public void setWindowTitle(String windowTitle) {
            this.windowTitle = windowTitle;
        }

        public String getWindowDesc() {
            return windowDesc;
        }
        public void setWindowDesc(String windowDesc) {
            this.windowDesc = windowDesc;
        }

        public List<WindowButton> getWindowButton() {
            return windowButton;
        }
        public void setWindowButton(List<WindowButton> windowButton) {
            this.windowButton = windowButton;
        }
    }

    /**
     * One popup button: an Action to run, its label and a style code.
     */
    public static class WindowButton {
        private Action action;  //action跳转
        private String desc; // 文案
        /**
         * Primitive int, so a missing style reads as 0, which matches neither listed style.
         */
        private int style; // 按钮样式 主样式：1，次按钮样式：2
        public Action getAction() {
            return action;
        }
        public void setAction(Action action) {
            this.action = action;
        }

        public int getStyle() {
            return style;
        }
        public void setStyle(int style) {
            this.style = style;
        }

        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public MsgWindow getMsgWindow() {
        return msgWindow;
    }
    public void setMsgWindow(MsgWindow msgWindow) {
        this.msgWindow = msgWindow;
    }

    /**
     * Replaces null with "" and stores it, so later calls and code comparisons never see null.
     */
    public String getCode() {
        if (code == null) {
            code = "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Follows the same null-to-empty rule as getCode, so the status text can be compared without a
     * null check.
     */
    public String getStatus() {
        if (this.status == null)
            this.status = "";
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Also stores "" for null, so rstatus can be compared the same way as status.
     */
    public String getRstatus() {
        if (this.rstatus == null) {
            this.rstatus = "";
        }
        return rstatus;
    }

    public void setRstatus(String rstatus) {
        this.rstatus = rstatus;
    }

    /**
     * Returns "" for null but, unlike getStatus, leaves the field itself null.
     */
    public String getStatusName() {
        String title = statusName;
        if (title == null)
            title = "";
        return title;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Declared after its accessors, which Java allows.
     */
    private String statusName;//课程状态文案，如 "已下载|已签到|已完成"

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    /**
     * Null when the task has no action.
     */
    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getButtonIcon() {
        return buttonIcon;
    }

    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    public List<SubCatalogEntity> getSubCatalog() {
        return subCatalog;
    }

    public void setSubCatalog(List<SubCatalogEntity> subCatalog) {
        this.subCatalog = subCatalog;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Guards against null even though the setter does too, because the field is still null when it
     * was never set.
     */
    public String getPlanDescription() {
        String description = planDescription;
        if (description == null)
            description = "";
        return description;
    }

    /**
     * Stores "" in place of null, so after any call here the field is non-null.
     */
    public void setPlanDescription(String planDescription) {
        if (planDescription == null)
            planDescription = "";
        this.planDescription = planDescription;
    }

    /**
     * An unset pattern reads as 0, which the table at the field assigns to 进班, so an absent value
     * and 0 cannot be told apart.
     */
    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    /**
     * Both counts are strings; a progress ratio needs parsing, for example finishNum "2" with
     * totalNum "5" gives 2/5, and the caller must handle null or non-numeric text.
     */
    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(String finishNum) {
        this.finishNum = finishNum;
    }

    /**
     * Gold for finishing the task; 0 when absent.
     */
    public int getGold_num() {
        return gold_num;
    }

    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }

    /**
     * Reads 0 when absent, the same as the documented no-reissue value.
     */
    public int getReissue_status() {
        return reissue_status;
    }

    public void setReissue_status(int reissue_status) {
        this.reissue_status = reissue_status;
    }

    /**
     * Primitive int, so it reads 0 when absent.
     */
    public int getLiveGroup() {
        return liveGroup;
    }

    public void setLiveGroup(int liveGroup) {
        this.liveGroup = liveGroup;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public PromptEntity getPrompt() {
        return prompt;
    }

    public void setPrompt(PromptEntity prompt) {
        this.prompt = prompt;
    }

    public LogParamEntity getLogParam() {
        return logParam;
    }

    public void setLogParam(LogParamEntity logParam) {
        this.logParam = logParam;
    }

    /**
     * The field is named isRequired, but the accessors are isRequired and setRequired, so
     * bean-style tools see a property named required.
     */
    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }
}
