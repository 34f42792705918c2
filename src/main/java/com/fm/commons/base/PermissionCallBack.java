/*
 * Receives whether the requested permissions were granted, along with their names.
 */
package com.fm.commons.base;

import java.util.List;

public interface PermissionCallBack {

    void result(boolean isGranted, final List<String> permissions);
}
