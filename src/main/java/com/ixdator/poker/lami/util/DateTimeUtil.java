/*
 * Formats the current time, or a given epoch millisecond value, with fixed patterns in the default
 * time zone, and builds a numeric year-month-day key. It also holds small file and
 * external-storage helpers. The formatters are shared static SimpleDateFormat instances.
 */
package com.ixdator.poker.lami.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUtil {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private static final SimpleDateFormat dateTimeLabelFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Produces an eight-digit year, month, day string, so later days give larger integers in
     * getDateKey.
     */
    private static final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("dd/MM HH:mm");

    public static String formatDateTime(long time) {
        String ret = "";
        ret = dateTimeLabelFormat.format(time);
        return ret;
    }

    public static String formatCurrentDateTime() {
        return formatDateTime(Calendar.getInstance().getTimeInMillis());
    }

    public static String formatCurrentShortDateTime() {
        return shortDateTimeFormat.format(Calendar.getInstance().getTimeInMillis());
    }

    public static String formatNowDateTime() {
        return dateTimeFormat.format(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * 获取当前日期的key
     * */
    public static int getDateKey() {
        // Returns 0 when parsing fails, which no real eight-digit key can equal.
        String key = dateKeyFormat.format(Calendar.getInstance().getTimeInMillis());
        int ret = 0;
        try {
            ret = Integer.parseInt(key);
        } catch (Exception ex) {
            Logger.logError("getCurrTime", ex);
        }
        return ret;
    }

    /**
     * Makes parent directories, deletes any existing file and creates it empty. Returns true only
     * when createNewFile succeeds, and false on any exception, including a file with no parent
     * directory.
     */
    public static boolean recreateFile(File file){
        boolean ret = false;
        try{
            File dir = file.getParentFile();
            if(!dir.exists()){
                dir.mkdirs();
            }
            if(file.exists()){
                file.delete();
            }
            ret = file.createNewFile();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断SD卡是否被挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Returns an empty string when external storage is not mounted, so callers should check for
     * empty before building paths on it.
     */
    public static String getExternalStoragePath() {
        String externalStorage = "";
        if (isExternalStorageMounted()) {
            externalStorage = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        return externalStorage;
    }

}
