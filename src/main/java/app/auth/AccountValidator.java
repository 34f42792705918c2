/*
 * Turns user input and numeric server reply codes of the account and payment flows into a boolean
 * plus a short notice toast. The validate methods chain: registration runs the login checks, which
 * run the phone check, so the first failing rule stops the chain and only its notice appears. Each
 * result handler switches on the code and shows a general failure notice for any value it does not
 * list.
 */
package app.auth;

import com.fm.commons.util.StringUtils;
import com.fm.commons.widget.SimpleNotice;

/**
 * Input checks and server reply checks of the account screens. The validate* methods return true
 * when the input is NOT valid (callers return); the handle* methods return true on success. Each
 * shows its own notice.
 */
public class AccountValidator {

    /**
     * Emptiness is checked before format, so an empty phone gets the enter-phone notice rather
     * than the format notice.
     */
    public static boolean validatePhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            SimpleNotice.show("请输入手机号");
            return true;
        }
        if (!StringUtils.isPhone(phone)) {
            SimpleNotice.show("手机号格式不正确");
            return true;
        }
        return false;
    }

    public static boolean validatePhoneAndCode(String phone, String code) {
        if (validatePhone(phone)) {
            return true;
        }
        if (StringUtils.isEmpty(code)) {
            SimpleNotice.show("请输入验证码");
            return true;
        }
        return false;
    }

    public static boolean validateLogin(String phone, String password) {
        if (validatePhone(phone)) {
            return true;
        }
        if (StringUtils.isEmpty(password)) {
            SimpleNotice.show("请输入密码");
            return true;
        }
        return false;
    }

    /**
     * When equals runs, validateLogin has already ruled out an empty password, so password is
     * non-null. A null confirm simply compares unequal and shows the mismatch notice. Example: a
     * valid phone, password "a" and confirm "b" stop at the mismatch check, before the code is
     * looked at.
     */
    public static boolean validateRegistration(String phone, String password, String confirm, String code) {
        if (validateLogin(phone, password)) {
            return true;
        }
        if (!password.equals(confirm)) {
            SimpleNotice.show("两次输入的密码不一致");
            return true;
        }
        if (StringUtils.isEmpty(code)) {
            SimpleNotice.show("请输入验证码");
            return true;
        }
        return false;
    }

    /** /login: code 0 logged in, 1 bad input, 2 no such user, 3 wrong password. */
    public static boolean handleLoginResult(int code) {
        // Code 1 has no case of its own, so like any unknown value it shows the general login
        // failure notice.
        switch (code) {
            case 0:
                SimpleNotice.show("登录成功");
                return true;
            case 2:
                SimpleNotice.show("用户不存在");
                return false;
            case 3:
                SimpleNotice.show("密码错误");
                return false;
            default:
                SimpleNotice.show("登录失败");
                return false;
        }
    }

    /** /authLogin: code 0 logged in, 1 bad input, 3 wrong or expired code. */
    public static boolean handleDeviceLoginResult(int code) {
        // Every code other than 0 and 3 shows the general login failure notice.
        switch (code) {
            case 0:
                SimpleNotice.show("登录成功");
                return true;
            case 3:
                SimpleNotice.show("验证码错误或已过期");
                return false;
            default:
                SimpleNotice.show("登录失败");
                return false;
        }
    }

    /** /register: code 1 registered, 2 passwords differ, 3 wrong code, 4 phone taken. */
    public static boolean handleRegisterResult(Double code) {
        // A null code becomes 0 and so falls to the failure notice. intValue truncates, so 1.0 and
        // 1.9 both count as registered.
        int c = code == null ? 0 : code.intValue();
        switch (c) {
            case 1:
                SimpleNotice.show("注册成功");
                return true;
            case 2:
                SimpleNotice.show("两次输入的密码不一致");
                return false;
            case 3:
                SimpleNotice.show("验证码错误或已过期");
                return false;
            case 4:
                SimpleNotice.show("该手机号已注册");
                return false;
            default:
                SimpleNotice.show("注册失败");
                return false;
        }
    }

    /** /updatePwd: code 1 changed, 2 passwords differ, 3 wrong code, 4 no such user. */
    public static boolean handleChangePasswordResult(Double code) {
        // Codes 0 and 2, including a null code mapped to 0, reach the default branch and show the
        // general change-failed notice.
        int c = code == null ? 0 : code.intValue();
        switch (c) {
            case 1:
                SimpleNotice.show("密码修改成功");
                return true;
            case 3:
                SimpleNotice.show("验证码错误或已过期");
                return false;
            case 4:
                SimpleNotice.show("用户不存在");
                return false;
            default:
                SimpleNotice.show("密码修改失败");
                return false;
        }
    }

    /** /bindInvite data.code: 1 bound, 2 no such code, 3 own code, 4 already bound. */
    public static boolean handleInvitationBinding(double code) {
        // The cast truncates toward zero, so 4.0 maps to already bound, and NaN maps to 0, the
        // failure branch.
        switch ((int) code) {
            case 1:
                SimpleNotice.show("邀请码绑定成功");
                return true;
            case 2:
                SimpleNotice.show("邀请码不存在");
                return false;
            case 3:
                SimpleNotice.show("不能绑定自己的邀请码");
                return false;
            case 4:
                SimpleNotice.show("您已绑定过邀请码");
                return false;
            default:
                SimpleNotice.show("绑定失败");
                return false;
        }
    }

    /** Alipay resultStatus: only "9000" is a finished payment. */
    public static boolean handlePaymentResult(String resultStatus) {
        // Success shows no notice here, leaving any message to the caller. A null status fails
        // both comparisons and shows the not-completed notice.
        if ("9000".equals(resultStatus)) {
            return true;
        }
        if ("6001".equals(resultStatus)) {
            SimpleNotice.show("支付已取消");
        } else {
            SimpleNotice.show("支付未完成");
        }
        return false;
    }
}
