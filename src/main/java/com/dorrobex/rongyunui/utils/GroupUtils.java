/*
 * Holds one process-wide member list in an eagerly created instance; setGroupList swaps the
 * reference, and getGroupList hands out the live list, so every caller shares it.
 */
package com.dorrobex.rongyunui.utils;

import java.util.ArrayList;

import io.rong.imlib.model.UserInfo;

/**
 * The group members that configGroupChat gave, for the member picker.
 */
public class GroupUtils {
    private static GroupUtils instance = new GroupUtils();
    private ArrayList<UserInfo> groupList = new ArrayList<>();

    public static GroupUtils getInstance() {
        return instance;
    }

    public ArrayList<UserInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<UserInfo> groupList) {
        this.groupList = groupList;
    }
}
