/*
 * Holds one PushExtra reachable through getExtra; nothing in this class assigns it.
 */
package com.zenvevel.motorfans.logic.po;

import java.io.Serializable;

public class PushContent implements Serializable {

    PushExtra extra;

    public PushExtra getExtra() {
        return extra;
    }
}
