package com.zenvevel.motorfans.base.framework;

import java.io.Serializable;

/**
 * The envelope of every API response: code "0" means success, errmsg explains a failure, data
 * carries the payload.
 */
public class InfoResult<T> implements Serializable {
    String code;
    String errmsg;
    T data;

    public InfoResult() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * A missing code counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
