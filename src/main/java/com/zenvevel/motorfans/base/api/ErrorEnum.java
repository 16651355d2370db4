/*
 * Lists the server's error codes, each with a group (parent) code and a Chinese message.
 * getOutError maps an error to the entry whose own code equals its group, found by getErrorByCode.
 * Codes beginning with "1" are treated as their own group, so their stored parentCode is ignored.
 * Some groups (25000, 35000, 38000, 39000) have no entry with that code, so getOutError returns
 * null for their members.
 */
package com.zenvevel.motorfans.base.api;

public enum ErrorEnum {
    ERROR_DEFAULT(10000,10000,"系统异常"),
    SYSTEM_ERROR(10000,10001,"系统错误"),
    ERROR_BIZ_FAIL(10000,10002,"业务失败"),
    ERROR_BIZ_UNIQUE_REQ_ID(10000,10003,"唯一性约束重复"),
    ERROR_MULTIPART_MAX(10000,10004,"图片大小超过限制"),
    ERROR_SIGN(10000,10005,"业务签名失败"),

    SERVICE_ERROR(10000,90001,"服务错误"),

    ERROR_PARAM(20000,20000,"参数错误"),
    ERROR_PARAM_EMPTY(20000,20001,"参数为空"),
    ERROR_PARAM_FORMAT(20000,20002,"参数格式不正确"),
    ERROR_PARAM_KEY_NOT_EXIST(20000,20007,"参数不存在"),
    ERROR_PARAM_TEMPLATE_TYPE_INVALID(20000,20008,"模板类型无效"),

    LOGIN_PARAM_EMPTY(25000,25001,"登录失败，缺少登录票据"),
    LOGIN_TICKET_EXPIRED(25000,25002,"登录失败，票据过期"),

    ERROR_VCODE_REDIS_GEN_FAIL(30000,30000,"验证码生成失败"),
    ERROR_VCODE_SMS_SEND_FAIL(30000,30001,"验证码短信发送失败"),
    ERROR_VCODE_REDIS_FIND_FAIL(30000,30002,"验证码获取失败"),
    ERROR_VCODE_REDIS_NOT_MATCH(30000,30003,"验证码不正确"),
    ERROR_REGISTER_APP_MOBILE_EXISTS(30000,30004,"该手机号已注册"),
    ERROR_REGISTER_APP_USER_ADD_FAIL(30000,30007,"用户注册失败"),
    ERROR_REGISTER_PC_USER_PWD_FAIL(30000,30008,"论坛帐号密码错误"),
    ERROR_REGISTER_PC_USER_ADD_FAIL(30000,30009,"论坛帐号创建失败"),

    ERROR_LOGIN_APP_PWD_FAIL(35000,35001,"帐号密码错误"),
    ERROR_LOGIN_PC_USER_NOT_EXISTS(35000,35002,"论坛帐号不存在"),
    ERROR_LOGIN_PC_USER_PWD_FAIL(35000,35003,"论坛帐号密码错误"),
    ERROR_LOGIN_WECHAT_NOT_EXISTS(35000,35004,"微信帐号未绑定"),

    ERROR_MANAGE_BIND_MOBILE_FAIL(38000,38001,"绑定手机号失败"),
    ERROR_MANAGE_BIND_FORUM_FAIL(38000,38002,"绑定论坛帐号失败"),
    ERROR_MANAGE_FORGOT_MOBILE_NOT_EXISTS(38000,38005,"该手机号未注册"),
    ERROR_MANAGE_CHANGE_PWD_FAIL(38000,38006,"修改密码失败"),

    ERROR_FORUM_NO_MEMBER(39000,39001,"论坛帐号不存在"),
    ERROR_FORUM_PASSWORD(39000,39002,"论坛帐号密码错误"),
    ERROR_FORUM_USERNAME(39000,39003,"论坛帐号重复"),

    ERROR_GROUP_READ_AUTH(40000,40000,"用户阅读权限不足"),
    ERROR_GROUP_SEND_THREAD_AUTH(40000,40001,"用户发帖权限不足"),
    ERROR_GROUP_SEND_POST_AUTH(40000,40002,"用户回帖权限不足"),
    ERROR_GROUP_UPLOAD_IMG_AUTH(40000,40003,"用户上传图片权限不足"),
    ERROR_EMOJI_CHECK(40000,40003,"请勿输入表情"),
    ERROR_SENSITIVE_CHECK(40000,40004,"请勿输入敏感文字"),

    ERROR_NO_FORUM(41000,41000,"板块不存在"),
    ERROR_NO_THREAD(42000,42000,"帖子不存在"),
    ERROR_THREAD(42000,42001,"帖子错误"),

    ERROR_NO_POST(43000,43000,"回复不存在"),
    ERROR_POST(43000,43001,"回复错误"),
    ;
    /**
     * Group code; only used by getParentCode when the error code does not begin with "1".
     */
    private final int parentCode;
    private final int errorCode;
    private final String errorMessage;

    ErrorEnum(int parentCode, int errorCode, String errorMessage) {
        this.parentCode = parentCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Example: ERROR_SIGN (10005) begins with "1" and returns 10005, so its out error is itself;
     * ERROR_PARAM_EMPTY (20001) returns 20000, so its out error is ERROR_PARAM; SERVICE_ERROR
     * (90001) returns 10000, giving ERROR_DEFAULT.
     */
    public int getParentCode() {
        String errorCodeStr = String.valueOf(errorCode);
        // 错误码1开头的错误码作为一级错误码
        if (errorCodeStr.startsWith("1")) {
            return errorCode;
        }
        return parentCode;
    }

    public ErrorEnum getOutError() {
        return getErrorByCode(getParentCode());
    }

    /**
     * Linear scan in declaration order, where the first match wins: 40003 is shared by
     * ERROR_GROUP_UPLOAD_IMG_AUTH and ERROR_EMOJI_CHECK, and the lookup returns the first.
     */
    public static ErrorEnum getErrorByCode(int code) {
        for (ErrorEnum error : ErrorEnum.values()) {
            if (error.getErrorCode() == code) {
                return error;
            }
        }
        // Reached for any code without an entry, e.g. 25000 from
        // LOGIN_TICKET_EXPIRED.getOutError().
        return null;
    }
}
