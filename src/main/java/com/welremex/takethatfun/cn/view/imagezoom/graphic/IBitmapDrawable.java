/*
 * Exposes a Bitmap from an implementing object through a single getter.
 */
package com.welremex.takethatfun.cn.view.imagezoom.graphic;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	Bitmap getBitmap ();
}
