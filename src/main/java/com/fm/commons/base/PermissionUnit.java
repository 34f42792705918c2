/*
 * Groups a result code, requested permission names and the callback to notify.
 */
package com.fm.commons.base;

/**
 * 权限单元
 */
public class PermissionUnit {

    public int resultCode;
    //记录权限
    public String[] permissions;
    public PermissionCallBack callBack;

}
