/*
 * Static helpers that classify a scanned label id into a stored label type, map a code id and a
 * previous label type to a new code type, post wrapped messages on the default EventBus, and read
 * telephony state. The label classification persists through SharePreUtil, and both telephony
 * checks return false when no TelephonyManager is available.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telrovex.powergrid.bean.EventMessageWrap;

import org.greenrobot.eventbus.EventBus;

public class CommonUtils {
    public static void setLableTypeId(String lableId) {
        // A null or empty id leaves the stored label type and name untouched.
        if (!TextUtils.isEmpty(lableId)) {
            //判断是不是rfid标签
            if (lableId.substring(0, Math.min(5, lableId.length())).contains("68")) {
                SharePreUtil.setInt("lableTypeId", 2);
                SharePreUtil.setString("lableTypeName", "RFID标签");
            } else {
                SharePreUtil.setInt("lableTypeId", 1);
                SharePreUtil.setString("lableTypeName", "普通标签");

            }
        }

    }

    /**
     * Every branch returns 0 except two: a codeId of -1 or 1 together with oldLableTypeId 2
     * returns 1. For example, (1, 2) gives 1, while (0, 2), (1, 1) and (5, 2) all give 0.
     */
    public static int getLabelType(int codeId, int oldLableTypeId) {
        int newCodeType;
        switch (codeId) {
            case -1:
                if (oldLableTypeId == 0 || oldLableTypeId == 1) {
                    newCodeType = 0;
                } else {
                    if (oldLableTypeId == 2) {
                        newCodeType = 1;
                    } else {
                        newCodeType = 0;
                    }
                }
                break;
            case 0:
                if (oldLableTypeId == 0 || oldLableTypeId == 1) {
                    newCodeType = 0;
                } else {
                    if (oldLableTypeId == 2) {
                        newCodeType = 0;
                    } else {
                        newCodeType = 0;
                    }
                }
                break;
            case 1:
                if (oldLableTypeId == 0 || oldLableTypeId == 1) {
                    newCodeType = 0;
                } else {
                    if (oldLableTypeId == 2) {
                        newCodeType = 1;
                    } else {
                        newCodeType = 0;
                    }
                }
                break;
            default:
                newCodeType = 0;
                break;
        }
        return newCodeType;
    }

    public static void sendEventMsg(int what, String msg) {
        EventMessageWrap messageWrap = new EventMessageWrap();
        messageWrap.setWhat(what);
        messageWrap.setMessage(msg);
        // Each call builds a new wrap and posts it to the process-wide default bus, so every
        // registered subscriber for EventMessageWrap receives the what/msg pair.
        EventBus.getDefault().post(messageWrap);
    }

    public static String getIMEI(Context context) {
        return null;
    }

    public static boolean isPhone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns false when the telephony service is absent or the device reports
        // PHONE_TYPE_NONE.
        return telephonyManager != null
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * 判断sim卡是否准备好
     */
    public static boolean isSimCardReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. Absent, locked, unknown and every other SIM state give
        // false.
        return telephonyManager != null
                && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
