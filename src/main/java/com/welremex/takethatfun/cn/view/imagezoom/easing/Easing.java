/*
 * Declares three interpolation functions over elapsed time, start value, total change and
 * duration.
 */
package com.welremex.takethatfun.cn.view.imagezoom.easing;

public interface Easing {
	double easeIn (double time, double begin, double change, double duration);
	double easeOut(double time, double begin, double change, double duration);
	double easeInOut(double time, double begin, double change, double duration);
}
