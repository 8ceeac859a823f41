/*
 * Dispatches the four load events to one of three state helpers, all built once in the constructor
 * around the same load helper. A caller first picks the active helper with switchUiHelperByState,
 * then calls handLoad, handResultSuccess, handResultError or handRetry, and only that helper
 * receives them. The selection persists across calls until it is switched again.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

/**
 * 该类作用:
 * 1.创造力养成计划的播放界面中，有三种状态 （1，（首次进来状态）初始化状态  2.（点击了章节转跳时） 章节列表状态 3.（播放某一节课的状态）
 * 2.这个类是具体要调用哪个子类的代理类，根据状态进行
 */
public class CtLiteracyWrapperPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {
    public static final int STATE_INIT = 1;             //初始化
    public static final int STATE_SECTION_LIST = 2;     //章节列表
    public static final int STATE_SECTION_PLAY = 3;     //章节播放

    private final CtLiteracyInitPlayerStateUiHelper initPlayerStateUiHelper;
    private final CtLiteracySectionListPlayerStateUiHelper sectionListPlayerStateUiHelper;
    private final CtLiteracySectionPlayPlayerStateUiHelper sectionPlayPlayerStateUiHelper;

    /**
     * 当前状态的帮助类，用于处理逻辑
     */
    private AbsComplexPlayerStateUiHelper curPlayerStateUiHelper;

    public CtLiteracyWrapperPlayerStateUiHelper(ILiteracyPlayerLoadHelper playerLoadHelper) {
        super(playerLoadHelper);
        this.initPlayerStateUiHelper = new CtLiteracyInitPlayerStateUiHelper(playerLoadHelper);
        this.sectionListPlayerStateUiHelper = new CtLiteracySectionListPlayerStateUiHelper(playerLoadHelper);
        this.sectionPlayPlayerStateUiHelper = new CtLiteracySectionPlayPlayerStateUiHelper(playerLoadHelper);
    }

    /**
     * Maps a state constant to its prebuilt helper; switching never creates helpers, so repeated
     * switches reuse the same three instances. For example, passing 2 makes later handRetry calls
     * reach stateOfSectionListHandRetry.
     */
    public void switchUiHelperByState(int type) {
        switch (type) {
            case STATE_INIT:
                curPlayerStateUiHelper = initPlayerStateUiHelper;
                break;
            case STATE_SECTION_LIST:
                curPlayerStateUiHelper = sectionListPlayerStateUiHelper;
                break;
            case STATE_SECTION_PLAY:
                curPlayerStateUiHelper = sectionPlayPlayerStateUiHelper;
                break;
            default:
                // Any other value, such as 0 or 4, clears the selection, so every following event
                // is ignored until a valid state is chosen.
                curPlayerStateUiHelper = null;
                break;
        }
    }

    @Override
    public void handLoad() {
        // Before the first switch this field is null, so events sent then are dropped rather than
        // throwing.
        if (curPlayerStateUiHelper != null) {
            curPlayerStateUiHelper.handLoad();
        }
    }

    @Override
    public void handResultSuccess() {
        if (curPlayerStateUiHelper != null) {
            curPlayerStateUiHelper.handResultSuccess();
        }
    }

    @Override
    public void handResultError() {
        if (curPlayerStateUiHelper != null) {
            curPlayerStateUiHelper.handResultError();
        }
    }

    @Override
    public void handRetry() {
        if (curPlayerStateUiHelper != null) {
            curPlayerStateUiHelper.handRetry();
        }
    }
}
