/*
 * Carries a single valid-score value as a string.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class ScoreDetailResponse implements Serializable {
    String validScore;

    public String getValidScore() {
        return validScore;
    }
}
