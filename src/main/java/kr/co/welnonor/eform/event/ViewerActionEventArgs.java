/*
 * Carries one ViewerActionEventData to in-viewer action handlers; the getter hands back the very
 * object given to the constructor.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ViewerActionEventData;

/**
 * CLIP e-Form Viewer 뷰어내 동작 이벤트 인자
 */
public class ViewerActionEventArgs extends EventArgs {
    private ViewerActionEventData viewerActionEventData;

    public ViewerActionEventArgs(ViewerActionEventData viewerActionEventData) {
        this.viewerActionEventData = viewerActionEventData;
    }

    public ViewerActionEventData getViewerActionEventData() {
        return viewerActionEventData;
    }
}
