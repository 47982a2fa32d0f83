/*
 * Stand-in for the app's own backend (which can't be had): the order-side endpoints (order
 * confirmation and creation, order lists, detail, cancel, payment status, receipt, delete,
 * logistics, appraisals, refunds and returns, return shipments, express companies, delivery
 * addresses, regions), with their state seeded from stubs/server/data/orders.json.
 */
package com.solrara.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the order, refund, address, region, express and appraisal routes and keeps their
 * state. Tests reach the state through {@link #of(StubServer)}.
 */
public class OrderRoutes {
    /** Page size of the refund/return lists (the app pages by 15 and sends no size). */
    private static final int RETURN_PAGE_SIZE = 15;
    /** Expired answer of the two lists that read the raw body (OrderFactory, refund fragments). */
    private static final JsonObject EXPIRED_ALL = StubServer.obj("isSuccess", false, "status", -103);

    private static final Map<StubServer, OrderRoutes> INSTANCES = new IdentityHashMap<StubServer, OrderRoutes>();

    private final StubServer server;
    private OrderData data;

    private OrderRoutes(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer server) {
        final OrderRoutes routes = new OrderRoutes(server);
        synchronized (INSTANCES) {
            INSTANCES.put(server, routes);
        }
        routes.addRoutes();
        server.onReset(new Runnable() {
            @Override
            public void run() {
                routes.load();
            }
        });
    }

    /** The order routes (and their state) of a server. */
    public static OrderRoutes of(StubServer server) {
        synchronized (INSTANCES) {
            return INSTANCES.get(server);
        }
    }

    private void load() {
        data = server.readData("orders.json", OrderData.class);
        long now = System.currentTimeMillis();
        for (OrderData.Order order : data.orders) {
            if (order.createdMinutesAgo != null) {
                order.createDate = format(new Date(now - order.createdMinutesAgo * 60000L));
                order.createdMinutesAgo = null;
            }
            if (order.lastModifiedDate == null) {
                order.lastModifiedDate = order.createDate;
            }
        }
        for (OrderData.Appraisal a : data.appraisals) {
            addProductComment(a);
        }
    }

    /** An appraisal also shows among its product's comments. */
    private void addProductComment(OrderData.Appraisal a) {
        Seed.Product product = server.productOfSku(a.barcode);
        if (product == null) {
            return;
        }
        for (Seed.Comment c : server.seed().comments) {
            if (a.id.equals(c.id)) {
                return;
            }
        }
        Seed.Comment comment = new Seed.Comment();
        comment.id = a.id;
        comment.product = product.code;
        comment.user = a.userId;
        comment.info = a.info;
        comment.score = a.score;
        comment.createTime = a.createTime;
        server.seed().comments.add(comment);
    }

    // ---------------------------------------------------------------- state readers (tests)

    /** The order data as it stands (live records). */
    public OrderData data() {
        synchronized (server) {
            return data;
        }
    }

    /** The orders of a user, newest first, deleted ones included. */
    public List<OrderData.Order> orders(String userId) {
        synchronized (server) {
            closeTimedOut();
            List<OrderData.Order> list = new ArrayList<OrderData.Order>();
            for (OrderData.Order order : data.orders) {
                if (order.userId.equals(userId)) {
                    list.add(order);
                }
            }
            sortNewestFirst(list);
            return list;
        }
    }

    /** An order by its id or its order number, or null. */
    public OrderData.Order order(String idOrNumber) {
        synchronized (server) {
            closeTimedOut();
            for (OrderData.Order order : data.orders) {
                if (order.id.equals(idOrNumber) || order.orderNo.equals(idOrNumber)) {
                    return order;
                }
            }
            return null;
        }
    }

    /** Status of an order by id or number (0 unpaid … 10 finished), or -1 when there is none. */
    public int orderStatus(String idOrNumber) {
        OrderData.Order order = order(idOrNumber);
        return order == null ? -1 : order.status;
    }

    /** The delivery addresses of a user, the default one first. */
    public List<OrderData.Address> addresses(String userId) {
        synchronized (server) {
            return addressesOf(userId);
        }
    }

    /** The refunds (type "1") and returns (type "2") of a user, newest first. */
    public List<OrderData.Refund> refunds(String userId) {
        synchronized (server) {
            List<OrderData.Refund> list = new ArrayList<OrderData.Refund>();
            for (OrderData.Refund refund : data.refunds) {
                if (refund.userId.equals(userId)) {
                    list.add(refund);
                }
            }
            Collections.reverse(list);
            return list;
        }
    }

    /** A refund or return by id, or null. */
    public OrderData.Refund refund(String id) {
        synchronized (server) {
            return refundById(id);
        }
    }

    /** The appraisals of an order (by id or number). */
    public List<OrderData.Appraisal> appraisals(String orderIdOrNumber) {
        synchronized (server) {
            OrderData.Order order = order(orderIdOrNumber);
            List<OrderData.Appraisal> list = new ArrayList<OrderData.Appraisal>();
            for (OrderData.Appraisal a : data.appraisals) {
                if (order != null && a.orderId.equals(order.id)) {
                    list.add(a);
                }
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        server.onMB("Order", "RegionFilter", req -> regions());
        server.onMy("Vouchers", "getUserOrderInfo", this::userOrderInfo);
        server.on("Order", "OrderCreate", StubServer.EXPIRED_MY, this::createOrder);
        server.onMB("Order", "OrderPayStatus", this::payStatus);
        server.on("Order", "OrderCommonFilter", EXPIRED_ALL, this::orderList);
        server.onMB("Order", "OrderFilter", this::orderDetail);
        server.onMB("Order", "OrderCancel", this::cancelOrder);
        server.onMB("Order", "OrderConfirm", this::confirmOrder);
        server.onMy("Order", "OrderDelete", this::deleteOrder);
        server.onMB("Order", "InvoiceFilterByOrderId", this::logistics);
        server.onMB("Order", "CommentListFilter", this::appraisalList);
        server.onMB("Order", "CommentCreateList", this::createAppraisals);
        server.onMB("Order", "getOrderReturnReasonList", req -> StubServer.mbList(
                "2".equals(req.param("type")) ? data.returnReasons : data.refundReasons));
        server.onMB("Order", "OrderReturnCreate", this::createRefund);
        server.on("Order", "OrderReturnFilterList", EXPIRED_ALL, this::refundList);
        server.onMB("Order", "OrderReturnFilter", this::refundDetail);
        server.onMB("Order", "OrderReturnCancel", this::cancelRefund);
        server.onMB("WXSC_Order", "ExpressFilter", req -> {
            JsonArray list = new JsonArray();
            for (OrderData.Express e : data.expressCompanies) {
                list.add(StubServer.obj("id", e.id, "name", e.name, "remark", e.remark));
            }
            return mbArray(list);
        });
        server.onMB("WXSC_Order", "ReturnRetailCreate", this::createShipment);
        server.onMB("Order", "ReceiverFilter", req -> {
            JsonArray list = new JsonArray();
            for (OrderData.Address a : addressesOf(req.user().id)) {
                list.add(addressJson(a));
            }
            return mbArray(list);
        });
        server.onMB("Order", "ReceiverCreate", req -> saveAddress(req, null));
        server.onMB("Order", "ReceiverUpdate", req -> {
            OrderData.Address address = addressOf(req.user().id, req.param("ID"));
            return address == null ? StubServer.mbFail("收货地址不存在") : saveAddress(req, address);
        });
        server.onMB("Order", "ReceiverDelete", this::deleteAddress);
    }

    // ---------------------------------------------------------------- regions and addresses

    private JsonObject regions() {
        JsonArray list = new JsonArray();
        for (OrderData.Region r : data.regions) {
            list.add(StubServer.obj("id", r.id, "parenT_ID", r.parentId, "regioN_LEVEL", r.level,
                    "regioN_NAME", r.name));
        }
        return mbArray(list);
    }

    /** A user's addresses, the default one first (the order screen takes the first). */
    private List<OrderData.Address> addressesOf(String userId) {
        List<OrderData.Address> list = new ArrayList<OrderData.Address>();
        for (OrderData.Address a : data.addresses) {
            if (a.userId.equals(userId)) {
                if ("1".equals(a.isDefault)) {
                    list.add(0, a);
                } else {
                    list.add(a);
                }
            }
        }
        return list;
    }

    private OrderData.Address addressOf(String userId, String id) {
        for (OrderData.Address a : data.addresses) {
            if (a.userId.equals(userId) && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject addressJson(OrderData.Address a) {
        return StubServer.obj("ID", a.id, "NAME", a.name, "MOBILENO", a.mobile, "COUNTRY", a.country,
                "PROVINCE", a.province, "CITY", a.city, "COUNTY", a.county, "ADDRESS", a.address,
                "POST_CODE", a.postCode, "ISDEFAULT", a.isDefault,
                "ACCOUNT_ORIGINAL_CODE", a.accountOriginalCode, "SHOP_CODE", a.shopCode);
    }

    /** ReceiverCreate (address null) and ReceiverUpdate. */
    private JsonObject saveAddress(Request req, OrderData.Address address) {
        Seed.User user = req.user();
        String name = req.param("NAME", "").trim();
        String mobile = req.param("MOBILENO", "").trim();
        String detail = req.param("ADDRESS", "").trim();
        if (name.isEmpty()) {
            return StubServer.mbFail("请填写收货人姓名");
        }
        if (mobile.isEmpty()) {
            return StubServer.mbFail("请填写手机号码");
        }
        if (req.param("PROVINCE", "").isEmpty() || detail.isEmpty()) {
            return StubServer.mbFail("请填写收货地址");
        }
        List<OrderData.Address> own = addressesOf(user.id);
        if (address == null) {
            address = new OrderData.Address();
            address.id = String.valueOf(server.nextId());
            address.userId = user.id;
            address.accountOriginalCode = "";
            address.shopCode = "";
            data.addresses.add(address);
        }
        address.name = name;
        address.mobile = mobile;
        address.country = req.param("COUNTRY", "");
        address.province = req.param("PROVINCE", "");
        address.city = req.param("CITY", "");
        address.county = req.param("COUNTY", "");
        address.address = detail;
        address.postCode = req.param("POST_CODE", "");
        address.createUser = req.param("CREATE_USER", user.nickName);
        boolean makeDefault = "1".equals(req.param("ISDEFAULT")) || own.isEmpty()
                || (own.size() == 1 && own.get(0) == address);
        if (makeDefault) {
            for (OrderData.Address a : own) {
                a.isDefault = "0";
            }
            address.isDefault = "1";
        } else {
            address.isDefault = "0";
            ensureDefault(user.id);
        }
        return StubServer.mbOk();
    }

    private JsonObject deleteAddress(Request req) {
        Seed.User user = req.user();
        OrderData.Address address = addressOf(user.id, req.param("ID"));
        if (address == null) {
            return StubServer.mbFail("收货地址不存在");
        }
        data.addresses.remove(address);
        ensureDefault(user.id);
        return StubServer.mbOk();
    }

    /** Keeps one default address while the user has any. */
    private void ensureDefault(String userId) {
        List<OrderData.Address> own = addressesOf(userId);
        if (!own.isEmpty() && !"1".equals(own.get(0).isDefault)) {
            own.get(0).isDefault = "1";
        }
    }

    // ---------------------------------------------------------------- confirmation and creation

    /** getUserOrderInfo: the addresses and freight rule for the chosen bag lines. */
    private JsonObject userOrderInfo(Request req) {
        Seed.User user = req.user();
        for (JsonElement e : req.jsonArray("cartList")) {
            String barcode = str(e, "barcode");
            if (server.sku(barcode) == null) {
                return StubServer.myFail(0, "商品不存在");
            }
        }
        JsonArray addresses = new JsonArray();
        for (OrderData.Address a : addressesOf(user.id)) {
            addresses.add(addressJson(a));
        }
        JsonArray feeCheck = new JsonArray();
        feeCheck.add(StubServer.obj("value", data.settings.freeFreightFrom));
        JsonArray param = new JsonArray();
        param.add(StubServer.obj("paraM_VALUE", data.settings.freight));
        return StubServer.my(StubServer.obj("ReceiverFilter", addresses, "CanUseVochersList", new JsonArray(),
                "FeeCheck", feeCheck, "Integral", "0", "BSParamFilter", param));
    }

    /** OrderCreate: an unpaid order of the chosen bag lines; the lines leave the bag. */
    private JsonObject createOrder(Request req) {
        Seed.User user = req.user();
        JsonArray cart = req.jsonArray("cartList");
        if (cart.size() == 0) {
            return StubServer.mbFail("请选择要购买的商品");
        }
        if (req.param("receiver", "").isEmpty() || req.param("address", "").isEmpty()) {
            return StubServer.mbFail("请编辑收货地址");
        }
        OrderData.Order order = new OrderData.Order();
        List<Seed.CartLine> bagLines = new ArrayList<Seed.CartLine>();
        for (JsonElement e : cart) {
            String barcode = str(e, "barcode");
            int qty = (int) num(str(e, "num"));
            Seed.Sku sku = server.sku(barcode);
            Seed.Product product = server.productOfSku(barcode);
            if (sku == null || product == null) {
                return StubServer.mbFail("商品不存在");
            }
            if (!"2".equals(product.status)) {
                return StubServer.mbFail(product.name + " 已下架");
            }
            if (qty <= 0 || qty > sku.stock) {
                return StubServer.mbFail(product.name + " 库存不足");
            }
            OrderData.Line line = new OrderData.Line();
            line.barcode = barcode;
            line.qty = qty;
            line.price = num(server.skuPrice(barcode));
            order.lines.add(line);
            Seed.CartLine bagLine = bagLine(user.id, str(e, "cartId"), barcode);
            if (bagLine != null) {
                bagLines.add(bagLine);
            }
        }
        order.id = String.valueOf(server.nextId());
        order.orderNo = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.id;
        order.userId = user.id;
        order.status = 0;
        order.createDate = format(new Date());
        order.lastModifiedDate = order.createDate;
        order.memo = req.param("memo", "");
        order.invoiceTitle = req.param("invoicE_TITLE", "");
        order.sendRequire = req.param("senD_REQUIRE", "");
        order.receiver = req.param("receiver", "");
        order.phone = req.param("teL_PHONE", "");
        order.country = req.param("country", "");
        order.province = req.param("province", "");
        order.city = req.param("city", "");
        order.county = req.param("county", "");
        order.address = req.param("address", "");
        order.postCode = req.param("posT_CODE", "");
        JsonArray payments = req.jsonArray("paymentAry");
        order.payType = payments.size() > 0 ? str(payments.get(0), "paY_TYPE") : "ZFB";
        for (OrderData.Line line : order.lines) {
            line.id = String.valueOf(server.nextId());
            server.sku(line.barcode).stock -= line.qty;
        }
        double payable = goodsAmount(order) - discount(order);
        order.fee = payable >= num(data.settings.freeFreightFrom) ? 0 : num(data.settings.freight);
        data.orders.add(order);
        server.removeCartLines(bagLines);
        return StubServer.obj("isSuccess", true, "orderId", order.id, "message", order.orderNo,
                "waitingPayAmount", totalPrice(order));
    }

    /** The bag line an order line was chosen from: by cart id, else by barcode. */
    private Seed.CartLine bagLine(String userId, String cartId, String barcode) {
        List<Seed.CartLine> lines = server.cartLines(userId);
        for (Seed.CartLine line : lines) {
            if (String.valueOf(line.id).equals(cartId)) {
                return line;
            }
        }
        for (Seed.CartLine line : lines) {
            if (line.barcode.equals(barcode)) {
                return line;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- order state changes

    /** OrderPayStatus: after a successful payment the order is paid and waits to be shipped. */
    private JsonObject payStatus(Request req) {
        closeTimedOut();
        OrderData.Order order = orderById(req.param("orderId"));
        if (order == null) {
            return StubServer.mbFail("订单不存在");
        }
        if (order.status != 0) {
            return "1".equals(order.payStatus) ? StubServer.mbOk() : StubServer.mbFail("订单已关闭");
        }
        order.status = 1;
        order.payStatus = "1";
        order.payDate = format(new Date());
        order.lastModifiedDate = order.payDate;
        return StubServer.mbOk();
    }

    private JsonObject cancelOrder(Request req) {
        OrderData.Order order = ownOrder(req);
        if (order == null) {
            return StubServer.mbFail("订单不存在");
        }
        if (order.status != 0) {
            return StubServer.mbFail("订单当前状态不能取消");
        }
        order.status = 8;
        order.lastModifiedDate = format(new Date());
        restock(order);
        return StubServer.mbOk();
    }

    private JsonObject confirmOrder(Request req) {
        OrderData.Order order = ownOrder(req);
        if (order == null) {
            return StubServer.mbFail("订单不存在");
        }
        if (order.status != 5) {
            return StubServer.mbFail("订单当前状态不能确认收货");
        }
        order.status = 6;
        order.judgeStatus = "1";
        order.lastModifiedDate = format(new Date());
        return StubServer.mb(new JsonObject());
    }

    /** OrderDelete: isDelete 1 hides finished, cancelled or closed orders; 0 brings them back. */
    private JsonObject deleteOrder(Request req) {
        Seed.User user = req.user();
        closeTimedOut();
        boolean delete = !"0".equals(req.param("isDelete"));
        List<OrderData.Order> targets = new ArrayList<OrderData.Order>();
        for (String id : req.param("orderIds", "").split(",")) {
            OrderData.Order order = orderById(id.trim());
            if (order == null || !order.userId.equals(user.id)) {
                return StubServer.myFail(0, "订单不存在");
            }
            if (order.status != 6 && order.status != 8 && order.status != 9 && order.status != 10) {
                return StubServer.myFail(0, "订单当前状态不能删除");
            }
            targets.add(order);
        }
        for (OrderData.Order order : targets) {
            order.deleted = delete;
        }
        return StubServer.my("");
    }

    /**
     * Closes the unpaid orders whose payment time (the config's ORDER_TIME_OUT minutes) ran out
     * and puts their goods back.
     */
    private void closeTimedOut() {
        long now = System.currentTimeMillis();
        long timeOut = (long) num(CoreRoutes.str(CoreRoutes.config(server), "ORDER_TIME_OUT")) * 60000L;
        for (OrderData.Order order : data.orders) {
            if (order.status == 0) {
                long created = parse(order.createDate);
                if (created > 0 && now - created >= timeOut) {
                    order.status = 9;
                    order.lastModifiedDate = format(new Date(created + timeOut));
                    restock(order);
                }
            }
        }
    }

    private void restock(OrderData.Order order) {
        for (OrderData.Line line : order.lines) {
            Seed.Sku sku = server.sku(line.barcode);
            if (sku != null) {
                sku.stock += line.qty;
            }
        }
    }

    // ---------------------------------------------------------------- lists, detail, logistics

    /** OrderCommonFilter: one page (PageIndex from 0, PageSize) of a tab's orders. */
    private JsonObject orderList(Request req) {
        Seed.User user = req.user();
        closeTimedOut();
        String tab = req.param("status", "ALL");
        List<OrderData.Order> matching = new ArrayList<OrderData.Order>();
        for (OrderData.Order order : data.orders) {
            if (order.userId.equals(user.id) && !order.deleted && inTab(order, tab)) {
                matching.add(order);
            }
        }
        sortNewestFirst(matching);
        int size = Math.max(1, req.intParam("PageSize", 15));
        int from = Math.max(0, req.intParam("PageIndex", 0)) * size;
        JsonArray results = new JsonArray();
        for (int i = from; i < matching.size() && i < from + size; i++) {
            results.add(orderJson(matching.get(i)));
        }
        return StubServer.obj("isSuccess", true, "total", matching.size(), "results", results);
    }

    private static boolean inTab(OrderData.Order order, String tab) {
        if ("WaitingPay".equals(tab)) {
            return order.status == 0;
        }
        if ("WaitingSend".equals(tab)) {
            return order.status >= 1 && order.status <= 4;
        }
        if ("WaitingConfirm".equals(tab)) {
            return order.status == 5;
        }
        if ("WaitingJudge".equals(tab)) {
            return (order.status == 6 || order.status == 10) && !"3".equals(order.judgeStatus);
        }
        return true;
    }

    private JsonObject orderDetail(Request req) {
        closeTimedOut();
        OrderData.Order order = ownOrder(req);
        if (order == null || order.deleted) {
            return StubServer.mbFail("订单不存在");
        }
        return StubServer.mb(orderJson(order));
    }

    /** InvoiceFilterByOrderId: the parcels of an order with their logistic steps. */
    private JsonObject logistics(Request req) {
        OrderData.Order order = ownOrder(req);
        if (order == null) {
            return StubServer.mbFail("订单不存在");
        }
        JsonArray parcels = new JsonArray();
        for (OrderData.Parcel parcel : order.parcels) {
            JsonObject info = StubServer.obj("id", parcel.id, "ordeR_ID", order.id, "code", parcel.id,
                    "expresS_ID", parcel.expressId, "express_listno", parcel.expressNo,
                    "express_name", parcel.expressName, "express_img", server.imageUrl(parcel.expressImg),
                    "status", order.status >= 6 ? 2 : 1, "creatE_DATE", parcel.date);
            JsonArray steps = new JsonArray();
            for (OrderData.Step step : parcel.steps) {
                steps.add(StubServer.obj("doC_ID", parcel.id, "context", step.context, "time", step.time));
            }
            JsonArray products = new JsonArray();
            for (OrderData.Line line : order.lines) {
                if (!parcel.barcodes.isEmpty() && !parcel.barcodes.contains(line.barcode)) {
                    continue;
                }
                JsonObject p = productInfo(line.barcode, line.price);
                products.add(StubServer.obj("id", line.id, "invoicE_ID", parcel.id, "num", String.valueOf(line.qty),
                        "prod_num", line.barcode, "spec_price", money(line.price),
                        "product_url", p.get("coloR_FILE_PATH"), "sale_attr1_value", p.get("coloR_NAME"),
                        "product_name", p.get("proD_NAME"), "product_sys_code", p.get("proD_CLS_NUM"),
                        "barcode_sys_code", line.barcode));
            }
            parcels.add(StubServer.obj("invoiceInfo", info, "operationInfoList", steps, "invoiceProdInfoList", products));
        }
        return mbArray(parcels);
    }

    /** An OrderFilterVo. */
    private JsonObject orderJson(OrderData.Order order) {
        JsonObject o = new JsonObject();
        int qty = 0;
        JsonArray details = new JsonArray();
        for (OrderData.Line line : order.lines) {
            qty += line.qty;
            JsonObject info = StubServer.obj("id", line.id, "ordeR_ID", order.id,
                    "proD_ID", skuId(line.barcode), "qty", line.qty, "originaL_QTY", line.qty,
                    "uniT_PRICE", line.price, "acT_PRICE", line.price, "diS_AMOUNT", 0,
                    "amount", line.price * line.qty, "state", line.state, "statename", lineStateName(line.state),
                    "reapP_ID", line.refundId == null ? "" : line.refundId, "judgE_STATUS", line.judgeStatus,
                    "collocatioN_ID", "0", "sharE_SELLER_ID", "");
            details.add(StubServer.obj("detailInfo", info,
                    "proudctList", StubServer.obj("productInfo", productInfo(line.barcode, line.price))));
        }
        double total = totalPrice(order);
        boolean paid = "1".equals(order.payStatus);
        JsonArray payments = new JsonArray();
        payments.add(StubServer.obj("id", "P" + order.id, "order_id", order.id, "payment", "ON_LINE",
                "paY_STATE", order.payStatus, "paY_STATE_NAME", paid ? "已支付" : "未支付",
                "pay_type", order.payType, "pay_price", total, "create_time", paid ? order.payDate : order.createDate,
                "status", order.payStatus, "remark", ""));
        JsonArray refunds = new JsonArray();
        JsonArray returns = new JsonArray();
        for (OrderData.Refund refund : data.refunds) {
            if (refund.orderId.equals(order.id)) {
                if ("1".equals(refund.type)) {
                    refunds.add(StubServer.obj("id", refund.id, "status", refund.state));
                } else {
                    returns.add(returnInfo(refund, order));
                }
            }
        }
        o.addProperty("id", order.id);
        o.addProperty("orderno", order.orderNo);
        o.addProperty("userId", order.userId);
        o.addProperty("qty", qty);
        o.addProperty("amount", goodsAmount(order));
        o.addProperty("orderTotalPrice", total);
        o.addProperty("fee", order.fee);
        o.addProperty("diS_AMOUNT", discount(order));
        o.addProperty("paY_FEE", paid ? total : 0);
        o.addProperty("bonus", "0");
        o.addProperty("memo", order.memo);
        o.addProperty("type", "5");
        o.addProperty("source", "android");
        o.addProperty("receiver", order.receiver);
        o.addProperty("teL_PHONE", order.phone);
        o.addProperty("country", order.country);
        o.addProperty("province", order.province);
        o.addProperty("city", order.city);
        o.addProperty("county", order.county);
        o.addProperty("street", "");
        o.addProperty("address", order.address);
        o.addProperty("posT_CODE", order.postCode);
        o.addProperty("senD_REQUIRE", order.sendRequire);
        o.addProperty("invoicE_TITLE", order.invoiceTitle);
        o.addProperty("status", order.status);
        o.addProperty("statusName", statusName(order.status));
        o.addProperty("remark", "");
        o.addProperty("creatE_DATE", order.createDate);
        o.addProperty("LAST_MODIFIED_DATE", order.lastModifiedDate);
        o.addProperty("creatE_USER", order.userId);
        o.addProperty("judgeStatus", order.judgeStatus);
        o.addProperty("accounT_ORIGINAL_CODE", "");
        o.addProperty("shoP_CODE", "");
        o.add("detailList", details);
        o.add("paymentList", payments);
        o.add("operationInfoList", new JsonArray());
        o.add("refundAppInfoList", refunds);
        o.add("returnInfoList", returns);
        o.add("promList", new JsonArray());
        return o;
    }

    /** The product fields an order line shows (an OrderProductInfoVo). */
    private JsonObject productInfo(String barcode, double price) {
        Seed.Product p = server.productOfSku(barcode);
        Seed.Sku s = server.sku(barcode);
        JsonObject o = StubServer.obj("proD_NUM", barcode, "salE_PRICE", price, "price", price);
        if (p == null || s == null) {
            return o;
        }
        Seed.Color color = null;
        for (Seed.Color c : p.colors) {
            if (c.id.equals(s.color) || c.code.equals(s.color)) {
                color = c;
            }
        }
        Seed.Size size = null;
        for (Seed.Size z : p.sizes) {
            if (z.id.equals(s.size) || z.code.equals(s.size)) {
                size = z;
            }
        }
        String image = color != null && color.image != null ? color.image
                : p.pictures.isEmpty() ? null : p.pictures.get(0);
        o.addProperty("id", s.id);
        o.addProperty("lM_PROD_CLS_ID", p.id);
        o.addProperty("proD_CLS_NUM", p.code);
        o.addProperty("inneR_CODE", p.code);
        o.addProperty("proD_NAME", p.name);
        o.addProperty("coloR_ID", color == null ? "" : color.id);
        o.addProperty("coloR_CODE", color == null ? "" : color.code);
        o.addProperty("coloR_NAME", color == null ? "" : color.name);
        o.addProperty("coloR_FILE_PATH", server.imageUrl(image));
        o.addProperty("speC_ID", size == null ? "" : size.id);
        o.addProperty("speC_CODE", size == null ? "" : size.code);
        o.addProperty("speC_NAME", size == null ? "" : size.name);
        o.addProperty("status", p.status);
        o.addProperty("lisT_QTY", String.valueOf(s.stock));
        o.addProperty("branD_ID", p.brandId);
        o.addProperty("brand_name", p.brand);
        o.addProperty("activity_icon", "");
        o.addProperty("activity_rule", "");
        return o;
    }

    // ---------------------------------------------------------------- appraisals

    private JsonObject appraisalList(Request req) {
        OrderData.Order order = ownOrder(req);
        if (order == null) {
            return StubServer.mbFail("订单不存在");
        }
        JsonArray list = new JsonArray();
        for (OrderData.Appraisal a : data.appraisals) {
            if (a.orderId.equals(order.id)) {
                list.add(appraisalJson(a));
            }
        }
        return mbArray(list);
    }

    private JsonObject appraisalJson(OrderData.Appraisal a) {
        Seed.User author = server.user(a.userId);
        String nick = author == null ? "" : author.nickName;
        String head = author == null ? "" : server.imageUrl(author.photo);
        return StubServer.obj("id", a.id, "user_id", a.userId, "nick_name", nick, "head_img", head,
                "info", a.info, "userName", nick, "type", a.sourceType, "score", a.score,
                "create_time", a.createTime, "temp_id", a.barcode, "sourcE_TYPE", a.sourceType,
                "ordeR_DETAIL_ID", a.lineId, "order_id", a.orderId);
    }

    /**
     * CommentCreateList: appraises order lines (temp_id = the line's barcode); each appraisal also
     * becomes a comment of the product. An order whose lines are all appraised is finished.
     */
    private JsonObject createAppraisals(Request req) {
        Seed.User user = req.user();
        JsonArray list = req.jsonArray("commentCreateList");
        if (list.size() == 0) {
            return StubServer.mbFail("请填写评价内容");
        }
        List<Object[]> accepted = new ArrayList<Object[]>();
        for (JsonElement e : list) {
            OrderData.Order order = orderById(str(e, "orderId"));
            if (order == null || !order.userId.equals(user.id)) {
                return StubServer.mbFail("订单不存在");
            }
            if (order.status != 6 && order.status != 10) {
                return StubServer.mbFail("订单当前状态不能评价");
            }
            OrderData.Line line = lineOf(order, str(e, "temp_id"));
            if (line == null) {
                return StubServer.mbFail("商品不在订单中");
            }
            if (!"1".equals(line.judgeStatus) || !"1".equals(line.state)) {
                return StubServer.mbFail("该商品不能评价");
            }
            int score = (int) num(str(e, "score"));
            if (score < 1 || score > 5) {
                return StubServer.mbFail("请为商品评分");
            }
            accepted.add(new Object[] {order, line, e});
        }
        String now = format(new Date());
        for (Object[] item : accepted) {
            OrderData.Order order = (OrderData.Order) item[0];
            OrderData.Line line = (OrderData.Line) item[1];
            JsonElement e = (JsonElement) item[2];
            OrderData.Appraisal a = new OrderData.Appraisal();
            a.id = String.valueOf(server.nextId());
            a.userId = user.id;
            a.orderId = order.id;
            a.lineId = line.id;
            a.barcode = line.barcode;
            a.info = str(e, "info");
            a.score = String.valueOf((int) num(str(e, "score")));
            a.sourceType = str(e, "type");
            a.createTime = now;
            data.appraisals.add(a);
            line.judgeStatus = "2";
            addProductComment(a);
            updateJudgeStatus(order);
        }
        return StubServer.mbOk();
    }

    private static void updateJudgeStatus(OrderData.Order order) {
        int open = 0;
        int done = 0;
        for (OrderData.Line line : order.lines) {
            if ("2".equals(line.judgeStatus)) {
                done++;
            } else if ("1".equals(line.state)) {
                open++;
            }
        }
        order.judgeStatus = open == 0 ? "3" : done > 0 ? "2" : "1";
        if (open == 0 && order.status == 6) {
            order.status = 10;
        }
    }

    // ---------------------------------------------------------------- refunds and returns

    /** OrderReturnCreate: a refund (type 1, before shipping) or return (type 2) of one line. */
    private JsonObject createRefund(Request req) {
        Seed.User user = req.user();
        String type = "2".equals(req.param("type")) ? "2" : "1";
        OrderData.Order order = null;
        for (OrderData.Order o : data.orders) {
            if (o.userId.equals(user.id) && o.orderNo.equals(req.param("orderno"))) {
                order = o;
            }
        }
        if (order == null || order.deleted) {
            return StubServer.mbFail("订单不存在");
        }
        String reason = req.param("reason", "");
        if (reason.isEmpty()) {
            return StubServer.mbFail("1".equals(type) ? "请选择退款原因" : "请选择退货原因");
        }
        boolean allowed = "1".equals(type) ? order.status >= 1 && order.status <= 4
                : order.status == 5 || order.status == 6 || order.status == 10;
        if (!allowed) {
            return StubServer.mbFail("订单当前状态不能申请" + ("1".equals(type) ? "退款" : "退货"));
        }
        JsonArray cart = req.jsonArray("cartList");
        if (cart.size() == 0) {
            return StubServer.mbFail("请选择商品");
        }
        OrderData.Line line = lineOf(order, str(cart.get(0), "barcode"));
        if (line == null) {
            return StubServer.mbFail("商品不在订单中");
        }
        if (!"1".equals(line.state)) {
            return StubServer.mbFail("该商品已在售后处理中");
        }
        int qty = (int) num(str(cart.get(0), "num"));
        if (qty < 1 || qty > line.qty) {
            return StubServer.mbFail("数量不正确");
        }
        OrderData.Refund refund = new OrderData.Refund();
        refund.id = String.valueOf(server.nextId());
        refund.code = ("1".equals(type) ? "TK" : "TH") + new SimpleDateFormat("yyyyMMdd").format(new Date()) + refund.id;
        refund.type = type;
        refund.userId = user.id;
        refund.orderId = order.id;
        refund.lineId = line.id;
        refund.qty = qty;
        refund.amount = line.price * qty;
        refund.state = "0";
        refund.reason = reason;
        refund.remark = req.param("remark", "");
        refund.createDate = format(new Date());
        refund.lastModifiedDate = refund.createDate;
        data.refunds.add(refund);
        line.state = "1".equals(type) ? "2" : "3";
        line.refundId = refund.id;
        return StubServer.mbOk();
    }

    /** OrderReturnFilterList: a page (pageIndex from 1) of the user's refunds or returns. */
    private JsonObject refundList(Request req) {
        Seed.User user = req.user();
        String type = "2".equals(req.param("type")) ? "2" : "1";
        List<OrderData.Refund> matching = new ArrayList<OrderData.Refund>();
        for (OrderData.Refund refund : refunds(user.id)) {
            if (refund.type.equals(type)) {
                matching.add(refund);
            }
        }
        int from = (Math.max(1, req.intParam("pageIndex", 1)) - 1) * RETURN_PAGE_SIZE;
        JsonArray results = new JsonArray();
        for (int i = from; i < matching.size() && i < from + RETURN_PAGE_SIZE; i++) {
            results.add(refundDetailJson(matching.get(i)));
        }
        return StubServer.obj("isSuccess", true, "total", matching.size(), "results", results);
    }

    private JsonObject refundDetail(Request req) {
        Seed.User user = req.user();
        OrderData.Refund refund = refundById(req.param("id"));
        if (refund == null || !refund.userId.equals(user.id)) {
            return StubServer.mbFail("售后单不存在");
        }
        return StubServer.mb(refundDetailJson(refund));
    }

    /** OrderReturnCancel: withdraws an application not yet handled; the line is normal again. */
    private JsonObject cancelRefund(Request req) {
        Seed.User user = req.user();
        OrderData.Refund refund = refundById(req.param("id"));
        if (refund == null || !refund.userId.equals(user.id)) {
            return StubServer.mbFail("售后单不存在");
        }
        if (!"0".equals(refund.state)) {
            return StubServer.mbFail("售后单已处理，不能取消");
        }
        refund.state = "-1";
        refund.lastModifiedDate = format(new Date());
        OrderData.Order order = orderById(refund.orderId);
        OrderData.Line line = order == null ? null : lineById(order, refund.lineId);
        if (line != null) {
            line.state = "1";
        }
        return StubServer.mbOk();
    }

    /** ReturnRetailCreate: the parcel sent back for an approved return; it waits for inspection. */
    private JsonObject createShipment(Request req) {
        Seed.User user = req.user();
        OrderData.Refund refund = refundById(req.param("returN_ID"));
        if (refund == null || !refund.userId.equals(user.id) || !"2".equals(refund.type)) {
            return StubServer.mbFail("退货单不存在");
        }
        if (!"1".equals(refund.state) && !"2".equals(refund.state)) {
            return StubServer.mbFail("退货单当前状态不能填写物流");
        }
        if (req.param("expresS_NO", "").trim().isEmpty()) {
            return StubServer.mbFail("请填写快递单号");
        }
        OrderData.Express express = null;
        for (OrderData.Express e : data.expressCompanies) {
            if (e.id.equals(req.param("expresS_ID"))) {
                express = e;
            }
        }
        if (express == null) {
            return StubServer.mbFail("请选择快递公司");
        }
        OrderData.Shipment s = new OrderData.Shipment();
        s.id = String.valueOf(server.nextId());
        s.expressId = express.id;
        s.expressName = req.param("expressname", express.name);
        s.expressNo = req.param("expresS_NO").trim();
        s.fee = req.param("fee", "0");
        s.returnTime = req.param("returN_TIME", format(new Date()));
        s.returnDesc = req.param("returN_DESC", "");
        s.userId = user.id;
        refund.shipments.add(s);
        refund.state = "3";
        refund.lastModifiedDate = format(new Date());
        return StubServer.mbOk();
    }

    /** A RefundGoodsDetailInfoVo. */
    private JsonObject refundDetailJson(OrderData.Refund refund) {
        OrderData.Order order = orderById(refund.orderId);
        JsonArray shipments = new JsonArray();
        for (OrderData.Shipment s : refund.shipments) {
            shipments.add(StubServer.obj("id", s.id, "expresS_NO", s.expressNo, "expressname", s.expressName,
                    "fee", num(s.fee), "userid", s.userId, "reV_WAREH_CODE", "", "returN_TIME", s.returnTime,
                    "returN_DESC", s.returnDesc));
        }
        return StubServer.obj("orderReturnInfo", returnInfo(refund, order),
                "prodList", refundProducts(refund, order), "returnRetailList", shipments);
    }

    /** A RefundGoodsAppInfoVo: the application itself. */
    private JsonObject returnInfo(OrderData.Refund refund, OrderData.Order order) {
        return StubServer.obj("id", refund.id, "code", refund.code, "orderno", order == null ? "" : order.orderNo,
                "state", refund.state,
                "stateName", refundStateName(refund), "reason", refund.reason, "remark", refund.remark,
                "createDate", refund.createDate, "lastModifiedDate", refund.lastModifiedDate,
                "returnAmount", refund.amount);
    }

    /** The RefunProdtlVo list of an application (its one line). */
    private JsonArray refundProducts(OrderData.Refund refund, OrderData.Order order) {
        JsonArray list = new JsonArray();
        OrderData.Line line = order == null ? null : lineById(order, refund.lineId);
        if (line == null) {
            return list;
        }
        JsonObject p = productInfo(line.barcode, line.price);
        list.add(StubServer.obj("proD_ID", skuId(line.barcode), "refunD_QTY", String.valueOf(refund.qty),
                "refunD_ID", refund.id, "ordeR_ID", order.id, "returN_ID", refund.id, "price", line.price,
                "diS_AMOUNT", 0, "fee", 0, "refunD_AMOUNT", refund.amount, "amount", line.price * line.qty,
                "prodName", p.get("proD_NAME"), "proD_URL", p.get("coloR_FILE_PATH"), "qty", String.valueOf(line.qty),
                "coloR_NAME", p.get("coloR_NAME"), "speC_NAME", p.get("speC_NAME"), "proD_NUM", line.barcode,
                "salE_PRICE", line.price, "proD_CLS_NUM", p.get("proD_CLS_NUM"), "activity_icon", "",
                "activity_rule", "", "brand_name", p.get("brand_name")));
        return list;
    }

    // ---------------------------------------------------------------- helpers

    /** The order named by the request's orderId, if it is the signed-in user's. */
    private OrderData.Order ownOrder(Request req) {
        Seed.User user = req.user();
        OrderData.Order order = orderById(req.param("orderId"));
        return order != null && order.userId.equals(user.id) ? order : null;
    }

    private OrderData.Order orderById(String id) {
        for (OrderData.Order order : data.orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    private OrderData.Refund refundById(String id) {
        for (OrderData.Refund refund : data.refunds) {
            if (refund.id.equals(id)) {
                return refund;
            }
        }
        return null;
    }

    /** The line of an order with a barcode (or, failing that, of a product code). */
    private OrderData.Line lineOf(OrderData.Order order, String code) {
        for (OrderData.Line line : order.lines) {
            if (line.barcode.equals(code)) {
                return line;
            }
        }
        for (OrderData.Line line : order.lines) {
            Seed.Product p = server.productOfSku(line.barcode);
            if (p != null && p.code.equals(code) && "1".equals(line.judgeStatus)) {
                return line;
            }
        }
        return null;
    }

    private static OrderData.Line lineById(OrderData.Order order, String id) {
        for (OrderData.Line line : order.lines) {
            if (line.id.equals(id)) {
                return line;
            }
        }
        return null;
    }

    private String skuId(String barcode) {
        Seed.Sku sku = server.sku(barcode);
        return sku == null ? barcode : sku.id;
    }

    private static double goodsAmount(OrderData.Order order) {
        double sum = 0;
        for (OrderData.Line line : order.lines) {
            sum += line.price * line.qty;
        }
        return sum;
    }

    /** The shop promotion (e.g. 300 off 30) as the bag computes it, on the order's goods amount. */
    private double discount(OrderData.Order order) {
        Seed.Promotion promotion = server.seed().promotion;
        if (promotion == null) {
            return 0;
        }
        double amount = goodsAmount(order);
        return amount > 0 && amount >= num(promotion.threshold) ? num(promotion.discount) : 0;
    }

    private double totalPrice(OrderData.Order order) {
        return goodsAmount(order) - discount(order) + order.fee;
    }

    private static String statusName(int status) {
        switch (status) {
            case 0:
                return "待付款";
            case 1:
            case 2:
            case 3:
            case 4:
                return "待发货";
            case 5:
                return "待收货";
            case 6:
                return "已收货";
            case 7:
                return "取消申请中";
            case 8:
                return "已取消";
            case 9:
                return "交易关闭";
            case 10:
                return "已完成";
            default:
                return "售后中";
        }
    }

    private static String lineStateName(String state) {
        if ("1".equals(state)) {
            return "正常";
        }
        if ("2".equals(state)) {
            return "退款中";
        }
        if ("3".equals(state)) {
            return "退货中";
        }
        return "已取消";
    }

    private static String refundStateName(OrderData.Refund refund) {
        String s = refund.state;
        if ("-1".equals(s)) {
            return "已取消";
        }
        if ("0".equals(s)) {
            return "已申请";
        }
        if ("1".equals(refund.type)) {
            return "1".equals(s) ? "已审核" : "2".equals(s) ? "已拒绝" : "3".equals(s) ? "已退款" : s;
        }
        switch (s) {
            case "1":
                return "已审核";
            case "2":
                return "待填写物流单号";
            case "3":
                return "待仓库验货";
            case "4":
                return "已收货";
            case "5":
                return "待退货";
            case "6":
                return "已退货";
            case "9":
                return "已拒绝";
            default:
                return s;
        }
    }

    private static JsonObject mbArray(JsonArray results) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        o.add("results", results);
        return o;
    }

    private static void sortNewestFirst(List<OrderData.Order> orders) {
        Collections.sort(orders, new Comparator<OrderData.Order>() {
            @Override
            public int compare(OrderData.Order a, OrderData.Order b) {
                return Long.compare(parse(b.createDate), parse(a.createDate));
            }
        });
    }

    private static String str(JsonElement e, String key) {
        if (e == null || !e.isJsonObject()) {
            return "";
        }
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static long parse(String date) {
        try {
            return date == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.replace('T', ' ')).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
