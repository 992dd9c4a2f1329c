package obdenex.commonutils.exception;

import obdenex.commonutils.logging.Level;
import obdenex.commonutils.logging.Logger;

/**
 * Logs every uncaught exception at ERROR, naming the thread it was thrown in.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * As the default handler, it covers threads that set no handler of their own.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.log(Level.ERROR, e, "Uncaught exception in thread \"" + t.getName() + "\"");
    }
}
