/*
 * Holds one row of the sorted lists: display name, username, avatar, phone number, and the sort
 * letter that PinyinComparator orders by and SortAdapter groups by. Every field starts null and is
 * set through its setter; the avatar's setter is named setAvater.
 */
package com.cysanix.oxylos.sortlistview;

/**
 * 排序列表的一行：名字、头像（好友）或号码（通讯录）、首字母
 */
public class SortModel {

    private String name;
    private String username;
    private String avatar;
    private String number;
    /**
     * Must be non-empty before SortAdapter binds the row, since its first char is read as the
     * section.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvater(String avatar) {
        this.avatar = avatar;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
