/*
 * Receives crash callbacks from the recovery library and passes only the throwable to
 * CrashHandler2, which reports it without ending the process. The trace, cause and
 * exception-detail callbacks do nothing. A single instance is created lazily through getInstance.
 */
package app.guide;

import com.zxy.recovery.callback.RecoveryCallback;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class CrashRecoveryCallback implements RecoveryCallback {
    public static Logger logger = LoggerFactory.getLogger(CrashRecoveryCallback.class);
    public static CrashRecoveryCallback instance;
    public static CrashRecoveryCallback getInstance() {
        if(instance == null) {
            instance = new CrashRecoveryCallback();
        }
        return instance;
    }

    @Override
    public void stackTrace(String stackTrace) {
    }

    @Override
    public void cause(String cause) {
    }

    @Override
    public void exception(String exceptionType, String throwClassName, String throwMethodName, int throwLineNumber) {
    }

    @Override
    public void throwable(Throwable throwable) {
        CrashHandler2.getInstance().handleException(throwable);
    }
}
