/*
 * Wraps a viewer exit result and exposes only its result code and error message, both read live
 * from the held ResultData.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * CLIP e-Form Viewer 종료 이벤트 인자
 */
public class ExitEventArgs extends EventArgs {
    private ResultData resultData;

    public ExitEventArgs(ResultData resultData) {
        this.resultData = resultData;
    }

    public ResultCode getResultCode() {
        return resultData.getResultCode();
    }

    public String getErrorMessage() {
        return resultData.getErrorMessage();
    }
}
