/*
 * Passes a save or temp-save result to handlers by reading each value through from the wrapped
 * ResultData. Because nothing is copied, later changes to that object show through, and the lists
 * returned are the ResultData's own.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.ResultRecordFile;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * CLIP e-Form Viewer 결과(저장, 임시저장) 이벤트 인자
 */
public class ResultEventArgs extends EventArgs {
    private ResultData resultData;

    public ResultEventArgs(ResultData resultData) {
        this.resultData = resultData;
    }

    public ResultCode getResultCode() {
        return resultData.getResultCode();
    }

    public String getFormName() {
        return resultData.getFormName();
    }

    public String getDataXml() {
        return resultData.getDataXml();
    }

    public String getTempFilePath() {
        return resultData.getTempFilePath();
    }

    // 이미지 리턴시 이미지 경로 목록
    public ArrayList<String> getImagePath() {
        return resultData.getImagePath();
    }

    // 녹음 파일 목록
    public ArrayList<ResultRecordFile> getAudioPath() {
        // Returns the ResultRecordFile entries from getRecordFiles, each holding a path, not a
        // list of plain strings.
        return resultData.getRecordFiles();
    }
}
