/*
 * Gives implementing objects one dispose method with no arguments or result.
 */
package com.welremex.takethatfun.cn.view.imagezoom.utils;

public interface IDisposable {
	void dispose ();
}
