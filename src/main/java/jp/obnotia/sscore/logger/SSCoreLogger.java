/*
 * Routes messages to android.util.Log at debug, info, warn or error level, under a tag fixed per
 * instance. Four static loggers split the output by tag. shared is the same object as general, not
 * a fifth logger.
 */
package jp.obnotia.sscore.logger;

import android.util.Log;

/**
 * Writes SSCore's messages to the Android log under its tag.
 */
public final class SSCoreLogger {

    public static final SSCoreLogger general = new SSCoreLogger("SSCore");
    public static final SSCoreLogger detailed = new SSCoreLogger("SSCore.detailed");
    public static final SSCoreLogger debugLogger = new SSCoreLogger("SSCore.debug");
    public static final SSCoreLogger errorLogger = new SSCoreLogger("SSCore.error");
    public static final SSCoreLogger shared = general;

    public final String tag;

    public SSCoreLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    /**
     * Passing the throwable makes Log add its stack trace to the entry.
     */
    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
