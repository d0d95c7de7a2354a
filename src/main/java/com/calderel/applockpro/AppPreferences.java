/*
 * Stores the lock app's settings in the private "basic_preference" SharedPreferences file through
 * static getter and setter pairs, each bound to one key and to a default that is returned when the
 * key is absent. Setters use commit(), so each write completes synchronously on the calling
 * thread. Two settings are also cached in static fields: the relock type, which is read lazily on
 * first use, and the set of locked package names, which is kept in memory and saved as one
 * separator-joined string under "Lock_List" whenever it changes. The caches are static, so every
 * caller in the process shares them whatever Context it passes.
 */
package com.calderel.applockpro;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences
{
    /**
     * In-memory copy of the locked package names: getLockedApps fills it from "Lock_List" when it
     * is empty, and addLockedApp and removeLockedApp write it back.
     */
    private static Set lockedApps = new HashSet();
    private static long timestamp = 0;

    // lockedApps serialization separator
    private static String separator = ";";
    /**
     * Cached relock type, where 0 means not read yet; setRelockType only ever stores 1 or 2.
     */
    private static int relockType = 0;

    /**
     * Joins the elements of r with the separator between them and none at either end, in the set's
     * iteration order: {"a","b"} gives "a;b", and an empty set gives "".
     */
    public static String join(Set r, String separator)
    {
        StringBuilder sb = new StringBuilder();
        // sep starts empty and becomes the separator only after the first element has been
        // appended, which is what keeps the separator from leading the string.
        String sep = "";
        for (Object s: r)
        {
            sb.append(sep).append(s);
            sep = separator;
        }
        return sb.toString();
    }

    /*========================================LockScreenIndex===================================================*/
    public static void setLockScreenIndex(Context context,int val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putInt("Lock_Screen_Index", val).commit();
    }

    /**
     * Defaults to background index 1 when nothing has been saved.
     */
    public static int getLockScreenIndex(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getInt(
                "Lock_Screen_Index", 1);
    }
    /*========================================PinCode===================================================*/
    public static void setPinCode(Context context,String val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putString("Pin_Code", val).commit();
    }

    public static String getPinCode(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getString(
                "Pin_Code", "");
    }
    /*========================================PasswordHint===================================================*/
    public static void setPasswordHint(Context context,String val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putString("Password_Hint", val).commit();
    }

    public static String getPasswordHint(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getString(
                "Password_Hint", "");
    }
    /*========================================IsPattern===================================================*/
    public static void setPattern(Context context,boolean val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("Is_Pattern", val).commit();
    }

    public static boolean isPattern(Context context)
    {
        // Defaults to true, so pattern mode is assumed until false is stored.
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean(
                "Is_Pattern", true);
    }
    /*========================================SecurityQuestion===================================================*/
    public static void setSecurityQuestion(Context context,String val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putString("Security_Question", val).commit();
    }

    public static String getSecurityQuestion(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getString(
                "Security_Question", "");
    }
    /*========================================SecurityAnswer===================================================*/
    public static void setSecurityAnswer(Context context,String val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putString("Security_Answer", val).commit();
    }

    public static String getSecurityAnswer(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getString(
                "Security_Answer", "");
    }
    /*========================================HasPassword===================================================*/
    public static void setHasPassword(Context context,boolean val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("Has_Password", val).commit();
    }

    public static boolean hasPassword(Context context)
    {
        // Defaults to false until setHasPassword(true) has been stored.
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean(
                "Has_Password", false);
    }

    /*========================================HasSecurityQA===================================================*/
    public static void setHasSecurityQa(Context context,boolean val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("Has_Security_QA", val).commit();
    }

    public static boolean hasSecurityQa(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean(
                "Has_Security_QA", false);
    }


    /*========================================LockOnOff===================================================*/
    public static void setLockOn(Context context,boolean lockon)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("Lock_On_Off", lockon).commit();
    }

    public static boolean isLockOn(Context context)
    {
        // Locking counts as on when the key has never been written.
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean(
                "Lock_On_Off", true);
    }
    /*========================================LockScreenSetting===================================================*/
    public static void setLockScreenSetting(Context context,boolean val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("Lock_Screen_Setting", val).commit();
    }

    public static boolean isLockScreenSetting(Context context)
    {
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean(
                "Lock_Screen_Setting", false);
    }
    /*========================================RelockType===================================================*/
    public static void setRelockType(Context context,int val)
    {
        // Only 1 and 2 are accepted. Any other value changes neither the cache nor storage, so
        // setRelockType(ctx, 3) leaves both as they were.
        if(val==1
                ||val==2)
        {
            relockType=val;
            context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                    .putInt("Relock_Type", val).commit();
        }
    }

    public static int getRelockType(Context context)
    {
        // Preferences are read only while the cache is 0, with a default of 1. After that the
        // static value is returned without another read.
        if(relockType==0)
        {
            relockType=context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getInt(
                    "Relock_Type", 1);
        }
        return relockType;
    }
    /*========================================LockedApps===================================================*/
    public static void addLockedApp(Context context,String packageName)
    {
        // A package that is already in the set causes no write, so duplicate adds cost nothing.
        if(!lockedApps.contains(packageName))
        {
            lockedApps.add(packageName);
            // The stored string is always rebuilt from the in-memory set alone, replacing whatever
            // "Lock_List" held before.
            context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit().putString("Lock_List",join(lockedApps,separator)).commit();
        }
    }
    public static void removeLockedApp(Context context,String packageName)
    {
        // The stored string is rewritten even when the name was not present. Removing the last
        // name stores "".
        lockedApps.remove(packageName);
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit().putString("Lock_List",join(lockedApps,separator)).commit();
    }
    public static Set getLockedApps(Context context)
    {
        if(null==lockedApps)
        {
            lockedApps=new HashSet();
        }
        // The stored list is loaded only while the in-memory set is empty. Once the set holds any
        // name, later calls return it without reading preferences.
        if(lockedApps.isEmpty())
        {
            String locks=context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getString("Lock_List",null);
            // A missing key or an empty value leaves the set empty. A stored "com.a;com.b" becomes
            // the two names com.a and com.b.
            if(null!=locks&&!locks.isEmpty())
            {
                lockedApps.clear();
                // split takes a regular expression, and ";" has no special meaning in one, so the
                // string is split at each semicolon.
                String[] list=locks.split(separator);
                lockedApps.addAll(Arrays.asList(list));
            }
        }
        // This is the static set itself, so a caller that changes it changes the cache but not the
        // stored string.
        return lockedApps;
    }
    /*========================================PromptRate===================================================*/
    public static void setPromptRate(Context context,boolean val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("Prompt_Rate", val).commit();
    }

    public static boolean isPromptRate(Context context)
    {
        // Defaults to true until false is stored.
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean(
                "Prompt_Rate", true);
    }
    /*========================================PromptRateChanceCount===================================================*/
    public static void setPromptRateChanceCount(Context context,int val)
    {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit()
                .putInt("Prompt_Rate_Chance_Count", val).commit();
    }

    public static int getPromptRateChanceCount(Context context)
    {
        // Defaults to 0 when no count has been saved.
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getInt("Prompt_Rate_Chance_Count",0);
    }
}
