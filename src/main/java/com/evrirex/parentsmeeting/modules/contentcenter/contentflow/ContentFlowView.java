package com.evrirex.parentsmeeting.modules.contentcenter.contentflow;

import com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow.ContentCardEntity;

import java.util.List;
import java.util.Map;

/**
 * Receives the fetchList result. Each request ends in exactly one of onLoadDataSucceed,
 * onDataEmpty or onLoadDataFailure. hideLoading runs on success only when the HUD was shown, but
 * it always runs on failure.
 */
public interface ContentFlowView {
    void showLoading();

    void hideLoading();

    /**
     * 请求数据失败 {@link com.evrirex.parentsmeeting.modules.contentcenter.contentflow.ContentFlowPresenter#fetchList}
     * 网络error回调的处理
     *
     * @param errorMsg  错误信息
     * @param cidSecond 第二层栏目id
     * @param more      是否为加载更多
     */
    void onLoadDataFailure(String errorMsg, int cidSecond, boolean more);

    /**
     * 请求数据成功 {@link com.evrirex.parentsmeeting.modules.contentcenter.contentflow.ContentFlowPresenter#fetchList}
     * 数据不为null
     *
     * @param datas     卡片数据
     * @param type      模板id
     * @param cidSecond 第二层栏目id
     * @param more      是否为加载更多
     * @param isBottom  是否是最后一页，true代表已经最后一页没有更多数据了
     * @param extraData 额外数据
     */
    void onLoadDataSucceed(List<ContentCardEntity> datas, int type, int cidSecond, boolean more, boolean isBottom, Map<String, Object> extraData);

    /**
     * 请求数据数据为空时{@link com.evrirex.parentsmeeting.modules.contentcenter.contentflow.ContentFlowPresenter#fetchList}
     *
     * @param noDataTitle 无数据时的提示文案
     * @param needLogin   是否需要登录
     * @param cidSecond   第二层栏目id
     * @param more        是否为加载更多
     */
    void onDataEmpty(String noDataTitle, boolean needLogin, int cidSecond, boolean more);
}
