/*
 * Groups an int type, a title string and an int frame as bare public fields.
 */
package com.welremex.takethatfun.cn.domain;

public class BatchItem {

    public int type;
    public String title;
    public int frame;
}
