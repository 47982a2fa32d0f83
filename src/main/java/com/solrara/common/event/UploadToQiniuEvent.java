/*
 * Carries an upload result: the returned hash on success, null on failure.
 */
package com.solrara.common.event;

public class UploadToQiniuEvent{

    public String url=null;

    public UploadToQiniuEvent(String surl){
       url=surl;
    }
}
