/*
 * Callback that passes a single string to its implementer through input.
 */
package com.welremex.takethatfun.cn.impl;

public interface InviteCodeListener {
    void input(String str);
}
