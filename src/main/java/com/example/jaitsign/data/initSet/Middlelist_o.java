/*
 * Holds a visible flag string and a colstr text for this middle list. Gson fills fields by name,
 * so colstr, not the colnm of the accessors, is the JSON key.
 */
package com.example.jaitsign.data.initSet;

public class Middlelist_o {
    private String visible;



    private String colstr;

    public String getVisible() {
        return visible;
    }

    public String getcolnm() {
        return colstr;
    }

    public Middlelist_o(String visible) {
        setVisible(visible);
    }

    public Middlelist_o(String colstr, String visible) {
        setVisible(visible);
        setcolnm(colstr);
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
    public void setcolnm(String colstr) {
        this.colstr = colstr;
    }

}
