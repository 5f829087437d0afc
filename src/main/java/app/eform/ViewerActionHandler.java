/*
 * Registered as the viewer-action handler, it only casts the event, so an argument that is not a
 * ViewerActionEventArgs throws ClassCastException and nothing else happens.
 */
package app.eform;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ViewerActionEventArgs;

public class ViewerActionHandler implements IEventHandler {
    public ViewerActionHandler(ViewerSetup viewer){
    }

    @Override
    public void eventReceived(Object sender, EventArgs ev) {

        ViewerActionEventArgs e = (ViewerActionEventArgs) ev;

    }
}
