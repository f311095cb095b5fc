/*
 * Picks the type parameter of SmsCodeRequest, which sends it lower-cased.
 */
package com.ixtabex.app.business.account.request;

/**
 * 验证码的用途
 */
public enum SmsType {
    LOGIN, REGIST
}
