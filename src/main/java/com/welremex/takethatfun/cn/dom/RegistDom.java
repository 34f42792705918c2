/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.welremex.takethatfun.cn.dom;

public class RegistDom {
}
