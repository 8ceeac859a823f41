/*
 * Holds the home tab configuration as a process-wide singleton. initTabData first parses the
 * cached JSON from shared data into tabEntity, then requests the tabs from the server. The
 * response is handled on a pooled thread. An empty list clears the cache, a list of 3 to 5 tabs is
 * saved, and any other size is ignored. After a save, the selected and unselected icons and the
 * tab background are prefetched, and each successful load adds one to a shared-data counter.
 * tabEntity is set only from the cache, so a fetched result shows up through getTabEntity after a
 * later cache load.
 */
package com.evrirex.parentsmeeting.module.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlatra.pushsdk.utils.GsonUtils;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.module.entity.HomeTabResultEntity;
import com.evrirex.parentsmeeting.module.manager.HomeTabHttpManager;

public class TabBll extends BaseBll {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile TabBll sInstance;
    private HomeTabResultEntity tabEntity;

    private TabBll(Context c) {
        super(c);
    }

    public static TabBll getInstance() {
        if (sInstance == null) {
            synchronized (TabBll.class) {
                if (sInstance == null) {
                    // Built with the application context, so the singleton does not hold on to an
                    // activity.
                    sInstance = new TabBll(BaseApplication.getContext());
                }
            }
        }
        return TabBll.sInstance;
    }

    public HomeTabResultEntity getTabEntity() {
        // null until a cache load succeeds, for example on first launch or after the cache was
        // cleared.
        return tabEntity;
    }

    public void initTabData() {
        // Cache first, so getTabEntity has data right away; the network result only refreshes the
        // stored copy.
        loadTabEntityFromCache();
        loadTabs();
    }

    private void loadTabEntityFromCache() {
        try {
            String string = ShareDataManager.getInstance().getString("sp_home_tab_cache", "", 2);
            // An empty stored string means no cache. A parse error is logged and leaves tabEntity
            // as it was.
            if (!TextUtils.isEmpty(string)) {
                tabEntity = GsonUtils.GsonToBean(string, HomeTabResultEntity.class);
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }


    public void loadTabs() {
        HomeTabHttpManager httpManager = new HomeTabHttpManager(TabBll.this.mContext);
        httpManager.getTabsInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing and saving run on a cached thread pool, off the callback
                            // thread.
                            String responseString = responseEntity.getJsonObject().toString();
                            final HomeTabResultEntity res = GsonUtils.GsonToBean(responseString, HomeTabResultEntity.class);
                            // An empty or missing list clears the cache, so the next cache load
                            // leaves tabEntity unchanged.
                            if (XesEmptyUtils.isEmpty(res.getList())) {
                                mShareDataManager.put("sp_home_tab_cache", "", 2);
                                logger.d("saved: clear");
                            } else if (res.getList().size() < 3 || res.getList().size() > 5) {
                                // A list of fewer than 3 or more than 5 tabs leaves the existing
                                // cache untouched. For example, 2 tabs are ignored, while 3, 4 or
                                // 5 are saved.
                                return;
                            } else {
                                // The raw response JSON is stored, so a later
                                // loadTabEntityFromCache parses exactly what the server sent.
                                mShareDataManager.put("sp_home_tab_cache", responseString, 2);
                                logger.d("saved: " + responseString);

                                // The image prefetch is posted to the main handler 1000 ms after
                                // the save.
                                AppMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Resets the success counter. With n tabs there are 2n + 1
                                        // loads (two icons per tab plus the background), so 4 tabs
                                        // reach 9 only if every load succeeds.
                                        mShareDataManager.put("sp_home_tab_source_load_complete_cache", 0, 2);
                                        for (int i = 0; i < res.getList().size(); i++) {
                                            ImageLoader.with(ContextManager.getContext()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).load(res.getList().get(i).getSelectedIcon()).asBitmap(new SingleConfig.BitmapListener() {
                                                @Override
                                                public void onSuccess(Drawable resource) {
                                                    // Read-then-write increment of the stored counter;
                                                    // failed loads leave it unchanged.
                                                    int anInt = mShareDataManager.getInt("sp_home_tab_source_load_complete_cache", 0, 2);
                                                    mShareDataManager.put("sp_home_tab_source_load_complete_cache", anInt + 1, 2);
                                                    Log.d("yetest", "onResourceReady: selected=== ");
                                                }

                                                @Override
                                                public void onFail() {
                                                    Log.d("yetest", "onLoadFailed: selected=== ");
                                                }
                                            });

                                            ImageLoader.with(ContextManager.getContext()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).load(res.getList().get(i).getUnSelectedIcon()).asBitmap(new SingleConfig.BitmapListener() {
                                                @Override
                                                public void onSuccess(Drawable resource) {
                                                    int anInt = mShareDataManager.getInt("sp_home_tab_source_load_complete_cache", 0, 2);
                                                    mShareDataManager.put("sp_home_tab_source_load_complete_cache", anInt + 1, 2);
                                                    Log.d("yetest", "onResourceReady: unselected === " + url);
                                                }

                                                @Override
                                                public void onFail() {
                                                    Log.d("yetest", "onLoadFailed: unselected=== " + url);
                                                }
                                            });
                                        }


                                        // The tab background is fetched once, after the per-tab
                                        // icons have been requested.
                                        ImageLoader.with(ContextManager.getContext()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).load(res.getTabBg()).asBitmap(new SingleConfig.BitmapListener() {
                                            @Override
                                            public void onSuccess(Drawable resource) {
                                                int anInt = mShareDataManager.getInt("sp_home_tab_source_load_complete_cache", 0, 2);
                                                mShareDataManager.put("sp_home_tab_source_load_complete_cache", anInt + 1, 2);
                                                Log.d("yetest", "onResourceReady: bg=== " + url);
                                            }

                                            @Override
                                            public void onFail() {
                                                Log.d("yetest", "onLoadFailed: bg=== " + url);
                                            }
                                        });
                                    }
                                }, 1000);


                            }
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                });
            }
        });
    }

}
