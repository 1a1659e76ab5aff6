/*
 * Static logging helpers that, once enabled through init, write to Android logcat and to a text
 * file under the app's external log directory. init sets the debug switch, deletes files older
 * than 30 days and opens a new file named from the current time. Until init runs with true, every
 * logging method does nothing. Text messages get a prefix of thread, timestamp and caller location
 * from wrapMsg. writeFile then appends one tab-separated line per message and flushes it.
 */
package com.telrovex.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    private static boolean DEBUG;
    private static final String TAG = "LogUtils";
    /**
     * The same pattern, down to milliseconds, serves as both the log file name and the timestamp
     * inside each message.
     */
    private static final DateFormat LOGTIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");


    /**
     * 日志写入文件流
     */
    private static FileWriter logWriter;

    private LogUtils() {
    }

    public static void init(Context context, boolean isDebug) {
        DEBUG = isDebug;
        if (!DEBUG) {
            return;
        }
        // getExternalFilesDir returns null when storage is unavailable; then no log file is kept.
        File logPath = context.getExternalFilesDir("log");
        if (logPath == null) {
            return;
        }

        //删除一个月前的文件
        clearOldLog(logPath);

        try {
            // If the directory is missing, no writer is opened; logcat output continues but
            // nothing is written to a file.
            if (!logPath.exists()) {
                return;
            }
            if (!logPath.exists()) {
                return;
            }
            //时间格式化
            File log = new File(logPath, LOGTIME_FORMAT.format(new Date()) + ".txt");
            if (log.exists() || log.createNewFile()) {
                // FileWriter is opened without append mode, so an existing file of the same name
                // is overwritten.
                logWriter = new FileWriter(log);
            }
        } catch (IOException e) {
            Log.e(TAG, "error", e);
        }

    }

    private static void clearOldLog(File logPath) {
        if (!logPath.exists()) {
            return;
        }
        File[] logFiles = logPath.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : logFiles) {
            // 30 * 24 * 60 * 60 * 1000 = 2,592,000,000, which exceeds the int range. The L suffix
            // keeps the product in long arithmetic.
            if (now - file.lastModified() > 30L * 24 * 60 * 60 * 1000) {
                // Every top-level entry older than 30 days is deleted, whatever its name; a failed
                // delete is ignored.
                file.delete();
            }
        }
    }


    public static void v(String tag, String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.v(tag, msg);
            writeFile(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.d(tag, msg);
            writeFile(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.i(tag, msg);
            writeFile(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.w(tag, msg);
            writeFile(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.e(tag, msg);
            writeFile(tag, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.d(TAG, msg);
            writeFile(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.i(TAG, msg);
            writeFile(TAG, msg);
        }

    }

    public static void e(String msg) {
        if (DEBUG) {
            msg = wrapMsg(msg);
            Log.e(TAG, msg);
            writeFile(TAG, msg);
        }
    }

    /**
     * The Throwable overloads skip wrapMsg, so their file lines carry no thread or caller prefix.
     */
    public static void e(Throwable e) {
        if (DEBUG) {
            Log.e(TAG, "error", e);
            writeFile(TAG, "error", e);
        }
    }

    public static void e(String tag, Throwable e) {
        if (DEBUG) {
            Log.e(tag, "error", e);
            writeFile(tag, "error", e);
        }
    }

    /**
     * 包装日志信息，将类的类路径，方法名称和行数添加到日志信息之前
     *
     * @param msg 日志信息
     * @return String 添加位置信息后的日志信息
     */
    private static synchronized String wrapMsg(String msg) {
        StackTraceElement[] stacktraceElement = Thread.currentThread().getStackTrace();
        if (stacktraceElement.length > 1) {
            // Element 4 is taken as the caller's frame. This depth assumes wrapMsg is called
            // directly from a public logging method, so an added wrapper layer would shift which
            // frame is reported.
            StackTraceElement ste = stacktraceElement[4];
            String fileName = ste.getFileName(); // 文件路径
            String className = ste.getClassName(); // 类路径
            className = className.substring(className.lastIndexOf(".") + 1); // 类路径
            String methodName = ste.getMethodName(); // 方法名称
            int lineNumber = ste.getLineNumber(); // 代码行数
            String threadName = Thread.currentThread().getName(); // 线程名称

            // Example result: thread, tab, timestamp, tab, then Foo.bar(Foo.java:42) followed by
            // the message with no separator.
            msg = threadName + "\t" + LOGTIME_FORMAT.format(new Date()) + "\t"
                    + className + "." + methodName + "(" + fileName + ":"
                    + lineNumber + ")" + msg;
        }
        return msg;
    }

    private static void writeFile(String tag, String msg) {
        if (logWriter == null) {
            return;
        }
        try {
            logWriter.write(tag + "\t" + msg + "\n");
            // Each line is flushed at once, so it reaches the file even if the process ends
            // without closing the writer.
            logWriter.flush();
        } catch (IOException e) {
            Log.e(tag, "write log error", e);
        }
    }

    private static void writeFile(String tag, String msg, Throwable e) {
        if (logWriter == null) {
            return;
        }
        try {
            logWriter.write("\t\t" + tag + "\t" + msg + "\t");
            // The stack trace is printed through a PrintWriter over the same writer, so it follows
            // the tag and message on the same stream.
            e.printStackTrace(new PrintWriter(logWriter));
            logWriter.flush();
        } catch (IOException ie) {
            Log.e(tag, "write log error", ie);
        }
    }
}
