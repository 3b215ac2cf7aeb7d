/*
 * Holds the current payment order, chosen channel and callback as static state shared across the
 * payment flow. Show builds a PayOrderEntity from its arguments and the logged-in user. It
 * Base64-encodes both amounts through CommonUntilImpl, stamps the local time, signs the order and
 * opens PayDialog. Close clears all three static fields.
 */
package com.weldeno.biz.control;

import com.weldeno.callback.UserPayCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.entity.BankInfoEntity;
import com.weldeno.entity.PayOrderEntity;
import com.weldeno.view.payment.PayDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：充值单控制器
 */

public class PayActionControl {

    public static PayOrderEntity pEntity = null; // 当前充值单

    public static BankInfoEntity bEntity = null; // 当前选择的支付渠道

    public static UserPayCallBack callBack; // 回调接口

    /**
     * 方法描述：显示支付框
     * 
     * @param OutPayNo 单号
     * @param ServerNo 区服
     * @param Money 充值RMB
     * @param PMoney 充值柚币
     * @param MoneyName 柚币名称
     * @param callBack 回调接口
     */
    public static void Show(String OutPayNo, String ServerNo, int Money, int PMoney,
                            String MoneyName, UserPayCallBack callBack) {
        pEntity = new PayOrderEntity();
        pEntity.OutPayNo = OutPayNo;
        pEntity.UserID = WELDENOInstace.uEntity.UserID;
        pEntity.ServerNo = ServerNo;
        // Amounts are stored as Base64 text of their decimal form, so 6 is encoded from the string
        // "6".
        pEntity.Money = CommonUntilImpl.EnBase64(String.valueOf(Money));
        pEntity.PMoney = CommonUntilImpl.EnBase64(String.valueOf(PMoney));
        pEntity.MName = MoneyName;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        pEntity.PayTime = sDateFormat.format(new Date());
        // GetNowSign is called only after every other field has been filled.
        pEntity.Sign = pEntity.GetNowSign();

        PayActivity();
        // The callback is stored after PayActivity returns, so it still holds the previous value,
        // or null, while the dialog is being created.
        PayActionControl.callBack = callBack;
    }

    /**
     * 方法描述：柚子币充值页面
     */
    private static void PayActivity() {
    	PayDialog pd = new PayDialog(WELDENOInstace.Context);
        // The dialog is also kept in WELDENOInstace.putil.
        WELDENOInstace.putil = pd;
        pd.showDialog();
    }

    /**
     * 方法描述：关闭相应的资料和页面
     */
    public static void Close() {
        pEntity = null;
        bEntity = null;
        callBack = null;
    }

}
