/*
 * Callback that receives the pay type the user chose, as an int.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget.pay;

/**
 * @Description: 选择支付类型
 */

public interface OnPayTypeSelect {

    void onSelect(int payType);

}
