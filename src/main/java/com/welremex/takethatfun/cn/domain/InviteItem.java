/*
 * Holds an invite code string with two int counts, invitedMemberNums and awardedVipDays; InviteDom
 * nests one of these under its data.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

public class InviteItem extends BaseEntity {
    public String inviteCode;
    public int invitedMemberNums;
    public int awardedVipDays;

    public int getAwardedVipDays() {
        return awardedVipDays;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInvitedMemberNums() {
        return invitedMemberNums;
    }

    /**
     * No link between the two counts is kept here; each setter writes only its own field.
     */
    public void setAwardedVipDays(int awardedVipDays) {
        this.awardedVipDays = awardedVipDays;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInvitedMemberNums(int invitedMemberNums) {
        this.invitedMemberNums = invitedMemberNums;
    }
}
