/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.welremex.takethatfun.cn.widget;

import androidx.core.content.FileProvider;

public class TakeFunFileProvider extends FileProvider {
}
