/*
 * Read-only value holding an id, a name and a remark. There are no setters or constructor
 * arguments, so the fields stay null unless something sets them directly, as a JSON parser does.
 */
package com.solrara.shopping.bean.order;

/**
 * A courier company from the ExpressFilter list: its id and name go with a return shipment
 * (postCreateExpress); OrderExpressItemView shows name and remark.
 */
public class ExpressFilterVo {

    private String id;

    private String name;

    private String remark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

}
