/*
 * Stand-in for the app's own backend (which can't be had): the order-side data it keeps
 * (addresses, regions, orders with their lines, parcels and payment, refunds and returns,
 * appraisals, express companies, refund reasons), as read from stubs/server/data/orders.json.
 */
package com.solrara.stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The order data file of the stand-in server and the records it is made of. Fields are public so
 * the routes and the tests can read them; the routes change the records in place and
 * {@link StubServer#reset()} loads the file again.
 */
public class OrderData {
    public Settings settings = new Settings();
    public List<Address> addresses = new ArrayList<Address>();
    public List<Region> regions = new ArrayList<Region>();
    public List<Order> orders = new ArrayList<Order>();
    public List<Refund> refunds = new ArrayList<Refund>();
    public List<Appraisal> appraisals = new ArrayList<Appraisal>();
    public List<Express> expressCompanies = new ArrayList<Express>();
    /** Reasons offered for a refund (type 1). */
    public List<String> refundReasons = new ArrayList<String>();
    /** Reasons offered for a return (type 2). */
    public List<String> returnReasons = new ArrayList<String>();

    /** Order rules. */
    public static class Settings {
        /** Goods amount from which the freight is waived. */
        public String freeFreightFrom = "99";
        /** Freight below that amount. */
        public String freight = "10";
    }

    /** A delivery address of a user; isDefault "1" marks the default one. */
    public static class Address {
        public String id;
        public String userId;
        public String name;
        public String mobile;
        public String country;
        public String province;
        public String city;
        public String county;
        public String address;
        public String postCode;
        public String isDefault = "0";
        public String accountOriginalCode;
        public String shopCode;
        public String createUser;
    }

    /** A region: level 2 province, 3 city, 4 county; parentId links a level to the one above. */
    public static class Region {
        public int id;
        public int parentId;
        public int level;
        public String name;
    }

    /**
     * An order. Status: 0 unpaid, 1 paid, 2-4 being prepared, 5 shipped, 6 received, 8 cancelled,
     * 9 closed (not paid in time), 10 finished. judgeStatus: 1 to appraise, 2 partly, 3 all.
     */
    public static class Order {
        public String id;
        public String orderNo;
        public String userId;
        public int status;
        public String createDate;
        /** Seed only: the order was made this many minutes before the data was loaded. */
        public Integer createdMinutesAgo;
        public String lastModifiedDate;
        public String memo;
        public String invoiceTitle;
        public String sendRequire;
        public String receiver;
        public String phone;
        public String country;
        public String province;
        public String city;
        public String county;
        public String address;
        public String postCode;
        /** "ZFB" or "WX". */
        public String payType;
        /** "0" unpaid, "1" paid. */
        public String payStatus = "0";
        public String payDate;
        public double fee;
        public String judgeStatus = "1";
        public boolean deleted;
        public List<Line> lines = new ArrayList<Line>();
        public List<Parcel> parcels = new ArrayList<Parcel>();
    }

    /** A line of an order. State: 1 normal, 2 in refund, 3 in return, -1 cancelled. */
    public static class Line {
        public String id;
        public String barcode;
        public int qty;
        public double price;
        public String state = "1";
        /** The refund or return of this line, if any. */
        public String refundId;
        /** 1 to appraise, 2 appraised. */
        public String judgeStatus = "1";
    }

    /** A parcel of a shipped order and its logistic steps (newest first). */
    public static class Parcel {
        public String id;
        public String expressId;
        public String expressName;
        public String expressNo;
        public String expressImg;
        public String date;
        /** Barcodes of the lines in the parcel; all lines when empty. */
        public List<String> barcodes = new ArrayList<String>();
        public List<Step> steps = new ArrayList<Step>();
    }

    public static class Step {
        public String context;
        public String time;
    }

    /**
     * A refund (type "1") or return (type "2") of one order line. Refund states: -1 cancelled,
     * 0 applied, 1 approved, 2 refused, 3 refunded. Return states: -1 cancelled, 0 applied,
     * 1 approved, 2 awaiting the shipment number, 3 awaiting inspection, 4 received, 5 sent back,
     * 6 refunded, 9 refused.
     */
    public static class Refund {
        public String id;
        public String code;
        public String type;
        public String userId;
        public String orderId;
        public String lineId;
        public int qty;
        public double amount;
        public String state;
        public String reason;
        public String remark;
        public String createDate;
        public String lastModifiedDate;
        public List<Shipment> shipments = new ArrayList<Shipment>();
    }

    /** The parcel a user sent back for a return. */
    public static class Shipment {
        public String id;
        public String expressId;
        public String expressName;
        public String expressNo;
        public String fee;
        public String returnTime;
        public String returnDesc;
        public String userId;
    }

    /** A user's appraisal of one line of an order. */
    public static class Appraisal {
        public String id;
        public String userId;
        public String orderId;
        public String lineId;
        public String barcode;
        public String info;
        public String score;
        public String sourceType;
        public String createTime;
    }

    /** An express company. */
    public static class Express {
        public String id;
        public String name;
        public String remark;
    }
}
