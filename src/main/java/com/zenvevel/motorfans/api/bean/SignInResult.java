/*
 * Holds a sign-in reply as three strings, an award score and two counts, which callers must parse
 * before any arithmetic.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class SignInResult implements Serializable {
    String awardScore;
    String signInCount;
    String continueCount;

    public String getSignInCount() {
        return signInCount;
    }

    public String getContinueCount() {
        return continueCount;
    }

    public String getAwardScore() {
        return awardScore;
    }
}
