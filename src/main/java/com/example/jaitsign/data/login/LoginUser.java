/*
 * Holds the user and hospital details that the login call returns, filled by Gson from JSON keys
 * named like the fields. It is Serializable, so a filled instance can be passed whole through Java
 * serialization; the accessors only copy values in and out.
 */
package com.example.jaitsign.data.login;

import java.io.Serializable;

public class LoginUser implements Serializable {
    private String name;
    private String drcode;

    private String ip;
    private String cst;

    private String idnumber;

    private String deptcode;
    private String wardcode;

    private String officecode;

    private String hospital;
    private String hos_logo;




    /**
     * Gson uses this no-argument constructor to create the object before it sets fields; any field
     * absent from the reply stays null.
     */
    public  LoginUser() {

    }

    public String getDeptcode() {
        return deptcode;
    }

    public String getDrcode() {
        return drcode;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getOfficecode() {
        return officecode;
    }

    public String getWardcode() {
        return wardcode;
    }

    /**
     * Accessor names such as getcst and sethospital do not follow bean capitalization, which does
     * not affect Gson because it matches fields, not methods.
     */
    public String getcst() {
        return cst;
    }




    public String gethospital() {
        return hospital;
    }

    public void sethospital(String hospital) {
        this.hospital = hospital;
    }

    public String gethos_logo() {
        return hos_logo;
    }

    public void sethos_logo(String hos_logo) {
        this.hos_logo = hos_logo;
    }





    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public void setDrcode(String drcode) {
        this.drcode = drcode;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficecode(String officecode) {
        this.officecode = officecode;
    }

    public void setWardcode(String wardcode) {
        this.wardcode = wardcode;
    }

    public void setcst(String cst) {
        this.cst = cst;
    }
}
