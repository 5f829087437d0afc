package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.PenDrawingData;

/**
 * CLIP e-Form Viewer 펜 드로잉 데이터 이벤트 인자
 */
public class PenDrawingEventArgs extends EventArgs {
    private PenDrawingData penDrawingData;

    public PenDrawingEventArgs(PenDrawingData penDrawingData) {
        this.penDrawingData = penDrawingData;
    }

    public PenDrawingData getPenDrawingData() {
        return penDrawingData;
    }
}
