package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6ConnectMicroView;

/**
 * The called-on student's card in a 1v6 roll speech: the connect-micro card, given the room's init
 * module before its data storage.
 */
public class RollSpeech3v3ThreeView extends Student1v6ConnectMicroView {
    private String initModuleJsonStr;

    public RollSpeech3v3ThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollSpeech3v3ThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInitModuleJsonStr(String initModuleJsonStr) {
        this.initModuleJsonStr = initModuleJsonStr;
    }

    public void setDataStorage(DataStorage dataStorage) {
        setDataStorage(dataStorage, initModuleJsonStr);
    }
}
