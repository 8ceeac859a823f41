package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LecResultViewBll extends ResultViewBll {
    public LecResultViewBll(Context mContext, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isBackDriver) {
        super(mContext, liveRoomProvider, baseLivePluginDriver, isBackDriver);
    }

    /**
     * Lets the base parser go first and keeps its result unless that result is null.
     */
    @Override
    protected ResultDataEntity parseResultData(JSONObject jsonObject) {
        ResultDataEntity resultDataEntity = super.parseResultData(jsonObject);
        if (resultDataEntity == null) {
            // The fallback reads jsonObject, so the object must be non-null here.
            resultDataEntity = new ResultDataEntity();
            // An answerStat of 2 gives isRight 0. Any other value, including a missing key (optInt
            // returns 0), gives 1.
            int isRight = jsonObject.optInt("answerStat") == 2 ? 0 : 1;
            resultDataEntity.setIsRight(isRight);
            int pageStyle = 1;
            resultDataEntity.setPageStyle(pageStyle);
            List<ResultDataEntity.ResultItem> resultItems = new ArrayList<>();
            ResultDataEntity.ResultItem resultItem = new ResultDataEntity.ResultItem();
            // The fallback always has exactly one item: id 1, with the gold count as num. For
            // example, {"answerStat":1,"gold":5} gives isRight 1, pageStyle 1 and one item with
            // num 5. A missing gold key gives num 0.
            resultItem.setId(1);
            resultItem.setNum(jsonObject.optInt("gold"));
            resultItems.add(resultItem);
            resultDataEntity.setResultItems(resultItems);
            resultDataEntity.setIsComplete(1);
        }
        return resultDataEntity;
    }
}
