/*
 * Carries the full set of address fields on top of the inherited id. The eight-argument
 * constructor keeps a given id, while the seven-argument one passes null to AddressIdRequest, so
 * the id stays unset.
 */
package com.zenvevel.motorfans.api.request;

//地址保存
public class AddressSaveRequest extends AddressIdRequest {
    String userName;
    String mobile;
    String provinceName;
    String cityName;
    String areaName;
    String address;
    /**
     * Integer rather than int, so it can be left null instead of defaulting to 0.
     */
    Integer defaultFlag;

    public AddressSaveRequest(String id, String userName, String mobile, String provinceName, String cityName, String areaName, String address, Integer defaultFlag) {
        super(id);
        this.userName = userName;
        this.mobile = mobile;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
        this.address = address;
        this.defaultFlag = defaultFlag;
    }

    /**
     * Takes the same fields as above but no id argument; super(null) must run first, as Java
     * requires, before the fields are assigned.
     */
    public AddressSaveRequest(String userName, String mobile, String provinceName, String cityName, String areaName, String address, Integer defaultFlag) {
        super(null);
        this.userName = userName;
        this.mobile = mobile;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
        this.address = address;
        this.defaultFlag = defaultFlag;
    }
}
