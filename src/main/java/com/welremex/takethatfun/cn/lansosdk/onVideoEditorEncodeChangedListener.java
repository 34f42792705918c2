/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.welremex.takethatfun.cn.lansosdk;

public interface onVideoEditorEncodeChangedListener {
}
