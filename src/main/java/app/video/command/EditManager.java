/*
 * Runs editing commands through an FfmpegExecutor while showing a progress dialog, and reports the
 * outcome to an EditorCallBack3. Each async entry point shows the dialog, sets running, and gives
 * the executor a listener. That listener forwards progress to the dialog and passes success (code
 * 0, empty message) or failure to the callback, then clears running and dismisses the dialog. All
 * dialog and notice work is queued through RxTasks.runAsync and kept in one CompositeSubscription,
 * which cancel clears and finalize unsubscribes.
 */
package app.video.command;

import android.content.Context;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.dialog.EditProcessDialog;
import com.welremex.takethatfun.cn.domain.EditCommand;
import com.welremex.takethatfun.cn.editor.MobileFFmpegExecuteListener;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;

import app.auth.RxTasks;

import java.util.List;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理视频编辑
 * 执行编辑过程
 * 弹出进度框
 * 发通知提示
 */

public class EditManager {
    /**
     * Made once in the constructor; finalize nulls it when the manager is not running.
     */
    public FfmpegExecutor executor;
    /**
     * True from the start of an async run until its listener reports success, failure or cancel,
     * or until cancel is called.
     */
    public boolean running;
    public EditProcessDialog progressDialog;
    public Context context;
    /**
     * Read only when the dialog is first built, so a later setMessage shows up only after the
     * dialog has been dismissed and built again.
     */
    public String message;
    /**
     * Holds every queued UI task; cancel clears it and finalize unsubscribes it.
     */
    public CompositeSubscription subscriptions;
    public Logger logger = LoggerFactory.getLogger(EditManager.class);

    public EditManager(Context context) {
        this(context, "");
    }

    public EditManager(Context context, String message) {
        this.context = context;
        this.message = message;
        createExecutor();
        this.running = false;
        subscriptions = new CompositeSubscription();
    }

    private void createExecutor() {
        executor = new FfmpegExecutor();
    }

    /**
     * Blocks until the command ends and returns true only for a success return code; no dialog or
     * running flag is involved.
     */
    public boolean executeSync(EditCommand command) {
        return executor.executeSync(command);
    }

    public boolean execute(EditCommand command) {
        return executeSync(command);
    }

    /**
     * Same as executeAsync: both go through executeWithLog, so progress follows the command's
     * total edit time.
     */
    public void execute(EditCommand command, final EditorCallBack3 callback) {
        executeWithLog(command, callback);
    }

    public void executeAsync(EditCommand command, final EditorCallBack3 callback) {
        executeWithLog(command, callback);
    }

    /**
     * showProgress, showProgressDialog and the two dismiss methods are plain aliases for
     * showDialog and dismissDialog.
     */
    public void showProgress() {
        showDialog();
    }

    public void showProgressDialog() {
        showDialog();
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    public void dismissProgress() {
        dismissDialog();
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    public void executeCommand(EditCommand command, final EditorCallBack3 callback) {
        // A null callback returns before the dialog is shown or any command starts.
        if (callback == null) {
            return;
        }

        showDialog();
        running = true;
        // The executor checks this session on the main looper once a second and that check never
        // reports progress, so the dialog's progress stays unchanged on this path.
        executor.executeSingle(command, new MobileFFmpegExecuteListener() {
            @Override
            public void onSuccess() {
                callback.onFinished(0, "");
                running = false;
                dismissDialog();
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }

            // A cancel ends the run without calling the callback, so callers hear only about
            // success and failure.
            @Override
            public void onCancel() {
                running = false;
                dismissDialog();
            }

            @Override
            public void onFailed(int returnCode, String message) {
                callback.onFinished(returnCode, message);
                running = false;
                dismissDialog();
            }
        });
    }

    public void executeBatch(List<EditCommand> commands, final EditorCallBack3 callback) {
        if (callback == null) {
            return;
        }
        showDialog();
        this.running = true;
        // Progress on this path is the share of commands done, not a time ratio.
        executor.executeBatch(commands, new MobileFFmpegExecuteListener() {
            @Override
            public void onSuccess() {
                callback.onFinished(0, "");
                running = false;
                dismissDialog();
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }

            @Override
            public void onCancel() {
                running = false;
                dismissDialog();
            }

            @Override
            public void onFailed(int returnCode, String message) {
                callback.onFinished(returnCode, message);
                running = false;
                dismissDialog();
            }
        });
    }

    public void executeWithLog(EditCommand command, final EditorCallBack3 callback) {
        if (callback == null) {
            return;
        }

        showDialog();
        running = true;
        // Progress here comes from FFmpeg statistics time measured against the command's total
        // edit time, as a percentage.
        executor.executeWithLog(command, new MobileFFmpegExecuteListener() {
            @Override
            public void onSuccess() {
                callback.onFinished(0, "");
                running = false;
                dismissDialog();
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }

            @Override
            public void onCancel() {
                running = false;
                dismissDialog();
            }

            @Override
            public void onFailed(int returnCode, String message) {
                callback.onFinished(returnCode, message);
                running = false;
                dismissDialog();
            }
        });
    }

    /**
     * 显示提示
     *
     * @param msg 提示的内容
     */
    public void showNotice(String msg) {
        // Uses the application context from ContextHolder, not this manager's context.
        subscriptions.add(RxTasks.runAsync(()->SimpleNotice.show(ContextHolder.get(), msg)));
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * All sessions are cancelled first, then pending UI tasks are cleared and the dialog is
     * dismissed. The collection stays usable for later UI tasks.
     */
    public void cancel() {
        // Sessions are cancelled before the queue is cleared, and dismissDialog runs after clear
        // so its own task is not removed with the rest.
        executor.cancelAll();
        running = false;
        subscriptions.clear();
        dismissDialog();
        logger.info("video editor handler cancel");
    }

    public void showDialog() {
        subscriptions.add(RxTasks.runAsync(new Action0() {
            @Override
            public void call() {
                // The first show builds the dialog with the manager's context and current message;
                // later calls only show it again if it is hidden.
                if (progressDialog == null) {
                    progressDialog = new EditProcessDialog(context);
                    progressDialog.show();
                    progressDialog.addAlertMsg(message);
                } else {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        }));
    }

    public void dismissDialog() {
        subscriptions.add( RxTasks.runAsync(new Action0() {
            @Override
            public void call() {
                if (progressDialog == null) {
                    return;
                }
                progressDialog.dismiss();
                // Nulling it makes the next showDialog build a fresh dialog that picks up the
                // current message.
                progressDialog = null;
            }
        }));
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void updateProgress(final int progress) {
        subscriptions.add(RxTasks.runAsync(new Action0() {
            @Override
            public void call() {
                // Progress that arrives while no dialog exists is dropped.
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }
        }));
    }

    @Override
    public void finalize() throws Throwable {
        // A running manager is only cancelled; the executor reference and the unsubscribe step are
        // kept in that case.
        if (isRunning()) {
            cancel();
        } else {
            this.executor = null;
            subscriptions.unsubscribe();
            System.gc();
            logger.info("video editor handler finalize");
        }
        super.finalize();
    }

}
