/*
 * Maps order status codes 0 to 6 to their display descriptions.
 */
package com.zenvevel.motorfans.ui.order;

public enum OrderStatusEnum {

    WAIT_PAY(0, "待付款"),
    WAIT_SEND(1, "待发货"),
    WAIT_RECEIVE(2, "待收货"),
    COMPLETED(3, "交易成功"),
    CANCELED(4, "已取消"),
    CLOSED(5, "已关闭"),
    REFUNDED(6, "已退款");

    final Integer status;
    final String desc;

    OrderStatusEnum(Integer status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Scans all constants in declaration order and returns the first whose code equals the given
     * one. An unknown or null code returns null.
     */
    public static String getDescByStatus(Integer status){
        for (OrderStatusEnum statusEnum:OrderStatusEnum.values()){
            if (statusEnum.getStatus().equals(status)){
                return  statusEnum.desc;
            }
        }
        return null;
    }
}
