/*
 * Loads one page of popular speakers over HTTP and passes it to an attached view. getList can show
 * a loading state, then asks HomeHttpManager for the page. On success it parses the reply with
 * GSON, keeps the reply's "public" block as page-view parameters, and pushes the entity's tracking
 * parameters into each list item before calling the view. The callbacks check the view field again
 * because a reply can arrive after onDetachView.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu.MostPopularSpeakerEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu.MostPopularSpeakerItem;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.mvp.MostPopularSpeakerContract;

import java.util.Map;

import org.json.JSONObject;

public class MostPopularSpeakerPresenter implements MostPopularSpeakerContract.IPopularPresenter {

    private final HomeHttpManager network;

    private MostPopularSpeakerContract.IPopularView view;
    /**
     * Page-view parameters from the "public" field of the latest successful reply; null until one
     * parses, and replaced by each later reply that parses.
     */
    private Map<String,Object> pvParam;

    public MostPopularSpeakerPresenter(Context context) {
        network = new HomeHttpManager(context);
    }


    @Override
    public void onAttachView(MostPopularSpeakerContract.IView view) {
        // The cast requires the view to implement IPopularView; any other IView throws
        // ClassCastException here.
        this.view = (MostPopularSpeakerContract.IPopularView) view;
    }

    @Override
    public void onDetachView() {
        this.view = null;
    }

    @Override
    public MostPopularSpeakerContract.IView getView() {
        return view;
    }

    @Override
    public Map<String, Object> getPvParam() {
        return pvParam;
    }

    @Override
    public void getList(Map map, int pageNumber, int pageSize, boolean loading, boolean isRefresh) {
        if (view == null) {
            return;
        }
        if (loading) {
            view.showLoading();
        }
        network.getMostPopularSpeakerList(map, pageNumber, pageSize, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The request is asynchronous, so the view may have been detached since getList
                // ran; the result is then dropped.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // Loading and refresh end before parsing, so they close even when the body yields
                // no entity.
                view.finishRefreshLoad();
                if (responseEntity != null) {
                    JSONObject json = (JSONObject) responseEntity.getJsonObject();
                    MostPopularSpeakerEntity entity = GSONUtil.GsonToBean(json.toString(), MostPopularSpeakerEntity.class);
                    String publicX = json.optString("public");
                    if (publicX != null) {
                        try {
                            // A parse exception is printed and swallowed, which leaves the
                            // previous pvParam in place.
                            pvParam = GSONUtil.GsonToMapsObj(publicX);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With no entity, the view gets no data callback; loading has already been
                    // hidden above.
                    if (entity != null) {
                        parseParams(entity);
                        view.OnDataSucc(entity, isRefresh);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showNetError(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Error reply: handled like a failure, but the message comes from the response
                // entity.
                super.onPmError(responseEntity);
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showNetError(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 数据收集需要注入的参数
     *
     * @param entity
     */
    private void parseParams(MostPopularSpeakerEntity entity) {
        // Skipped when the list is null or empty. For each item, the entity's public parameters
        // are merged into the item's public map, or set as that map when the item has none. That
        // public map is then merged into the click and show maps the same way.
        if (entity != null && XesEmptyUtils.isNotEmpty(entity.getList())) {
            for (int i = 0; i < entity.getList().size(); i++) {
                MostPopularSpeakerItem item = entity.getList().get(i);
                if (item.getPublicParameter() != null) {
                    // On shared keys putAll keeps the entity's values: item {a:1} with entity
                    // {a:2, b:3} becomes {a:2, b:3}.
                    item.getPublicParameter().putAll(entity.getPublicParameter());
                } else {
                    item.setPublicParameter(entity.getPublicParameter());
                }
                // This runs after the public merge, so the click and show parameters also carry
                // the entity-level keys.
                if (item.getClickParameter() != null) {
                    item.getClickParameter().putAll(item.getPublicParameter());
                } else {
                    item.setClickParameter(item.getPublicParameter());
                }
                if (item.getShowParameter() != null) {
                    item.getShowParameter().putAll(item.getPublicParameter());
                } else {
                    item.setShowParameter(item.getPublicParameter());
                }
            }
        }
    }


}
