// Stand-in for the maker's library: installs a crash handler that writes the stack trace to the app's
// log (UtilEtc.logWrite) and then hands the crash on to the previous handler.
package info.androidx.library.util;

import android.app.Activity;
import android.util.Log;
import info.androidx.ladycalenpf.util.UtilEtc;

/**
 * Crash reporting (stand-in): uncaught exceptions go to the log file.
 */
public final class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mPrevious;

    private ErrorReporter(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    /** Installs the handler once per process. */
    public static void bugreport(Activity activity) {
        Thread.UncaughtExceptionHandler prev = Thread.getDefaultUncaughtExceptionHandler();
        if (!(prev instanceof ErrorReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new ErrorReporter(prev));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        UtilEtc.logWrite("crash in " + thread.getName() + ": " + Log.getStackTraceString(throwable));
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
