/*
 * Plain bean for one review: it is filled through the setters and read back through the getters
 * before it is posted.
 */
package com.solrara.common.vo.shopping;

/**
 * One product review to post (ShopAndOrderHttpClient.postOrderAppraiseDatas), built by
 * OrderAppraiseActivity from a line of the order.
 */
public class CommentCreateDtoVo {

    // 评价内容
    private String content;

    /**
     * 满意度 (stars); sent as an int, so a fraction is dropped.
     */
    private float satisfactionIndex;

    // 评论源id (the product's barcode)
    private String sourceId;

    // 评论源类别
    private String sourceType;

    private String orderid;

    public String getContent() {
        return content;
    }

    /**
     * There is no check here: null or empty content is stored as given.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public float getSatisfactionIndex() {
        return satisfactionIndex;
    }

    /**
     * Kept as a float here; a rating of 4.5 stars goes out as 4.
     */
    public void setSatisfactionIndex(float satisfactionIndex) {
        this.satisfactionIndex = satisfactionIndex;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
