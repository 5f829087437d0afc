/*
 * Handles the viewer's save results by passing the form name, data XML and temp file path to
 * MainActivity, then acknowledging the viewer. TEMP_SAVE calls tempSave, and SAVE calls
 * completeDocument with the returned images and recordings. On any exception the form is reset and
 * the viewer gets a cancel event with a failure message instead of the OK event. Other result
 * codes are ignored.
 */
package app.eform;

import com.example.jaitsign.MainActivity;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.information.ResultRecordFile;

public class ResultEventHandler implements IEventHandler {
    public final ViewerSetup setup;

    public ResultEventHandler(ViewerSetup viewer){
        this.setup = viewer;
    }

    @Override
    public void eventReceived(Object sender, EventArgs ev) {
        
        ResultEventArgs e = (ResultEventArgs) ev;
        
        switch (e.getResultCode()){
            case TEMP_SAVE:
                try {
                    // Clearing saving before the save call marks the session as saved, so
                    // ExitEventHandler skips resetForm on the later EXIT.
                    setup.saving = 0;
                    ((MainActivity) setup.context).tempSave(e.getFormName(), e.getDataXml(), e.getTempFilePath());
                    setup.toolkit.sendEFormViewerOkEvent();
                } catch (Exception tv) {
                    tv.printStackTrace();
                    ((MainActivity) setup.context).resetForm();

                    setup.toolkit.sendEFormViewerCancelEvent("임시저장에 실패하였습니다.");
                }
                break;
            case SAVE:
                try {
                    // Cleared before completeDocument for the same reason as in the temporary save
                    // branch, so even a failed save leaves saving at 0.
                    setup.saving = 0;

                    ArrayList<String> pimageFilePaths = e.getImagePath(); // 이미지를 반환했을 경우 사용할 수 있는 이미지 경로

                    ArrayList<ResultRecordFile> precordFilePaths = e.getAudioPath();

                    ((MainActivity) setup.context).completeDocument(e.getFormName(), pimageFilePaths, precordFilePaths, e.getDataXml(), e.getTempFilePath());
                    setup.toolkit.sendEFormViewerOkEvent();
                } catch (Exception te) {
                    te.printStackTrace();
                    ((MainActivity) setup.context).resetForm();

                    setup.toolkit.sendEFormViewerCancelEvent("저장에 실패하였습니다.");
                }
                break;
        }

    }
}
