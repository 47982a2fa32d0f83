/*
 * Plain bean for one stored row, built with the no-argument constructor and the setters and read
 * back through the getters; jsoncontent is kept as text and never parsed here.
 */
package com.solrara.common.vo;

/**
 * One row of tb_sinterface (SinterfaceDao): flag names what is stored, jsoncontent holds it as
 * JSON text.
 */
public class Sinterface {

    private String flag;

    private String guid;

    private String jsoncontent;

    public Sinterface() {
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getJsoncontent() {
        return jsoncontent;
    }

    public void setJsoncontent(String jsoncontent) {
        this.jsoncontent = jsoncontent;
    }

}
