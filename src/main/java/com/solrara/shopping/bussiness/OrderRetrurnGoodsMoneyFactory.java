/*
 * Static helpers for the refund and return-goods flow of an order. They turn order, refund-form
 * and return-form state codes from OrderStateManager into the short string codes used by the
 * buttons, and open the matching apply or detail screen through ShopAndOrderActivityProxy. They
 * also send cancel requests through ShopAndOrderHttpClient and report each result to a
 * caller-supplied callback. orderState, isApplyReturnGoods and CANCELLED are mutable statics, so
 * their values are shared by every caller in the process; of these, only operationResult writes
 * isApplyReturnGoods.
 */
package com.solrara.shopping.bussiness;

import android.content.Context;

import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;

/**
 * 用于提供订单退款，退货的一些网络请求以及回调
 * ***/
public class OrderRetrurnGoodsMoneyFactory {
    /**
     * Static and mutable, so a single value is shared process-wide; no method in this class reads
     * or writes it.
     */
    public static String orderState;
    /**
     * Codes that getOperationCode returns for an order line's detail state.
     */
    public static final String NORMAL="normal";//财务申请已经驳回，（退款后）
    public static final String HAVAEREFUNDMONEY="have_refund_money";//退款未发货
    public static final String HAVAEREFUNDGOODS="have_refund_goods";//退货

    /**
     * apply_money and apply_goods come from getBtnStateCode; the applayed, approve, refuse and
     * return_success codes come from getReturnMoneyCode and getReturnGooodsCode.
     */
    public static final String APPLYMONEY="apply_money";                                   //申请退款(未申请)
    public static final String APPLYGOODS="apply_goods";//申请退货(已申请)
    public static final String APPLYEDMONEY="applayed_money";//审核中退款(未发货审核中)
    public static final String APPLYEDGOODS="applyed_goods";//审核中退货
    public static final String APPROVEMONEY="approve_money";//审核结束退款(未发货审核结束)
    public static final String APPROVEGOODS="approve_goods";//审核结束退货
    public static final String REFUSEMONEY="refuse_money";//审核结束退款(未发货审核失败)
    public static final String REFUSEGOODS="refuse_goods";//审核结束退货
    public static final String RETURNSUCCESSMONEY="return_success_money";//订单关闭退款
    public static final String CANCELMONEY="cancel_money";//财务通过后取消退款申请

    /**
     * Further return-form codes produced by getReturnGooodsCode; a return form in state "6" maps
     * to RETURNSUCCESSMONEY above, not to a goods-specific code.
     */
    public static final String RETURNEDGOODS="returned_goods";//填写待收货
    public static final String RECEIVEDGOODS="received_goods";//待入库
    public static final String STORAGEGOODS="storage_goods";//已入库 待退款
    public static final String CANCELGOODS="cancel_money";//取消退货
    public static final String SENDBACKGOODS="sendback_goods";//退货投递退货快递
    public static final String CANCELEDGOODS="canceled_goods";//取消退货 (单品)
    public static final String CANCELEDMONEY="canceled_money";//取消退款(单品)

    public static final String REFUNDMONEYCODE="1";//退款状态
    public static final String RETURNGOODSCODE="2";//退货状态
    /**
     * Not final, so getOperationCode returns whatever this field holds at call time for any
     * unrecognised detail state.
     */
    public static String CANCELLED="cancelled";//取消申请

    //判断用于是否申请退货
    public static boolean isApplyReturnGoods=false;
    //取消退货结果回调
    public interface CancelReturnGoods{
        public void cacelResult(boolean isOk);
    }
    //取消退款或退货结果回调
    public interface CancelReturnMoney{
        public void cacelResult(boolean isOk, String msg);
    }
    //点击具体订单回调
    public interface OnReturnProductClick{
        public void onClick(Object[] strings);
    }

    /**
     * Maps a numeric order state to the apply button code. For example, 3 (ASSIGNED) gives
     * apply_money, 6 (RECEIVERED) gives apply_goods, and 0 (UNPAY) gives an empty string because
     * no branch matches.
     */
    public static String getBtnStateCode(int state){
        String codeState="";
        // The enum values are parsed with Integer.parseInt on every call, so StateValue strings
        // must stay integer text or this throws NumberFormatException.
        if (state == Integer.parseInt(OrderStateManager.StateValue.AUDITED.getValue())||
                state == Integer.parseInt(OrderStateManager.StateValue.ASSIGNED.getValue())||
                state == Integer.parseInt(OrderStateManager.StateValue.PICKING.getValue()))
        {
            codeState= APPLYMONEY;
        }
        else if (state == Integer.parseInt(OrderStateManager.StateValue.RECEIVERED.getValue())||
                state == Integer.parseInt(OrderStateManager.StateValue.SENDING.getValue())||
                state == Integer.parseInt(OrderStateManager.StateValue.FINISH.getValue()))
        {
            codeState= APPLYGOODS;
        }
        return codeState;
    }
    /**
     * Maps a refund-form state to its code: "0" gives applayed_money, "1" approve_money, "2"
     * refuse_money, "3" return_success_money and "-1" canceled_money; any other value gives an
     * empty string. state must not be null, because equals is called on it.
     */
    public static String getReturnMoneyCode(String state){
        String codeState="";
        if (state.equals(OrderStateManager.RefundFormState.APPLAYED.getValue())){
            codeState=APPLYEDMONEY;
        }else if (state.equals(OrderStateManager.RefundFormState.APPROVED.getValue())){
            codeState=APPROVEMONEY;

        }else if (state.equals(OrderStateManager.RefundFormState.REFUSED.getValue())){
            codeState=REFUSEMONEY;
        }
        else if (state.equals(OrderStateManager.RefundFormState.REFUNEDMONEY.getValue())){
            codeState=RETURNSUCCESSMONEY;
        }
        else if (state.equals(OrderStateManager.RefundFormState.CANCELLED.getValue())){
            codeState=CANCELEDMONEY;
        }
        return codeState;
    }
    /**
     * Maps a return-goods form state to its code: "0" to "5" and "9" each have a goods code, "6"
     * gives return_success_money and "-1" canceled_goods; any other value gives an empty string.
     * state must not be null.
     */
    public static String getReturnGooodsCode(String state){
        String codeState="";
        if (state.equals(OrderStateManager.RefundGoodsFormState.APPLAYEDGOODS.getValue())){
            codeState=APPLYEDGOODS;
        }else if (state.equals(OrderStateManager.RefundGoodsFormState.APPROVEDGOODS.getValue())){

            codeState=APPROVEGOODS;
        }else if (state.equals(OrderStateManager.RefundGoodsFormState.RETURNEDGOODS.getValue())){
            codeState=RETURNEDGOODS;

        }else if (state.equals(OrderStateManager.RefundGoodsFormState.RECEIVERGOODS.getValue())){
            codeState=RECEIVEDGOODS;
        }
        else if (state.equals(OrderStateManager.RefundGoodsFormState.STORAGEGOODS.getValue())){
            codeState=STORAGEGOODS;

        }else if (state.equals(OrderStateManager.RefundGoodsFormState.RETURNEDBACKGOODS.getValue())){
            codeState=SENDBACKGOODS;

        }else if (state.equals(OrderStateManager.RefundGoodsFormState.RETURNEDMONEYGOODS.getValue())){
            codeState=RETURNSUCCESSMONEY;

        }else if (state.equals(OrderStateManager.RefundGoodsFormState.REFUSEDGOODS.getValue())){
            codeState=REFUSEGOODS;
        }
        else if (state.equals(OrderStateManager.RefundGoodsFormState.CANCELLED.getValue())){
            codeState=CANCELEDGOODS;
        }
        return codeState;
    }
    /**
     * Maps an order line's detail state: "1" gives normal, "2" have_refund_money and "3"
     * have_refund_goods.
     */
    public static String getOperationCode(String orderDetailState){
        String state="";
        if (orderDetailState.equals(OrderStateManager.OrderDetailState.NORMAL.getValue())){
            state=NORMAL;
        }else if (orderDetailState.equals(OrderStateManager.OrderDetailState.REFUNDMONEY.getValue())){
            state=HAVAEREFUNDMONEY;
        }else if (orderDetailState.equals(OrderStateManager.OrderDetailState.RETURNGOODS.getValue())){
            state=HAVAEREFUNDGOODS;
        }else {
            state=CANCELLED;
        }
        return state;
    }
    //调用申请退货
    public static void startApplyReturnGoods(Context context,String orderNo,OrderDetailFilterVo orDetailFilter){
        ShopAndOrderActivityProxy.gotoApplyReturnGoodsActivity(context, orderNo, orDetailFilter );
    }
    //调用申请退款
    public static void startApplyReturnMoney(Context context,OrderFilterVo orderFilter,OrderDetailFilterVo orDetailFilter){
        ShopAndOrderActivityProxy.gotoApplyReturnMoneyActivity(context, orderFilter, orDetailFilter );
    }
    //调用退货详情
    public static void startReturnGoodsDetail(Context context,OrderFilterVo orderFilter,OrderDetailFilterVo orDetailFilter){
        ShopAndOrderActivityProxy.gotoReturnDetailGoodsActivity(context, orderFilter, orDetailFilter);
    }
    /**
     * Overload used when a refund record is already loaded, for example from the refund list,
     * rather than an order and its line.
     */
    public static void startReturnGoodsDetail(Context context,RefundGoodsDetailInfoVo refundAppInfo){
        ShopAndOrderActivityProxy.gotoReturnDetailGoodsActivity(context, refundAppInfo );
    }
    //调用退款详情
    public static void startReturnMoneyDetail(Context context,OrderFilterVo orderFilter,OrderDetailFilterVo orDetailFilter){
        ShopAndOrderActivityProxy.gotoReturnDetailMoneyActivity(context,orderFilter,orDetailFilter);
    }
    public static void startReturnMoneyDetail(Context context,Object reAppInfo){
        ShopAndOrderActivityProxy.gotoReturnDetailMoneyActivity(context,reAppInfo);
    }
    //取消退款申请
    public static void cancelReturnMoneyOrGoods(String refundId,final CancelReturnMoney cancelReturnGoods){
        ShopAndOrderHttpClient.cancelReturnMoneyOrGoods(refundId, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String json) {
               cancelReturnGoods.cacelResult(true,"");
            }
            @Override
            public void onFailure(int code, String errorMsg) {
                cancelReturnGoods.cacelResult(false,errorMsg);
            }
        }) ;
    }
    /**
     * Same request as cancelReturnMoneyOrGoods, but it takes the id from the record's return info.
     * If reAppInfo or its return info is null, it throws before any request is sent.
     */
    public static void cancelReturnMoneyOrGoodsList(RefundGoodsDetailInfoVo reAppInfo, final CancelReturnMoney cancelReturnMoney ){
        ShopAndOrderHttpClient.cancelReturnMoneyOrGoods(reAppInfo.getOrderReturnInfo().getId(), new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String json) {
                cancelReturnMoney.cacelResult(true,"");

            }
            @Override
            public void onFailure(int code, String errorMsg) {
                cancelReturnMoney.cacelResult(false,errorMsg);
            }
        }) ;
    }
    /*** 根据按钮状态进行各个页面调用
     * @param isReceived 是否已收货，申请退货时决定进入退货还是退款申请
     * **/
    public static void operationResult(Context context,String state,OrderFilterVo orderFilter,
            OrderDetailFilterVo orderDetailFilter,boolean isReceived){
        // The button tags compared below all have distinct values, so at most one branch runs. A
        // tag that matches none of them does nothing.
        if (state.equals(OrderStateManager.StateButonTag.APPLYREFUNDGOODS.getValue())) {

            // A received order goes to the return-goods application; an order not yet received can
            // only be refunded, so it goes to the refund application instead.
            if (isReceived)
            {

                startApplyReturnGoods(context, orderFilter.getOrderNo() ,orderDetailFilter) ;
            }
            else
            {
                // Set before the refund screen opens, so that screen can tell it was reached from
                // a return-goods button.
                isApplyReturnGoods =true;
                startApplyReturnMoney(context, orderFilter, orderDetailFilter) ;
            }

        }
        // The return detail screen gets the same order and line objects as the apply screens.
        if (state.equals(OrderStateManager.StateButonTag.RETURNEDDETAILGOODS.getValue())){
            startReturnGoodsDetail(context,orderFilter,orderDetailFilter);
        }
        if (state.equals(OrderStateManager.StateButonTag.APPLYREFUNDMONEY.getValue())){
            startApplyReturnMoney(context, orderFilter, orderDetailFilter) ;
        }
        // Any of the four refund progress tags opens the refund detail screen and clears the
        // return-goods flag.
        if (state.equals(OrderStateManager.StateButonTag.APPLAYED.getValue())||
              state.equals(OrderStateManager.StateButonTag.APPROVED.getValue())||
                state.equals(OrderStateManager.StateButonTag.REFUSED.getValue())||
                state.equals(OrderStateManager.StateButonTag.REFUNDSUCESS.getValue())){
            isApplyReturnGoods =false;
            startReturnMoneyDetail(context,orderFilter,orderDetailFilter);
        }

    }
}
