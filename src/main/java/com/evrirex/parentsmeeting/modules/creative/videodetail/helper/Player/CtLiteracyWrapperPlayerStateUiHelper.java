/*
 * Routes the four player events to one of three state helpers, chosen by the last value passed to
 * switchUiHelperByState. The constructor builds all three helpers once around the same load
 * helper, so switching only moves a reference and never recreates a helper. Until a switch with 1,
 * 2 or 3 has happened, or after a switch with any other value, every event is dropped without
 * effect.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

/**
 * [初始化状态，视频片段列表状态，视频片段播放状态]的包装类，其实就是为了避免if else的繁琐处理
 * 对三个状态（子类）管理和切换
 */
public class CtLiteracyWrapperPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {

    /**
     * 初始化状态
     */
    public static final int STATE_INIT =1;

    /**
     * 视频片段列表状态
     */
    public static final int STATE_SECTION_LIST =2;


    /**
     * 视频片段播放状态
     */
    public static final int STATE_SECTION_PLAY =3;


    private final CtLiteracyInitPlayerStateUiHelper initPlayerStateUiHelper;

    private final CtLiteracySectionListPlayerStateUiHelper sectionListPlayerStateUiHelper;

    private final CtLiteracySectionPlayPlayerStateUiHelper sectionPlayPlayerStateUiHelper;


    /**
     * Stays null until switchUiHelperByState is first called, and each event method checks it
     * first, so events sent before a state is chosen do nothing.
     */
    private AbsComplexPlayerStateUiHelper curPlayerStateUiHelper;

    public CtLiteracyWrapperPlayerStateUiHelper(ILiteracyPlayerLoadHelper helper) {
        super(helper);

        this.initPlayerStateUiHelper = new CtLiteracyInitPlayerStateUiHelper(helper);

        this.sectionListPlayerStateUiHelper = new CtLiteracySectionListPlayerStateUiHelper(helper);

        this.sectionPlayPlayerStateUiHelper = new CtLiteracySectionPlayPlayerStateUiHelper(helper);
    }


    /**
     * 根据新状态值切换管理对应的子类
     */
    public void  switchUiHelperByState(int newState){
        switch (newState){

            case STATE_INIT:
                this.curPlayerStateUiHelper = this.initPlayerStateUiHelper;
                break;
            case STATE_SECTION_LIST:
                this.curPlayerStateUiHelper = this.sectionListPlayerStateUiHelper;
                break;
            case STATE_SECTION_PLAY:
                this.curPlayerStateUiHelper = this.sectionPlayPlayerStateUiHelper;
                break;
            default:
                // An unknown value such as 0 clears the current helper instead of keeping the
                // previous one, so later events are ignored until a valid state is set again.
                curPlayerStateUiHelper = null;
                break;
        }
    }


    @Override
    public void handLoad() {
        if(curPlayerStateUiHelper !=null){
            curPlayerStateUiHelper.handLoad();
        }

    }

    @Override
    public void handResultSuccess() {
        if(curPlayerStateUiHelper !=null){
            curPlayerStateUiHelper.handResultSuccess();
        }
    }

    @Override
    public void handResultError() {
        if(curPlayerStateUiHelper !=null){
            curPlayerStateUiHelper.handResultError();
        }
    }

    @Override
    public void handRetry() {
        if(curPlayerStateUiHelper !=null){
            curPlayerStateUiHelper.handRetry();
        }
    }
}
