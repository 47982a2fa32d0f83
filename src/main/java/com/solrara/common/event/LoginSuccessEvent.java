/*
 * Reports a login outcome; the one-argument constructor leaves isRegister false, while the
 * two-argument form also says whether the login followed registration.
 */
package com.solrara.common.event;

public class LoginSuccessEvent extends BaseEvent {
    /**
     * 状态
     */
    public boolean isSuccess = false;

    public boolean isRegister=false;

    public LoginSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public LoginSuccessEvent(boolean isSuccess, boolean isRegister) {
        this.isSuccess = isSuccess;
        this.isRegister = isRegister;
    }
}
