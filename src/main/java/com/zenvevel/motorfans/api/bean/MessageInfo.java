/*
 * Carries one message entry as stored values behind read-only getters, with no setters or derived
 * logic. Some text comes in paired forms: note beside noteNoTag, and message beside
 * messageNoQuote, with three quote fields stored separately.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    /**
     * Numeric fields are boxed Integers, so an absent value is null rather than 0 and callers must
     * check before unboxing.
     */
    private Integer id;
    /**
     * type has package access while the other fields are private, so classes in this package can
     * set it directly.
     */
    String type;
    private String note;
    private Integer dateline;
    private String noteNoTag;
    private String tid;
    private Integer pid;
    private Integer position;
    private String subject;
    private String message;
    private String quoteAuthor;
    private String quoteDate;
    private String quoteMessage;
    private String messageNoQuote;
    private Integer operatorUid;
    private String operator;
    private String operatorImg;

    public String getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public Integer getDateline() {
        return dateline;
    }

    public String getNoteNoTag() {
        return noteNoTag;
    }

    public String getTid() {
        return tid;
    }

    public Integer getPid() {
        return pid;
    }

    public Integer getPosition() {
        return position;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public Integer getOperatorUid() {
        return operatorUid;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorImg() {
        return operatorImg;
    }

    public String getMessageNoQuote() {
        return messageNoQuote;
    }

    public String getQuoteAuthor() {
        return quoteAuthor;
    }

    public String getQuoteDate() {
        return quoteDate;
    }

    public String getQuoteMessage() {
        return quoteMessage;
    }
}
