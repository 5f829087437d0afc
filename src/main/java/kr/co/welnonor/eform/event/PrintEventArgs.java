/*
 * Carries one PrintEventData to print-event handlers; the getter returns the same object given to
 * the constructor.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.PrintEventData;

/**
 * CLIP e-Form Viewer 인쇄 이벤트 인자
 */
public class PrintEventArgs extends EventArgs {
    private PrintEventData printEventData;

    public PrintEventArgs(PrintEventData printEventData) {
        this.printEventData = printEventData;
    }

    public PrintEventData getPrintEventData() {
        return printEventData;
    }
}
