/*
 * Carries the account the account requests answer with: phone, nickname, avatar, VIP flag and
 * token. There are no setters, so the fields are filled from outside, such as by the result type
 * of those requests.
 */
package com.ixtabex.app.business.account.model;

import com.ixtabex.app.common.utils.StringUtils;

import java.io.Serializable;

public class Account implements Serializable {
    private String phone;
    private String nickname;
    private String avatar;
    private boolean vip;
    private String token;

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isVip() {
        return vip;
    }

    public String getToken() {
        return token;
    }

    /**
     * The nickname, else the phone.
     */
    public String getMyNickName() {
        // An empty nickname counts as unset too, so a user who never chose one is shown by phone
        // number.
        return StringUtils.isNotEmpty(nickname) ? nickname : phone;
    }
}
