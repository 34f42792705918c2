/*
 * Turns EditCommand argument lists into FFmpegKit sessions and reports the outcome to a
 * MobileFFmpegExecuteListener in one of three ways. executeWithLog runs asynchronously with
 * FFmpegKit callbacks and turns statistics time into a percentage of the command's total edit
 * time. executeSingle starts an async session and lets a SessionPoller check it on the main looper
 * every second. executeBatch runs each command to completion in turn and posts a BatchPoller after
 * each. The lazily made main-looper handler and the two pollers are shared state; cancelAll
 * cancels every listed session and drops them so the next run builds them again.
 */
package app.video.command;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.Level;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.ReturnCode;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.LocalLogUtils;
import com.welremex.takethatfun.cn.domain.EditCommand;
import com.welremex.takethatfun.cn.editor.MobileFFmpegExecuteListener;

import app.config.AppConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 执行ffmpeg命令
 */

public class FfmpegExecutor {

    public final String logTag = "ffmpeg";
    public Handler handler;
    public SessionPoller singlePoller;
    public BatchPoller batchPoller;
    public long sessionId;
    /**
     * Factor that turns a time ratio into a percentage in runCommand.
     */
    public BigDecimal percentScale = new BigDecimal(100);

    public FfmpegExecutor(){
        // Debug builds log FFmpeg at debug level, others only errors; FFmpegKitConfig's level is
        // global, so the last executor built decides it.
        if (ApkResources.isDebug()) {
            FFmpegKitConfig.setLogLevel(Level.AV_LOG_DEBUG);
        } else {
            FFmpegKitConfig.setLogLevel(Level.AV_LOG_ERROR);
        }
    }

    public void executeWithLog(EditCommand command, final MobileFFmpegExecuteListener listener){
        List<String> l = command.getCommandList();
        for(String itemCmd:l){
            Log.d(logTag,"itemCmd : " + itemCmd);
        }
        String[] cmds = new String[l.size()];
        l.toArray(cmds);
        // The command's total edit time becomes the divisor for progress in runCommand.
        runCommand(cmds,command.getEditTotalTime(),listener);
    }

    /**
     * 同步执行FFmpeg命令
     *
     * @param command FFmpeg指令
     */
    public boolean executeSync(EditCommand command) {
        List<String> l = command.getCommandList();
        String[] cmds = new String[l.size()];
        l.toArray(cmds);
        // Blocks the calling thread until FFmpeg exits.
        FFmpegSession session = FFmpegKit.executeWithArguments(cmds);
        return session.getReturnCode().isValueSuccess();
    }

    public void cancelCurrent(){
        cancelSession(sessionId);
    }

    public void executeSingle(EditCommand command, final MobileFFmpegExecuteListener listener){
        // Made lazily because cancelAll sets it back to null.
        if(handler==null){
            handler = new Handler(Looper.getMainLooper());
        }
        List<String> l = command.getCommandList();
        String[] cmds = new String[l.size()];
        l.toArray(cmds);
        // No completion, log or statistics callbacks are passed; the poller reads the session's
        // return code instead.
        FFmpegSession session = FFmpegKit.executeWithArgumentsAsync(cmds, null, null, null);
        singlePoller = new SessionPoller(session,listener);
        // The poller posts itself again while the session runs and stops once it has ended.
        handler.postDelayed(singlePoller,1000);
    }

    public void executeBatch(List<EditCommand> commands,final MobileFFmpegExecuteListener listener){
        if(handler==null){
            handler = new Handler(Looper.getMainLooper());
        }
        // The poller is kept between batches and only its listener is replaced.
        if(batchPoller==null){
           batchPoller = new BatchPoller(listener);
        }
        batchPoller.listener = listener;
        for(int i=0;i<commands.size();i++){
            List<String> l = commands.get(i).getCommandList();
            String[] cmds = new String[l.size()];
            l.toArray(cmds);
            // Runs synchronously, so each command finishes before the next one starts.
            FFmpegSession session = FFmpegKit.executeWithArguments(cmds);
            // The one shared poller is overwritten each round, so when it runs it sees only the
            // latest session, index and total.
            batchPoller.setSession(session,i,commands.size());
            handler.postDelayed(batchPoller,1000);
        }
    }

    public void runCommand(String[] cmds, int totalTime, final MobileFFmpegExecuteListener listener) {
        BigDecimal totalTime1 = new BigDecimal(totalTime);
        FFmpegKit.executeWithArgumentsAsync(cmds, session -> {
            ReturnCode returnCode = session.getReturnCode();

            if (returnCode.isValueSuccess()) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            if (returnCode.isValueCancel()) {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            // On error the listener gets the numeric return code and the full output, and the same
            // output is written to the log folder under the storage directory.
            if (returnCode.isValueError()) {
                if (listener != null)
                    listener.onFailed(returnCode.getValue(), session.getOutput());
                // CALLED WHEN SESSION FAILED
                LocalLogUtils.writeLogToLocalFile(AppConstants.STORAGE_DIR + "/log", session.getOutput());
            }
        } , log -> {
            Log.d(logTag,"ffmepg log : " + log.getMessage());
        },statistics -> {
            int ts = statistics.getTime();
            Log.d(logTag,"process : " + ts);
            // A zero total time would leave nothing to divide by, so no progress is sent then.
            if (totalTime1.signum() == 0) {
                return;
            }
            BigDecimal p = new BigDecimal(ts);
            // Percentage rounded half up with no decimals: 4500 ms into a 9000 ms edit gives 4500
            // × 100 / 9000 = 50.
            int progress = p.multiply(percentScale).divide(totalTime1, 0, RoundingMode.HALF_UP).intValue();
            // Release builds cap the value at 100; debug builds pass values above 100 through.
            progress = ApkResources.isDebug()?progress:Math.min(progress, 100);
            if(listener!=null){
                listener.onProgress(progress);
            }
        });
    }

    public void cancelSession(long sessionId){
        FFmpegKit.cancel(sessionId);
    }

    /**
     * 通过解析命令中的多个媒体文件，获取编辑任务的总耗时
     *
     * @param cmds FFmpeg命令
     * @return 媒体总时长（ms）
     */
    private int sumInputDurations(String[] cmds) {
        // Each argument right after "-i" is probed and its duration in seconds added as
        // milliseconds: inputs of 2.5 s and 1.25 s give 2500 + 1250 = 3750. An input that cannot
        // be probed adds nothing.
        int total = 0;
        // 标记命令中出现"-i"的下一个对象就是媒体源的路径
        boolean nextIsIn = false;
        for (String arg : cmds) {
            if (arg.equals("-i")) {
                nextIsIn = true;
            } else if (nextIsIn) {
                MediaInformation r = FfmpegCommands.probeMedia(arg);
                if (r != null) {
                    total += (int) (Double.parseDouble(r.getDuration()) * 1000);
                    Log.d("ffmpeg", "获取媒体信息,duration : " + r.getDuration() + " , size : " + r.getSize());
                }else{
                    Log.d("ffmpeg", "获取媒体信息 : null");
                }
                nextIsIn = false;
            }
        }
        return total;
    }

    //执行或是准备执行的任务全都执行Cancel
    public void cancelAll() {
        List<FFmpegSession> currs = FFmpegKit.listSessions();
        // With no listed sessions it returns here, before the handler's queued polls are removed.
        if(currs.size()<=0){
            return;
        }
        for(FFmpegSession curr:currs){
            if(curr==null){
                continue;
            }
            cancelSession(curr.getSessionId());
        }
        //清空所有未执行的消息
        if(handler!=null){
            // Passing null removes every pending poll. Nulling the handler and pollers makes the
            // next run create new ones, and a poller already running stops posting itself because
            // handler is null.
            handler.removeCallbacksAndMessages(null);
            singlePoller =null;
            batchPoller =null;
            handler =null;
        }
    }

    /**
     * Checks one async session each time it runs and posts itself again while the return code is
     * still null.
     */
    public class SessionPoller implements Runnable {
        public MobileFFmpegExecuteListener listener;
        public FFmpegSession session;
        public SessionPoller(FFmpegSession session,MobileFFmpegExecuteListener listener){
            this.listener = listener;
            this.session = session;
        }

        @Override
        public void run() {
            if(session==null){
                return;
            }
            if(listener==null){
                return;
            }
            if(session.getReturnCode()==null){
                // Still running: look again in a second.
                if(handler!=null){
                    handler.postDelayed(this,1000);
                }
            }else if(session.getReturnCode().isValueSuccess()){
                listener.onSuccess();
            }else if(session.getReturnCode().isValueError()){
                // Errors are reported with -1 rather than the session's return code value.
                listener.onFailed(-1,session.getOutput());
            }else if(session.getReturnCode().isValueCancel()){
                listener.onCancel();
            }

        }
    }

    /**
     * Reports a series of finished sessions: progress after each success before the last, and
     * onSuccess after the last.
     */
    public class BatchPoller implements Runnable {
        public int index;
        public int total;
        public MobileFFmpegExecuteListener listener;
        public FFmpegSession session;
        public BatchPoller(MobileFFmpegExecuteListener listener){
            this.listener = listener;
        }
        public void setSession(FFmpegSession session,int index,int total){
            this.session = session;
            this.index = index;
            this.total = total;
        }
        @Override
        public void run() {
            if(session==null){
                return;
            }
            if(listener==null){
                return;
            }

            // Only a success before the last command posts the poller again. Failure, cancel or the
            // final success stops polling.
            if(session.getReturnCode().isValueError()){
                listener.onFailed(session.getReturnCode().getValue(),session.getOutput());
            }else if(session.getReturnCode().isValueCancel()){
                listener.onCancel();
            }else if(session.getReturnCode().isValueSuccess()){
                if(index<total-1){
                    // Integer division comes first: with 3 commands at index 1, 100 / 3 = 33, and
                    // 33 × 1 = 33.
                    listener.onProgress(100/total*index);
                    if(handler!=null){
                        handler.postDelayed(this,1000);
                    }
                }else{
                    if(handler!=null){
                        // Any pending copy of this poller is removed before success is reported.
                        handler.removeCallbacks(this);
                    }
                    listener.onSuccess();
                }
            }
        }
    }
}
