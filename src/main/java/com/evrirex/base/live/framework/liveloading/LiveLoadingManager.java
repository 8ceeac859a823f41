/*
 * Shows one shared loading view over whichever registered caller has the highest level. Each
 * caller class registers a LiveLoadingEntity through showLoading and removes it through
 * hideLoading. The static map holds all registrations, while CurrentLoadingLevel and
 * CurrentLiveLoadingEntity track where the view is attached now. Each change runs in a runnable
 * posted through LiveMainHandler, so it takes effect after the call returns and in posting order.
 * clearLoadingView drops all registrations and the pager, so the next showLoading inflates a fresh
 * view.
 */
package com.evrirex.base.live.framework.liveloading;

import android.app.Activity;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class LiveLoadingManager {
    Logger logger= LoggerFactory.getLogger(Tag);
    private final static String Tag="LiveLoadingManager";
    private LiveLoadingEntity CurrentLiveLoadingEntity;
    /**
     * -1 means the loading view is not attached to any parent.
     */
    private int CurrentLoadingLevel=-1;
    private static LiveLoadingManager mLiveLoadingManager;
    /**
     * Holds one registration per caller class; a second showLoading from the same class replaces
     * its entity.
     */
    private final static Map<Class,LiveLoadingEntity> liveLoadingMap=new HashMap<>();
    private LiveLoadingPager liveLoadingPager;
    private LiveLoadingManager(){

    }

    /**
     * Creates the manager on the first call and returns that same instance on later calls.
     */
    public static LiveLoadingManager newInstance(){

        if(mLiveLoadingManager==null) {
            mLiveLoadingManager =new LiveLoadingManager();
        }

        return mLiveLoadingManager;
    }

    public <T> void  showLoading(Activity activity,final Class<T> mClass, final LiveLoadingEntity loadingEntity){
        if(activity.isFinishing()){
            return;
        }
    LiveMainHandler.post(new Runnable() {
        @Override
        public void run() {
            try {
                // The entity is registered even when the check below keeps it hidden, so
                // hideLoading can bring it up later once higher levels are removed.
                liveLoadingMap.put(mClass, loadingEntity);
                logger.d("添加类" + mClass + "当前层级" + CurrentLoadingLevel);
// Equal levels do not switch either: while level 2 is showing, a new level 2 or level 1 stays
// registered but hidden.
if (CurrentLoadingLevel >= loadingEntity.getLevel()) {
    //低层级不显示 直接返回
    return;
}

                if(liveLoadingPager==null){
                    // The pager is built from the activity passed at this point and reused until
                    // clearLoadingView drops it.
                    liveLoadingPager=new LiveLoadingPager(activity);
                }
                // The single view must be detached from its current parent before it can be added
                // to another.
                if(CurrentLoadingLevel>-1&&CurrentLiveLoadingEntity!=null){
                    CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                }

                ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                loadingEntity.getParentView().addView(liveLoadingPager.getRootView(),layoutParams);
                CurrentLoadingLevel=loadingEntity.getLevel();
                CurrentLiveLoadingEntity=loadingEntity;
                logger.d("显示loading类" + mClass + "层级" + CurrentLoadingLevel);
            } catch (Exception e) {
                e.printStackTrace();
                logger.e(e.getMessage());
            }
        }
    });


    }
    public <T> void hideLoading(final Class<T> mClass){

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (liveLoadingMap.containsKey(mClass)) {
                        liveLoadingMap.remove(mClass);
                    } else {
                        return;
                    }
                    logger.d("移除类" + mClass + "当前层级" + CurrentLoadingLevel);
                    // With no registrations left, the view is detached and the level reset to -1,
                    // but the pager is kept for reuse.
                    if (liveLoadingMap.size() == 0) {
                        if (liveLoadingPager != null) {
                            if (CurrentLiveLoadingEntity != null) {
                                CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                            }
                            CurrentLiveLoadingEntity = null;
                            CurrentLoadingLevel = -1;
                            logger.d("隐藏loading类" + mClass + "层级" + CurrentLoadingLevel);
                        }
                        return;
                    }
                    // Picks the registration with the highest level; on equal levels the first one
                    // met in HashMap iteration order wins.
                    Class layerClass = null;
                    for (Map.Entry entry : liveLoadingMap.entrySet()) {
                        Class curClass = (Class) entry.getKey();
                        if (layerClass == null || ((LiveLoadingEntity) entry.getValue()).getLevel() > liveLoadingMap.get(layerClass).getLevel()) {
                            layerClass = curClass;
                        }
                    }
                    if (liveLoadingPager != null) {
                        // Nothing moves when the top level is already showing and its entity is
                        // still registered, for example hiding a level 1 caller while level 3 is
                        // on screen.
                        if (CurrentLoadingLevel == (liveLoadingMap.get(layerClass)).getLevel() && liveLoadingMap.containsValue(CurrentLiveLoadingEntity)) {
                            return;
                        }
                        if (CurrentLiveLoadingEntity != null) {
                            CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                        }
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        (liveLoadingMap.get(layerClass)).getParentView().addView(liveLoadingPager.getRootView(), layoutParams);
                        CurrentLoadingLevel = (liveLoadingMap.get(layerClass)).getLevel();
                        CurrentLiveLoadingEntity = liveLoadingMap.get(layerClass);
                        logger.d("遍历显示loading类" + layerClass + "层级" + CurrentLoadingLevel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e(e.getMessage());
                }
            }
        });


    }

    public void clearLoadingView(){

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLoadingMap.clear();
                // Detaching is skipped when nothing is attached; the pager is discarded either
                // way.
                if(liveLoadingPager!=null&&CurrentLiveLoadingEntity!=null){
                    CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                }
                CurrentLiveLoadingEntity=null;
                liveLoadingPager=null;
                CurrentLoadingLevel=-1;
                logger.d("清除所有loading" );
            }
        });


    }




    public void destroy(){
        clearLoadingView();
    }

}
