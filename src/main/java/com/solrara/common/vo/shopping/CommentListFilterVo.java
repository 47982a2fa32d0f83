/*
 * Carries one comment record that Gson fills from JSON and that can move between Android
 * components as a Parcel or through Java serialization. Every field is a String, so scores, dates
 * and deletion flags arrive as text and are never parsed here. @SerializedName binds each
 * annotated field to one JSON key, matched case-sensitively, so a key such as "lasT_MODIFIED_DATE"
 * must arrive with exactly that casing. The private Parcel constructor is reached only through
 * CREATOR and must read the fields in the same order writeToParcel writes them.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentListFilterVo implements Serializable, Parcelable
{
    /**
     * Fixed at 1 so Java deserialization does not reject streams because of a recomputed default
     * UID; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    @Override
    public int describeContents() {
        // Zero tells Android the parceled data holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by its exact name CREATOR when unparceling, so it must stay public,
     * static and named this way.
     */
    public static final Parcelable.Creator<CommentListFilterVo> CREATOR = new Creator<CommentListFilterVo>() {
        public CommentListFilterVo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CommentListFilterVo[size];
        }

        public CommentListFilterVo createFromParcel(Parcel source) {
            return new CommentListFilterVo(source);
        }
    };

    public CommentListFilterVo(){}

    /**
     * Reads seventeen strings, and the stream holds no keys, so order is the only link to the
     * fields: if writeToParcel wrote a new field second, every value after it here would land one
     * field off.
     */
    private CommentListFilterVo(Parcel source) {
        this.id = source.readString();
        this.userId = source.readString();
        this.nickName = source.readString();
        this.headPortrait = source.readString();
        this.content = source.readString();
        this.userName = source.readString();
        this.type = source.readString();
        this.createDate = source.readString();
        this.lastModifiedDate = source.readString();
        this.createUser = source.readString();
        this.lastModifiedUser = source.readString();
        this.isDeleted = source.readString();
        this.soureID = source.readString();
        this.sourceType = source.readString();
        this.orderDetailId=source.readString();
        this.orderid=source.readString();
        // Read last because writeToParcel writes it last, although the field is declared between
        // type and createDate.
        this.satisfactionIndex=source.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(headPortrait);
        dest.writeString(content);
        dest.writeString(userName);
        dest.writeString(type);
        dest.writeString(createDate);
        dest.writeString(lastModifiedDate);
        dest.writeString(createUser);
        dest.writeString(lastModifiedUser);
        dest.writeString(isDeleted);
        dest.writeString(soureID);
        dest.writeString(sourceType);
        dest.writeString(orderDetailId);
        dest.writeString(orderid);
        dest.writeString(satisfactionIndex);
    }
    
    
    /**
     * Has no annotation, so Gson binds it to the JSON key "id".
     */
    private String id;
    // 用户ID
    @SerializedName(value = "user_id")
    private String userId;

    // 用户昵称
    @SerializedName(value = "nick_name")
    private String nickName;

    // 用户头像
    @SerializedName(value = "head_img")
    private String headPortrait;

    // 评论内容
    @SerializedName(value = "info")
    private String content;

    /**
     * userName and type also have no annotation and bind to the keys "userName" and "type".
     */
    private String userName;

    private String type;

    /**
     * Gson's String adapter also accepts a JSON number here and keeps its text, so a score of 4.5
     * is stored as "4.5".
     */
    @SerializedName(value = "score")
    private String satisfactionIndex;// 满意度
    // 创建日期
    @SerializedName(value = "create_time")
    private String createDate;
    // 更新日期
    @SerializedName(value = "lasT_MODIFIED_DATE")
    private String lastModifiedDate;
    // 创建者
    @SerializedName(value = "creatE_USER")
    private String createUser;
    // 更新者
    @SerializedName(value = "lasT_MODIFIED_USER")
    private String lastModifiedUser;
    // 逻辑删除标识
    @SerializedName(value = "iS_DELETED")
    private String isDeleted;
    //评论源id
    @SerializedName(value = "temp_id")
    private String soureID;
    //评论源类别
    @SerializedName(value = "sourcE_TYPE")
    private String sourceType;
    //订单详细id
    @SerializedName(value = "ordeR_DETAIL_ID")
    private String orderDetailId;
    //订单id
    @SerializedName(value = "order_id")
    private String orderid;


    /**
     * These accessors read and write the fields directly, with no checks; null and empty values
     * pass through unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSatisfactionIndex() {
        return satisfactionIndex;
    }

    public void setSatisfactionIndex(String satisfactionIndex) {
        this.satisfactionIndex = satisfactionIndex;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getLastModifiedUser() {
        return lastModifiedUser;
    }

    public void setLastModifiedUser(String lastModifiedUser) {
        this.lastModifiedUser = lastModifiedUser;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the value Gson bound from the JSON key "temp_id".
     */
    public String getSoureID() {
        return soureID;
    }

    public void setSoureID(String soureID) {
        this.soureID = soureID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
