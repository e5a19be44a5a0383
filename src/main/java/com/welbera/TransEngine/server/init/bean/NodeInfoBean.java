/*
 * Holds one node's settings, each kept as a String, in a serializable bean that callers fill and
 * read through paired getters and setters. The only value derived here is getIsTempStore, which
 * tests STORE_RULE against "0". The setters store whatever they are given, null included, with no
 * trimming or checks, so any format rules for these values are up to the caller.
 */
package com.welbera.TransEngine.server.init.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so the String field values are written out along with the object when
 * Java serialization is used.
 */
public class NodeInfoBean implements Serializable {

    /**
     * Like most fields below, this starts as an empty string, so a getter on a fresh bean returns
     * "" rather than null. Ports and IPs are plain text here and are never parsed into numbers or
     * addresses.
     */
    private String NODE_ID = "";
    private String NODE_PORT = "";
    private String NODE_EMAIL = "";
    private String NODE_PHONE = "";
    private String NODE_CITY = "";
    private String NODE_IP_BEGIN = "";
    private String NODE_IP_END = "";
    private String NODE_ISDB_CONN = "";

    private String NODE_NAME = "";
    private String NODE_IP = "";
    private String NODE_LEVEL = "";
    private String NODE_REMARK = "";
    private String NODE_MECHINE_INFO = "";
    private String NODE_NET_INFO = "";
    private String NODE_STATE = "";
    private String NODE_SOCKET_PORT = "";

    private String F_NODE_ID = "";


    /**
     * Unlike every other field, TRUE_IP has no initializer, so getTRUE_IP returns null until
     * setTRUE_IP is called.
     */
    private String TRUE_IP;
    private String STORE_RULE = "";

    public String getSTORE_RULE() {
        return STORE_RULE;
    }

    /**
     * Returns true only when STORE_RULE is exactly "0". The literal sits on the left of equals, so
     * a null STORE_RULE gives false instead of throwing. For example, "0" gives true, while "1",
     * "" and " 0" all give false.
     */
    public boolean getIsTempStore(){
        if("0".equals(STORE_RULE)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * The value is stored as given, with no trimming, so getIsTempStore later sees any spaces or
     * null passed here.
     */
    public void setSTORE_RULE(String STORE_RULE) {
        this.STORE_RULE = STORE_RULE;
    }

    public String getF_NODE_ID() {
        return F_NODE_ID;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment needs no this.
     * prefix to reach the field.
     */
    public void setF_NODE_ID(String f_NODE_ID) {
        F_NODE_ID = f_NODE_ID;
    }

    public String getNODE_STATE() {
        return NODE_STATE;
    }

    public void setNODE_STATE(String NODE_STATE) {
        this.NODE_STATE = NODE_STATE;
    }

    public String getNODE_ID() {
        return NODE_ID;
    }

    public void setNODE_ID(String NODE_ID) {
        this.NODE_ID = NODE_ID;
    }

    public String getNODE_PORT() {
        return NODE_PORT;
    }

    public void setNODE_PORT(String NODE_PORT) {
        this.NODE_PORT = NODE_PORT;
    }

    public String getNODE_EMAIL() {
        return NODE_EMAIL;
    }

    public void setNODE_EMAIL(String NODE_EMAIL) {
        this.NODE_EMAIL = NODE_EMAIL;
    }

    public String getNODE_PHONE() {
        return NODE_PHONE;
    }

    public void setNODE_PHONE(String NODE_PHONE) {
        this.NODE_PHONE = NODE_PHONE;
    }

    public String getNODE_CITY() {
        return NODE_CITY;
    }

    public void setNODE_CITY(String NODE_CITY) {
        this.NODE_CITY = NODE_CITY;
    }

    public String getNODE_IP_BEGIN() {
        return NODE_IP_BEGIN;
    }

    public void setNODE_IP_BEGIN(String NODE_IP_BEGIN) {
        this.NODE_IP_BEGIN = NODE_IP_BEGIN;
    }

    public String getNODE_IP_END() {
        return NODE_IP_END;
    }

    public void setNODE_IP_END(String NODE_IP_END) {
        this.NODE_IP_END = NODE_IP_END;
    }

    public String getNODE_ISDB_CONN() {
        return NODE_ISDB_CONN;
    }

    public void setNODE_ISDB_CONN(String NODE_ISDB_CONN) {
        this.NODE_ISDB_CONN = NODE_ISDB_CONN;
    }

    public String getNODE_NAME() {
        return NODE_NAME;
    }

    public void setNODE_NAME(String NODE_NAME) {
        this.NODE_NAME = NODE_NAME;
    }

    public String getNODE_IP() {
        return NODE_IP;
    }

    public void setNODE_IP(String NODE_IP) {
        this.NODE_IP = NODE_IP;
    }

    public String getNODE_LEVEL() {
        return NODE_LEVEL;
    }

    public void setNODE_LEVEL(String NODE_LEVEL) {
        this.NODE_LEVEL = NODE_LEVEL;
    }

    public String getNODE_REMARK() {
        return NODE_REMARK;
    }

    public void setNODE_REMARK(String NODE_REMARK) {
        this.NODE_REMARK = NODE_REMARK;
    }

    public String getNODE_MECHINE_INFO() {
        return NODE_MECHINE_INFO;
    }

    public void setNODE_MECHINE_INFO(String NODE_MECHINE_INFO) {
        this.NODE_MECHINE_INFO = NODE_MECHINE_INFO;
    }

    public String getNODE_NET_INFO() {
        return NODE_NET_INFO;
    }

    public void setNODE_NET_INFO(String NODE_NET_INFO) {
        this.NODE_NET_INFO = NODE_NET_INFO;
    }

    public String getNODE_SOCKET_PORT() {
        return NODE_SOCKET_PORT;
    }

    public void setNODE_SOCKET_PORT(String NODE_SOCKET_PORT) {
        this.NODE_SOCKET_PORT = NODE_SOCKET_PORT;
    }

    public String getTRUE_IP() {
        return TRUE_IP;
    }

    public void setTRUE_IP(String TRUE_IP) {
        this.TRUE_IP = TRUE_IP;
    }
}
