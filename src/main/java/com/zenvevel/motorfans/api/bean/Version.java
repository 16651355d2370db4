/*
 * Holds version info as strings; force and needUpdate are strings too, so callers compare their
 * text rather than test a boolean.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Version implements Serializable {
    String version;
    String descrip;
    String force;
    String needUpdate;
    String url;

    public String getVersion() {
        return version;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getForce() {
        return force;
    }

    public String getNeedUpdate() {
        return needUpdate;
    }

    public String getUrl() {
        return url;
    }
}
