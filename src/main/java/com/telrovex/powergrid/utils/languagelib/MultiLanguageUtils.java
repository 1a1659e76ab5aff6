/*
 * Keeps the app's chosen language as a language and country pair in shared preferences under
 * SP_LANGUAGE and SP_COUNTRY, and applies it by rewriting the Configuration of a Context's
 * Resources in place. changeLanguage, or changeAppLanguage with saving, writes the pair.
 * attachBaseContext and the activity callbacks read it back and reapply it through setLanguage and
 * updateConfiguration, and they act only when both parts are non-empty. The is-checks answer
 * script and direction questions by combining the saved pair with the current configuration or the
 * default locale.
 */
package com.telrovex.powergrid.utils.languagelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.LogUtils;

import java.util.Locale;

public class MultiLanguageUtils {

    /**
     * Once registered on an Application, this reapplies the saved locale to each newly created
     * activity's resources, passing false so nothing is saved again. It does nothing when either
     * saved part is empty or the activity already shows the saved locale.
     */
    public static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // 恢复原先语言设置
            String language = SharePreUtil.getString("SP_LANGUAGE", "");
            String country = SharePreUtil.getString("SP_COUNTRY", "");
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) && !isSameWithSetting(activity)) {
                changeAppLanguage(activity, new Locale(language, country), false);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 切换语言, 修改App中的语言配置文件，App语言发生切换
     */
    public static void changeLanguage(Context context, String language, String country) {
        // When both parts are empty the saved pair is cleared but the current configuration is
        // left as it is, so later attachBaseContext calls keep whatever locale the resources
        // already have. If only one part is empty, a Locale with that part blank is applied and
        // saved.
        if (TextUtils.isEmpty(language)&&TextUtils.isEmpty(country)){
            SharePreUtil.setString("SP_LANGUAGE","");
            SharePreUtil.setString("SP_COUNTRY","");
        }else{
            changeAppLanguage(context, new Locale(language, country), true);
        }
    }
    /**
     * Sets the locale on the Resources' own Configuration and commits it with updateConfiguration.
     * When isSaveSetting is true, the locale's language and country are also written so that
     * attachBaseContext and the callbacks can restore them.
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean isSaveSetting) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        setLanguage(context, locale, configuration);
        resources.updateConfiguration(configuration, metrics);
        if (isSaveSetting) {
            saveLanguageSetting(context, locale);
        }
    }

    /**
     * 设置新的Locale
     */
    private static void setLanguage(Context context, Locale locale, Configuration configuration) {
        // From Android N the locale list is replaced by a one-entry list, so getAppLocale, which
        // reads entry 0, returns this locale. Older versions hold a single locale field, set
        // through setLocale from API 17 and assigned directly below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
    }

    /**
     * 配置Application语言
     */
    public static Context attachBaseContext(Context context) {
        String language = SharePreUtil.getString("SP_LANGUAGE", "");
        String country = SharePreUtil.getString("SP_COUNTRY", "");
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        Locale appLocale = getAppLocale(context);

        // The saved pair wins only when both parts are set and differ from the current first
        // locale; otherwise the current locale is written back unchanged. For example, saved fr/FR
        // over a current en_US gives fr_FR, while nothing saved keeps en_US.
        Locale destLocale;
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) && !isSameLocal(appLocale, language, country)) {
            destLocale = new Locale(language, country);
        } else {
            destLocale = appLocale;
        }
        setLanguage(context, destLocale, configuration);
        resources.updateConfiguration(configuration, metrics);

        // Returns the same Context it was given, with its resources already updated.
        return context;
    }


    /**
     * 检查当前语言设置是否相同
     */
    public static boolean isSameWithSetting(Context context) {
        // Compares only the first app locale against the saved pair. With nothing saved, this is
        // true only for a locale whose language and country are both empty, which is why the
        // callbacks also test the saved values for emptiness.
        Locale appLocale = getAppLocale(context);
        String language = appLocale.getLanguage();
        String country = appLocale.getCountry();
        String spLanguage = SharePreUtil.getString("SP_LANGUAGE", "");
        String spCountry = SharePreUtil.getString("SP_COUNTRY", "");
        return language.equals(spLanguage) && country.equals(spCountry);
    }

    /**
     * 判断系统语言是否为RTL
     */
    public static boolean isRTL(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        String language = SharePreUtil.getString("SP_LANGUAGE", "");
        String country = SharePreUtil.getString("SP_COUNTRY", "");
        boolean hasRTLTag = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        boolean isRTLLanguage;
        isRTLLanguage = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);

        // True when the manifest declares RTL support and the default locale lays out right to
        // left. Otherwise it is true only for a saved pair of exactly ar and SA; for example,
        // without the flag, saved ar/SA gives true and saved ar/EG gives false.
        return !hasRTLTag || !isRTLLanguage ? (!"ar".equals(language) || !"SA".equals(country)) ? false : true : true ;
    }

    /**
     * 判断是否是中文
     */

    public static boolean isChinese(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        String language = SharePreUtil.getString("SP_LANGUAGE", "");
        String country = SharePreUtil.getString("SP_COUNTRY", "");
        Locale locale = context.getResources().getConfiguration().locale;
        // Logs the saved values, the current language and the same result expression under the tag
        // lg.
        LogUtils.i("lg","language:"+language);
        LogUtils.i("lg","lcountry:"+country);
        LogUtils.i("lg","locale.getLanguage():"+locale.getLanguage());
        LogUtils.i("lg","flag:"+(locale.getLanguage().toLowerCase().endsWith("zh") || locale.getLanguage().toLowerCase().endsWith("cn") || "zh".equals(language)));
        // Reads the single locale field and matches when its lowercased language ends with zh or
        // cn, or when the saved language is zh whatever the country.
        return locale.getLanguage().toLowerCase().endsWith("zh") || locale.getLanguage().toLowerCase().endsWith("cn") || "zh".equals(language);
    }
    /**
     * 判断是否是繁体（台湾）
     */
    public static boolean isTaiwan(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        String language = SharePreUtil.getString("SP_LANGUAGE", "");
        String country = SharePreUtil.getString("SP_COUNTRY", "");
        Locale locale = context.getResources().getConfiguration().locale;
        // Tests the country rather than the language: either a current country ending with tw or a
        // saved country equal to tw in any case is enough.
        return locale.getCountry().toLowerCase().endsWith("tw") || "tw".equalsIgnoreCase(country);
    }

    /**
     * 判断是否是英文
     */
    public static boolean isEnglish(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        String language = SharePreUtil.getString("SP_LANGUAGE", "");
        String country = SharePreUtil.getString("SP_COUNTRY", "");
        Locale locale = context.getResources().getConfiguration().locale;
        // Uses a substring test, so any current language code containing en matches, as does a
        // saved language of exactly en.
        return locale.getLanguage().toLowerCase().contains("en") || "en".equals(language);
    }

    public static boolean isSameLocal(Locale locale, String targetLanguage, String targetCountry) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Compares both parts exactly and case-sensitively, so en_US differs from en with an empty
        // country.
        return language.equals(targetLanguage) && country.equals(targetCountry);
    }

    /**
     * 保存设置的语言
     */
    public static void saveLanguageSetting(Context context, Locale locale) {
        // Stores the parts as Locale reports them (lowercase language, uppercase country), which
        // is the form isSameLocal and isSameWithSetting compare against.
        SharePreUtil.setString("SP_LANGUAGE", locale.getLanguage());
        SharePreUtil.setString("SP_COUNTRY", locale.getCountry());
    }

    /**
     * 获取当前App的Locale，从Configuration中获取
     */
    public static Locale getAppLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Entry 0 is the locale the resources resolve first.
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * 获取系统语言列表
     */
    public static LocaleListCompat getSystemLanguage() {
        // Reads the system-wide configuration, so this list is unaffected by changeAppLanguage,
        // which only updates a Context's resources.
        Configuration configuration = Resources.getSystem().getConfiguration();
        return ConfigurationCompat.getLocales(configuration);
    }
}
