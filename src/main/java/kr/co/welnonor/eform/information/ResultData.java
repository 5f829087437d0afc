/*
 * Serializable carrier for a viewer result. Plain setters fill its fields, and the event argument
 * classes read them back through the getters.
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;
import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * CLIP e-Form Viewer가 provider를 통해 돌려주는 결과 정보 (Bundle의 "resultData")
 */
public class ResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Has no default, so getResultCode returns null until setResultCode is called.
     */
    private ResultCode resultCode;
    /**
     * Strings and lists start empty, so an unset field reads as an empty string or empty list
     * rather than null, unless a setter is given null.
     */
    private String formName = "";
    // 툴킷이 provider의 data list로 채운다.
    private String dataXml = "";
    private String tempFilePath = "";
    private ArrayList<String> imagePath = new ArrayList<String>();
    private ArrayList<ResultRecordFile> recordFiles = new ArrayList<ResultRecordFile>();
    private String errorMessage = "";

    public ResultCode getResultCode() {
        return resultCode;
    }

    public String getFormName() {
        return formName;
    }

    public String getDataXml() {
        return dataXml;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public ArrayList<String> getImagePath() {
        return imagePath;
    }

    public ArrayList<ResultRecordFile> getRecordFiles() {
        return recordFiles;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setDataXml(String dataXml) {
        this.dataXml = dataXml;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    /**
     * Stores the given list reference without copying it, so later changes made by the caller also
     * appear here.
     */
    public void setImagePath(ArrayList<String> imagePath) {
        this.imagePath = imagePath;
    }

    public void setRecordFiles(ArrayList<ResultRecordFile> recordFiles) {
        this.recordFiles = recordFiles;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
