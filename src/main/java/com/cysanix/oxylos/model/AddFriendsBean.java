/*
 * Holds the parsed user/search response. Each result reuses FriendListBean's username, nickname
 * and avatar entry through an empty subclass.
 */
package com.cysanix.oxylos.model;

import java.util.List;

/**
 * user/search 接口：检索结果
 */

public class AddFriendsBean {

    /**
     * Code and message are strings, as in the other response beans.
     */
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 检索结果的一个用户，字段与好友资料相同
     */
    public static class DataBean extends FriendListBean.DataBean {
    }
}
