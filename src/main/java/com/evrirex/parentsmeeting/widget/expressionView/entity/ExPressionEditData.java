package com.evrirex.parentsmeeting.widget.expressionView.entity;

import java.util.List;

/**
 * 表情面板的数据来源：各业务提供自己的表情类别和表情。
 */
public abstract class ExPressionEditData {

    /**
     * @return 全部表情类别，按底部栏的顺序
     */
    public abstract List<ExpressionAllInfoEntity> getExpressionAllInfoList();
}
