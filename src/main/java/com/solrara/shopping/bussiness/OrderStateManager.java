/*
 * Holds the state vocabularies shared by the order screens: enums that pair each named state with
 * the server's string code, plus the tab keys of the order list. Every enum stores one string and
 * returns it from both getValue and toString, so it can be compared against server fields or
 * concatenated directly. OrderRetrurnGoodsMoneyFactory compares incoming strings against these
 * values with equals. orderNum, orderId and productSumPrice are mutable statics whose values are
 * shared by everything that uses them.
 */
package com.solrara.shopping.bussiness;

public class OrderStateManager {
    /**
     * Shared mutable state for the current order; no method in this class reads or writes these
     * fields.
     */
    public static String orderNum;
    public static String orderId;
    public static double productSumPrice;

    //表示状态字符
    public enum StateValue{
        /**
         * Order states as integer strings from "0" to "14". getBtnStateCode parses AUDITED,
         * ASSIGNED, PICKING, SENDING, RECEIVERED and FINISH to int, so these values must stay
         * numeric.
         */
        UNPAY("0"),  //未支付
        CONFIRMED("1"), //已确认
        AUDITED("2"), //已审核
        ASSIGNED("3"),//已分配
        PICKING("4"),//拣货中
        SENDING("5"),//配送中
        RECEIVERED("6"),//已接收
        CANCELAPPLAY("7"),//取消申请
        CANCELED("8"), //已取消
        CLOSED("9"), //已关闭
        FINISH("10"),//已完成
        FUNEDGOODSAPPLAY("11"),//已退货申请
        FUNEDGOODSING("12"),//退货中
        FUNEDGOODSOK("13"),//已收到退货
        FUNEDMONEYAPPLY("14");//已退款申请

        /**
         * Set once by the constructor and never changed afterwards.
         */
        private String value;
        private StateValue(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }
    }
    //前端订单列表TAB状态字符
    public static final String ORDERALL="ALL";
    /**
     * Keys that identify the order list tabs; they are plain strings, not enum members.
     */
    public static final String WAITINGPAY="WaitingPay";
    public static final String WAITINGSEND="WaitingSend";
    public static final String WAITINGCONFIRM="WaitingConfirm";
    public static final String WAITINGJUDGE="WaitingJudge";
    //表示状态字符按钮显示名称
    public enum StateText{
        /**
         * Button captions shown to the user; the value is the display text itself.
         */
        GOPAYMENT("去付款"),
        CANCELORDERTEXT("取消订单"),
        APPARISEORDERTEXT("评价"),
        LOOKAPPRAISETEXT("查看评价"),
        DELETEORDERTEXT("删除订单"),
        CONFIRMRECEIVERTEXT("确认收货"),
        LOOKLOGICSTICSTEXT("查看物流"),
        APPLYREFUNDMONEYTEXT("申请退款"),
        APPLYREFUNDGOODSTEXT("退货"),
        CONTACTCUSTOMERTEXT("联系客服");

        private String value;
        private StateText(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }
    }

    //按钮状态
    public enum StateButonTag{
        /**
         * These values are the strings that operationResult compares against its state argument.
         * They must stay distinct, or a single tap would open more than one screen.
         */
        CANCELORDER("cancelorder"),   //取消订单
        PAYMENT("unpayment"),  //  未付款
        APPARISEORDER("appariseorder"),//  待评论
        LOOKAPPRAISE("lookappraise"),//     查看评价
        DELETEORDER("deleteorder"), //删除订单
        CONFIRMRECEIVER("confirmreceiver"), //确认收货
        LOOKLOGISTICS("looklogistics"), //查看物流
        APPLYREFUNDMONEY("applyrefundmoney"), //申请退款
        APPLYREFUNDGOODS("applyrefundgoods"),//申请退货
        CONTACTCUSTOMER("contactcustomer"),//联系客服
        APPLAYED("applayed"),
        APPROVED("approved"),
        REFUSED("refused"),
        REFUNDSUCESS("refundsucess"),
        CANCELRETURNMONEY("cancelreturnmoney"),//取消退款
        CANCELRETURNGOODS("cancelreturngoods"),//取消退货
        EDITEXPRESSINFO("editexpressinfo"),//修改快递单号
        RETURNEDDETAILGOODS("returndetailgoods"),//退货详情
        REFUNDMONEYDETAIL("refundmoneydetail");//退款详情


        private  String value;
        private StateButonTag(String stateValue){
            value=stateValue;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }
    }
    //订单详情已评论类型状态
    public enum OrderDetailAppraiseState
    {
        /**
         * Review state of a single order line, stored as the server's code.
         */
        WAITEAPPRAISEPRODUCT("1"),//待评价产品
        FINISHAPPRAISEPRODUCT("2");//完成评价产品

        private String value;
        private OrderDetailAppraiseState(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }

    }
    //订单详情状态
    public enum OrderDetailState
    {
        /**
         * getOperationCode maps "1", "2" and "3" explicitly; "-1" reaches its fallback, so it
         * yields the factory's CANCELLED value.
         */
        CANCELLED("-1"),
        NORMAL("1"),//正常
        REFUNDMONEY("2"),//退款
        RETURNGOODS("3");//退货

        private String value;
        private OrderDetailState(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }

    }
    //订单评论类型状态
    public enum OrderAppraiseState
    {
        /**
         * Review state of the whole order, where "2" means only part of it has been reviewed.
         */
        WAITEAPPRAISE("1"),//待评价
        PARTOFAPPRAISE("2"),//部分评价
        FINISHAPPRAISE("3");//完成评价

        private String value;
        private OrderAppraiseState(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }
    }
    //退款退货申请列表中退款申请状态
    public enum RefundFormState
    {
        /**
         * Refund-form codes read by getReturnMoneyCode; cancellation is "-1", below the normal
         * progression of "0" to "3".
         */
        CANCELLED("-1"),//取消
        APPLAYED("0"),//已申请
        APPROVED("1"),//已审核
        REFUSED("2"),//已拒绝
        REFUNEDMONEY("3");//已退款

        private String value;
        private RefundFormState(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }
    }
    //退款退货申请列表中退货申请状态
    public enum RefundGoodsFormState
    {
        /**
         * Return-goods form codes read by getReturnGooodsCode; the codes jump from "6" to "9" for
         * a refused form, and "-1" means cancelled.
         */
        CANCELLED("-1"),//取消
        APPLAYEDGOODS("0"),//已申请
        APPROVEDGOODS("1"),//已审核
        RETURNEDGOODS("2"),//填写物流单号与退款申请
        RECEIVERGOODS("3"),//待仓库验货
        STORAGEGOODS("4"),//已收货
        RETURNEDBACKGOODS("5"),//待退货
        RETURNEDMONEYGOODS("6"),//已退货
        REFUSEDGOODS("9");//已拒绝

        private String value;
        private RefundGoodsFormState(String stateString){
            value=stateString;
        }
        public String getValue(){
            return value;
        }
        @Override
        public String toString(){
            return value;
        }
    }
}
