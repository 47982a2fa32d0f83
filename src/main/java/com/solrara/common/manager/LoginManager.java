/*
 * Static state tracking whether the login page is open and when it opened.
 */
package com.solrara.common.manager;

public class LoginManager {
    public static boolean conflict = false;
    public static long openTime = 0;

    public static void setLoginPageIsOpend(){
        conflict = true;
        openTime = System.currentTimeMillis();
    }

    public static void setLoginPageIsClosed(){
        conflict = false;
    }

    public static boolean getLoginPageIsOpend(){
        return conflict;
    }

    /**
     * True only when the page is closed and more than 2000 ms have passed since the last open;
     * with openTime 0 the first check passes.
     */
    public static boolean checkNeedOpenLogin(){
        return !conflict && ((System.currentTimeMillis() - openTime) > 2000);
    }
}
