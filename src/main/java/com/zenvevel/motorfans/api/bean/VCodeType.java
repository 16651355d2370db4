/*
 * Five int type codes, 1 to 5; interface fields are implicitly public static final.
 */
package com.zenvevel.motorfans.api.bean;

public interface VCodeType {
    int TYPE_REGISTER=1;
    int TYPE_FIND_PASSWORD=2;
    int TYPE_CHANGE_MOBILE=3;
    int TYPE_LOGIN=4;
    int TYPE_INQUIRE_PRICE=5;
}
