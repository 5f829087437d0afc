/*
 * Reacts to the viewer's exit event by resetting MainActivity's form. A normal exit resets only
 * while setup.saving is nonzero, which ResultEventHandler clears on save, and an error exit always
 * resets. Other result codes do nothing, and setup.context must be a MainActivity.
 */
package app.eform;

import com.example.jaitsign.MainActivity;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;

public class ExitEventHandler implements IEventHandler {
    public final ViewerSetup setup;

    public ExitEventHandler(ViewerSetup viewer){
        this.setup = viewer;
    }

    @Override
    public void eventReceived(Object sender, EventArgs ev) {

        ExitEventArgs e = (ExitEventArgs) ev;


        switch (e.getResultCode()){
            case EXIT:
                // 저장 없이 종료된 경우에만 문서를 초기화
                if (setup.saving != 0) {
                    ((MainActivity) setup.context).resetForm();
                }
                break;
            case ERROR_EXIT:

                e.getErrorMessage();

                ((MainActivity) setup.context).resetForm();
                break;
        }

    }
}
