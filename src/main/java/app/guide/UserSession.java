/*
 * Holds the signed-in User in memory; a non-null user counts as logged in.
 */
package app.guide;

import com.welremex.takethatfun.cn.domain.User;

public class UserSession {
    public User user;

    public void setUser(User user){
        this.user = user;
    }

    public boolean isLoggedIn(){
        return this.user != null;
    }

    /**
     * Logout also clears auto login and writes user id -1 to both SettingsStore copies.
     */
    public void logout(){
        this.user = null;
        SettingsStore.setAutoLogin(false);
        SettingsStore.setLoginUserId(-1);
    }

    public User getUser(){
        return this.user;
    }
}
