/*
 * Holds static values shared across the app: one list of Activity objects that any code can read
 * or change, and named int constants with distinct values (1, then 10 to 25, then 28 to 32), so no
 * two names compare equal.
 */
package com.telrovex.powergrid.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Function {
    /**
     * Plain ArrayList without synchronization; an Activity added here stays referenced until some
     * code removes it.
     */
    public static final List<Activity> activitys = new ArrayList<>();

    /** 发送忘记密码验证码 */
    public static final int SEND_FORGOTTEN_PASSWORD_VERIFICATION_CODE = 1;
    /** 资产类型 */
    public static final int ASSET_TYPES = 10;
    /** 部门 */
    public static final int DEPARTMENT = 11;
    /** 用户名 */
    public static final int USERNAME = 12;
    /** 使用部门 */
    public static final int USE_DEPARTMENT = 13;
    /** 使用用户名 */
    public static final int USE_USERNAME = 14;
    /** 地区设置 */
    public static final int AREA = 15;
    /** 选择标签模板 */
    public static final int LABLE = 16;
    public static final int PRINT = 17;
    /** 执行人 */
    public static final int EXECUTOR = 18;
    public static final int ADDASSET = 19;
    /** 后台录入服务资产品状态 */
    public static final int SERVICE = 20;
    /** 是否设置RFID */
    public static final int RFID = 21;
    /** 标签类型 */
    public static final int LABLETYPE = 22;
    /**
     * A new constant must take a value not listed here, such as 2 to 9, 26 or 27, or two names
     * would compare equal.
     */
    public static final int APPROVAL = 23;
    public static final int TRANSFER_DEPARTMENT = 24;
    /** 添加维修人员 */
    public static final int REPAIRER = 25;
    /** 添加一级公司选择 */
    public static final int ADDCOMOANY = 28;
    /** 地区分配 */
    public static final int AREAlOCATION = 29;
    /** 手持盘点 */
    public static final int ASSET_HAND_INVENTORY = 30;
    /** 返回盘点 */
    public static final int INVENTORY_PERVIEW_BACK = 31;
    /** RFID查看返回 */
    public static final int RFID_CHECK_BACK = 32;
}
