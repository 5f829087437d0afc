/*
 * Holds one code-and-name entry from the init-set lists, with a favorite flag. Identity is the
 * code alone, so equals and hashCode ignore name, version, favorite and formdata.
 */
package com.example.jaitsign.data.initSet;

import java.io.Serializable;
import java.util.Objects;

public class CodeName implements Serializable {

    /**
     * Has a getter but no setter, so only reflection such as Gson's field filling sets it.
     */
    private String version;

    private String code;
    private String name;

    private boolean isFavorite = false;

    public String formdata;

    public CodeName() {
    }

    public CodeName(String code, String name) {
        setCode(code);
        setName(name);
    }

    public CodeName(String code, String name, Boolean isFavorite) {
        setCode(code);
        setName(name);
        setFavorite(isFavorite);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        CodeName that = (CodeName) obj;
        // E.g. entries ("01","A") and ("01","B") are equal, so a HashSet keeps only the first one
        // added.
        return this.getCode().equals(that.getCode());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCode());
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setName(String name) {
        this.name = name;
    }
}
