/*
 * Declares an empty editor callback type with no methods.
 */
package com.welremex.takethatfun.cn.editor;

public interface EditorCallBack {
}
