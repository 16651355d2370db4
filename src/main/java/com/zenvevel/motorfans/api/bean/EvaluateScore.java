/*
 * Holds one evaluation item identified by type, key and value, with a score and a replaceable list
 * of labels. Equality compares type, key and value with Objects.equals and ignores score and
 * labels. The nested EvaluateScoreLabel carries its own type, key, value and a changeable status,
 * and its equality includes status.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class EvaluateScore implements Serializable {

    String type;//1品牌，2价格，3耗油量
    String key;
    String value;
    String score;
    List<EvaluateScoreLabel> labels;

    public EvaluateScore(String type, String key, String value, String score) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getScore() {
        return score;
    }

    public List<EvaluateScoreLabel> getLabels() {
        return labels;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setLabels(List<EvaluateScoreLabel> labels) {
        this.labels = labels;
    }

    /**
     * Casts without a type check, so a non-EvaluateScore argument throws ClassCastException and
     * null throws NullPointerException at getType.
     */
    @Override
    public boolean equals(Object obj) {
        EvaluateScore evaluateScore = (EvaluateScore) obj;
        return Objects.equals(type, evaluateScore.getType())&&Objects.equals(key, evaluateScore.getKey())&&Objects.equals(value, evaluateScore.getValue());
    }

    public static class EvaluateScoreLabel implements Serializable{

        String type;
        String key;
        String value;
        int status;//0默认，1选中，2不满足

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public boolean equals(Object obj) {
            // Calls type.equals directly, so this label's type, key and value must be non-null;
            // status is compared too, so one label in two states is not equal to itself.
            EvaluateScoreLabel evaluateScoreLabel = (EvaluateScoreLabel) obj;
            return type.equals(evaluateScoreLabel.getType())&&key.equals(evaluateScoreLabel.getKey())&&value.equals(evaluateScoreLabel.getValue())&&status==evaluateScoreLabel.getStatus();
        }
    }
}
