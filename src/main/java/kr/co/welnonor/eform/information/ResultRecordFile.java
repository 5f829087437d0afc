/*
 * Serializable holder for one recording's path, set once by the constructor and read through
 * getPath.
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * 저장시 함께 돌려주는 녹음 파일 정보
 */
public class ResultRecordFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    public ResultRecordFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
