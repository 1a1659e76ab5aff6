package com.telrovex.powergrid.base;

import com.telrovex.powergrid.bean.BlueToochBean;
import com.telrovex.powergrid.bean.PrintListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * App-wide state shared between the screens.
 */
public class AppConst {
    /** JSON of the locked template and its name (empty: no template, printing is refused). */
    public static String templateData;
    public static String templateName;
    /** True while a printer is connected. */
    public static boolean connect;
    /**
     * Fields without a value start as null, false or 0 until a screen sets them.
     */
    public static ExecutorService executor;
    /**
     * Plain lists with no locking; change them from one thread only.
     */
    public static List<BlueToochBean> mBlueList = new ArrayList<>();
    /** Label elements that can be bound to an Excel column, and whether any of them has marks. */
    public static List<PrintListBean> eList = new ArrayList<>();
    public static boolean bindFlag;
    public static boolean loadMoreFlag;
    public static boolean queryFlag;
    public static int queryCount;
    /** Sheet picked in the sheet popup; 0 = none picked. */
    public static int tempExcelSheet;
    public static int totalPrintCount;
}
