/*
 * Builds the current date/time text from user-chosen format indexes and checks picked dates
 * against today. The static fields date_format and time_format pick patterns from
 * language-specific tables. Entry 0 of each table is the localized "none" string, which is
 * stripped before formatting, so that part comes out empty. GetSimpleDateFormat also stores its
 * two parts in automaticDate and automaticTime, and GetDate_choice rewrites the shared date_choice
 * table as a side effect.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.Application;
import com.telrovex.powergrid.utils.languagelib.MultiLanguageUtils;
import com.telrovex.sdk.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * These hold the parts produced by the last successful GetSimpleDateFormat call and stay null
     * until it first runs.
     */
    public static String automaticTime;
    public static String automaticDate;

    /**
     * Indexes into the pattern tables. The defaults 4 and 1 select "yyyy-MM-dd " and "HH:mm:ss" in
     * the mainland tables, and "yyyy-MM-dd " and "HH:mm:ss " in the Taiwan ones.
     */
    public static int date_format = 4;
    public static int time_format = 1;
    /**
     * The tables below call app.getString during static initialization, so the Application
     * instance must exist before this class is first loaded.
     */
    public static Application app = Application.getInstance();

    /**
     * Index 0 in every list is the localized R.string.no2 entry, meaning no format.
     */
    public static String[] time_choice = new String[]{
            app.getString(R.string.no2),
            "HH:mm:ss",
            "HH:mm",
            "mm:ss"};
    /**
     * Date patterns end in a space because GetSimpleDateFormat joins date and time directly, which
     * keeps a separator between them.
     */
    public static String[] date_choice_cn = new String[]{
            app.getString(R.string.no2),
            "yyyy年MM月dd日 ",
            "yyyy年MM月 ",
            "MM月dd日 ",
            "yyyy-MM-dd ",
            "yyyy-MM ",
            "MM-dd ",
            "yyyy/MM/dd ",
            "yyyy/MM ",
            "MM/dd ",
            "MM-dd-yyyy ",
            "dd-MM-yyyy ",
            "dd/MM/yyyy "
    };

    public static String[] date_choice_en = new String[]{
            app.getString(R.string.no2), "yyyy MM dd ",
            "yyyy MM ",
            "MM dd ",
            "yyyy-MM-dd ",
            "yyyy-MM ",
            "MM-dd ",
            "yyyy/MM/dd ",
            "MM/yyyy ",
            "dd/MM ",
            "MM-dd-yyyy ",
            "dd-MM-yyyy ",
            "dd/MM/yyyy "};

    //默认为中文时间
    public static String[] date_choice =  date_choice_cn;
    
    /**
     * Selects the English table when the context is English and the Chinese table otherwise,
     * storing the choice in the shared date_choice field.
     */
    public static String[] GetDate_choice(Context context){
        if (MultiLanguageUtils.isEnglish(context)) {
            date_choice = date_choice_en;
        } else {
            date_choice = date_choice_cn;
        }
        return date_choice;
    }


    /**
     * The Taiwan tables are shorter, with 10 date entries (indexes 0 to 9) and 4 time entries. A
     * date_format of 10 to 12 throws here, the catch block handles it, and the call returns "".
     */
    public static String[] date_choiceTW = new String[]{
            app.getString(R.string.no2), "yyyy MM dd ",
            "yyyy MM ",
            "MM dd ",
            "yyyy-MM-dd ",
            "yyyy-MM ",
            "MM-dd ",
            "yyyy/MM/dd ",
            "yyyy/MM ",
            "MM/dd "};

    public static String[] time_choiceTW = new String[]{
            app.getString(R.string.no2),
            "HH:mm:ss ",
            "HH:mm  ",
            "mm:ss  "};

    public static String GetSimpleDateFormat(Context context) {
        String time = "";
        try {
            Date date = new Date();
            SimpleDateFormat sdfDate;
            SimpleDateFormat sdfTime;
            if (!MultiLanguageUtils.isTaiwan(context)) {
                // Removing the "none" label turns entry 0 into an empty pattern, and an empty
                // SimpleDateFormat formats to "", so the date or time part can be switched off.
                sdfDate = new SimpleDateFormat(GetDate_choice(context)[date_format].replaceAll(context.getString(R.string.no2), ""));
                sdfTime = new SimpleDateFormat(time_choice[time_format].replaceAll(context.getString(R.string.no2), ""));
            } else {
                sdfDate = new SimpleDateFormat(date_choiceTW[date_format].replaceAll(context.getString(R.string.no2), ""));
                sdfTime = new SimpleDateFormat(time_choiceTW[time_format].replaceAll(context.getString(R.string.no2), ""));
            }
            String dateDay = sdfDate.format(date);
            String timeHour = sdfTime.format(date);

            automaticDate = TextUtils.isEmpty(dateDay) ? "" : dateDay;
            automaticTime = TextUtils.isEmpty(timeHour) ? "" : timeHour;
            // The result is the date part followed by the time part. For example, the default
            // indexes give "yyyy-MM-dd HH:mm:ss".
            time = sdfDate.format(date) + sdfTime.format(date);
        } catch (Exception e) {
            // If a bad index or pattern throws before the parts are assigned, the cached parts
            // keep their earlier values and "" is returned.
            LogUtils.e("DateUtils", "GetSimpleDateFormat e:" + e);
        }

        return time;
    }

    /**
     * Compares whole days only. Removing the dashes from yyyy-MM-dd gives an eight-digit integer
     * whose numeric order matches calendar order. Type 0 rejects past days, type 1 rejects future
     * days, and type 3 accepts only today; each rejection shows a toast and returns false. Any
     * other type, including 2, returns true.
     */
    public static boolean compareDate(Context context, Date time, int type) {//type 0以前不可选择 1以后不可选择
        int choiceTime;
        int currentTime;

        choiceTime = Integer.parseInt(getTime(time).replaceAll("-", ""));
        currentTime = Integer.parseInt(getTime(new Date()).replaceAll("-", ""));
        if (type == 0 && choiceTime < currentTime) {
            ToastUtils.show(context, context.getString(R.string.time_out_of_bound));
        } else if (type == 1 && choiceTime > currentTime) {
            ToastUtils.show(context, context.getString(R.string.time_out_of_bound));
        } else if (type == 3 && choiceTime != currentTime) { //当且仅当当前日期和选择日期一致时才能选择。
            ToastUtils.show(context, context.getString(R.string.only_can_be_select_current_time));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 将日期格式化为yyyy-MM-dd
     */
    public static String getTime(Date time) {
        // The time argument must be non-null, because it is dereferenced here before formatting.
        Log.d("getTime()", "choice date millis: " + time.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }
    /**
     * Returns today as yyyy-MM-dd in the device's default time zone.
     */
    public static String GetNowDate() {
        Date time = new Date();


        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
        String currentTime =format.format(time);
        return currentTime;
    }
        
}
