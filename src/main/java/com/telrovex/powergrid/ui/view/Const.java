/*
 * Shared constants: device name strings, a mutable text height, action and request codes at the
 * top level, and message codes grouped under the nested msgwhat class.
 */
package com.telrovex.powergrid.ui.view;

public class Const {

    /**
     * Public and not final, so any code can replace the array or its entries at runtime.
     */
    public static String[] deviceList = {"pt-65", "pt-66", "pt-67", "pt-68", "pt-69", "fjdl"};

    /**
     * Not final and shared by every user of Const; it holds 0 until some code assigns it.
     */
    public static int textHeight = 0;

    /**
     * The values 17–19 are also used by msgwhat codes, so a number alone does not show which group
     * it belongs to.
     */
    public static final int ACTION_PRINT = 17;
    public static final int ACTION_PRINT_AGAIN = 18;
    public static final int ACTION_ADD_EXCEL = 19;

    /**
     * In decimal, 0x1101 is 4353 and 0x1102 is 4354.
     */
    public static final int ACCOUNT_ACTION = 0x1101;
    public static final int ACTION_SCAN_ORCODE_ACTION = 0x1102;

    /**
     * Read as Const.msgwhat.NAME. The numbers skip 10–15 and 26–31, so they do not form one
     * contiguous range.
     */
    public class msgwhat {
        public static final int MSG_SET_PRINT_COUNT = 1;
        public static final int MSG_SET_PRINT_CANCEL = 2;
        public static final int MSG_RFID_READ_WHAT = 3;
        public static final int MSG_RFID_START_WHAT = 4;
        public static final int MSG_SET_PRINT_RFID_COUNT = 5;
        public static final int MSG_PRINT_AGAIN = 6;
        public static final int MSG_SET_LABEL_TYPE = 7;
        public static final int MSG_PRINT_AGAIN2 = 8;
        public static final int MSG_PRINT_FINISH = 9;
        public static final int MSG_DETAILS_SETIMG = 16;

        public static final int MSG_SET_PRE_IMAGE = 17;
        public static final int PRINT_RV_SEND_MESSAGE_WHAT = 18;
        public static final int BLUETOOTH_CONNECTED = 19;
        public static final int BLUETOOTH_DISCONNECT = 20;
        public static final int MSG_SET_LABEL = 21;
        //Event Message
        public static final int EVENT_MSG_ACTION_PRINT_COUNTY = 22;
        public static final int EVENT_MSG_ACTION_PRINT_COUNTN = 23;
        public static final int EVENT_MSG_PRINT_SEARCH_WHAT = 24;
        public static final int EVENT_MSG_ADD_EXCEL_BACK_WHAT = 25;

        public static final int EVENT_MSG_ACTION_PRINT_TOUCH_E = 32;
    }

    public static final int SD_CARD_READ_AND_WRITE_PERMISSIONS = 102;

    public static final int REQUEST_PHOTO_ALBUM = 20;
}
