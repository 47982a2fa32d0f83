/*
 * Builds the query for one page of the special-topic list and sends it through the inherited get
 * helper, which parses the JSON reply into SpecialListForInspVo and passes it to the caller's
 * listener.
 */
package com.solrara.news;

import android.text.TextUtils;

import com.solrara.common.BaseHttpClient;
import com.solrara.common.handler.MyAsyncHttpResponseHandler;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.news.vo.SpecialListForInspVo;
import com.loopj.android.http.RequestParams;

public class NewsHttpClient extends BaseHttpClient{
    /**
     * 专题列表 查询
     */
    public static void getSpecialListForInsp(String id, int pageIndex,
                                             OnJsonResultListener<SpecialListForInspVo> responseListener) {
        RequestParams params = new RequestParams();
        // aid is added only for a non-empty id, so a null id leaves it out, as in MainActivity's
        // title request (id null, page 0); cid is always "1".
        if (!TextUtils.isEmpty(id))
            params.put("aid", id);
        params.put("cid", "1");
        params.put("pageIndex", pageIndex);
        get("m=Special&a=getSpecialListForInsp", params, new MyAsyncHttpResponseHandler<SpecialListForInspVo>(responseListener, SpecialListForInspVo.class));
    }
}
