/*
 * Holds one tracking step: an ftime timestamp string and its context text. getTime and getYear
 * parse ftime with the full yyyy-MM-dd HH:mm:ss pattern and reformat only the time or the date
 * part, printing the stack trace and returning null when parsing fails.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Logistics implements Serializable {
    /**
     * These formatters are static, so all instances share them.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm:ss");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String ftime;
    String context;

    public String getFtime() {
        return ftime;
    }

    public String getTime() {
        try {
            // A null ftime makes parse throw NullPointerException, which this catch does not
            // handle.
            return dateTimeFormat.format(format.parse(ftime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getYear() {
        try {
            return dateFormat.format(format.parse(ftime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContext() {
        return context;
    }
}
