/*
 * Model for the initSet response, which Gson fills by matching JSON keys to these field names:
 * four CodeName lists, five Middlelist objects and a doctor code. Fields whose key is missing stay
 * null, so callers must check each list or object before use. Gson reads and writes the fields
 * directly; the accessors below only get and set them for other code.
 */
package com.example.jaitsign.data.initSet;

import java.util.List;

public class InitSet
{
    /**
     * Gson replaces these null defaults only when the key is present; an empty JSON array gives an
     * empty list.
     */
    private List<CodeName> initdata = null;
    private List<CodeName> bottomlist = null;
    private List<CodeName> deptcode = null;
    private List<CodeName> wardcode = null;

    /**
     * Each of the five fields has its own JSON key, e.g. middlelist_o, and all five types share
     * the same visible-and-colstr shape.
     */
    private Middlelist_o      middlelist_o;
    private Middlelist_i      middlelist_i;
    private Middlelist_t      middlelist_t;
    private Middlelist_s      middlelist_s;
    private Middlelist_e      middlelist_e;

    private String drcode;



    // getter

    public Middlelist_e getMiddlelist_e() {
        return middlelist_e;
    }

    public Middlelist_s getMiddlelist_s() {
        return middlelist_s;
    }

    public Middlelist_o getMiddlelist_o() {
        return middlelist_o;
    }

    public Middlelist_i getMiddlelist_i() {
        return middlelist_i;
    }

    public Middlelist_t getMiddlelist_t() {
        return middlelist_t;
    }

    public List<CodeName> getBottomlist() {
        return bottomlist;
    }

    public List<CodeName> getDeptcode() {
        return deptcode;
    }

    public List<CodeName> getWardcode() {
        return wardcode;
    }

    public List<CodeName> getinitdata() {
        return initdata;
    }

    public String getDrcode() {
        return drcode;
    }

    // setter

    public void setMiddlelist_o(Middlelist_o middlelist_o) {
        this.middlelist_o = middlelist_o;
    }

    public void setMiddlelist_i(Middlelist_i middlelist_i) {
        this.middlelist_i = middlelist_i;
    }

    public void setMiddlelist_t(Middlelist_t middlelist_t) {
        this.middlelist_t = middlelist_t;
    }

    public void setBottomlist(List<CodeName> bottomlist) {
        this.bottomlist = bottomlist;
    }

    public void setDeptcode(List<CodeName> deptcode) {
        this.deptcode = deptcode;
    }

    public void setWardcode(List<CodeName> wardcode) {
        this.wardcode = wardcode;
    }

    public void setinitdata(List<CodeName> initdata) {
        this.initdata = initdata;
    }

    public void setDrcode(String drcode) {
        this.drcode = drcode;
    }

    public void setMiddlelist_e(Middlelist_e middlelist_e) {
        this.middlelist_e = middlelist_e;
    }

    public void setMiddlelist_s(Middlelist_s middlelist_s) {
        this.middlelist_s = middlelist_s;
    }
}
