/*
 * Wraps an invite response: an int result at the top level and a nested data object holding an int
 * code and a single InviteItem. Unlike BindInviteDom, the outer class does not extend BaseEntity;
 * only the nested class does.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.InviteItem;

public class InviteDom {
    public BaseInviteData data;
    public int result;

    public BaseInviteData getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setData(BaseInviteData data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public class BaseInviteData extends BaseEntity {
        public int code;
        /**
         * Despite its name this holds one InviteItem, not a list.
         */
        public InviteItem dataList;

        public int getCode() {
            return code;
        }

        public InviteItem getDataList() {
            return dataList;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDataList(InviteItem dataList) {
            this.dataList = dataList;
        }
    }
}
