/*
 * Builds the strategy object a live room runs with. Both factory methods construct a
 * GroupClassStrategy from the same four arguments, so callers get the same strategy type whichever
 * method they call.
 */
package com.evrirex.base.live.rtc.strategy;

import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class StrategyFactory {


    public static BaseStrategy createGroupClassStrategy(ILiveRoomProvider liveRoomProvider, String mode, final PlanInfoProxy planInfo, CourseInfoProxy courseInfo) {
        return new GroupClassStrategy(liveRoomProvider, mode, planInfo, courseInfo);
    }

    public static BaseStrategy createDefaultStrategy(ILiveRoomProvider liveRoomProvider, String mode, final PlanInfoProxy planInfo, CourseInfoProxy courseInfo) {
        return new GroupClassStrategy(liveRoomProvider, mode, planInfo, courseInfo);
    }

}
