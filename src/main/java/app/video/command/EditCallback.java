/*
 * An EditorCallBack that also requires subclasses to handle onFinished with a code and a path.
 */
package app.video.command;

import com.welremex.takethatfun.cn.editor.EditorCallBack;

public abstract class EditCallback implements EditorCallBack {

    public abstract void onFinished(int code,String path);
}
