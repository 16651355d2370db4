/*
 * Holds forum and exchange score strings plus an integer import flag read as a boolean.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class CreditExchange implements Serializable {
    String forumScore;
    String exchangeScore;
    int isImport;

    /**
     * Only the value 1 counts as imported; 0, 2 or any other value gives false.
     */
    public boolean isImported() {
        return isImport == 1;
    }

    public String getForumScore() {
        return forumScore;
    }

    public String getExchangeScore() {
        return exchangeScore;
    }
}
