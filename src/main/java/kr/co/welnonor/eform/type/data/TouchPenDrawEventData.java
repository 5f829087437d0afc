/*
 * Bundles a MotionEvent, the touch coordinates and the pen settings for one drawing step. It
 * stores the references it is given without copying them, so the caller's PenData and MotionEvent
 * are shared with this object.
 */
package kr.co.welnonor.eform.type.data;

import android.view.MotionEvent;

public class TouchPenDrawEventData
{
    private MotionEvent motionEvent = null;
    private int touchX = 0;
    private int touchY = 0;
    private PenData penData = null;
    
    public TouchPenDrawEventData(MotionEvent motionEvent, int touchX, int touchY, PenData penData)
    {
        this.motionEvent = motionEvent;
        this.touchX = touchX;
        this.touchY = touchY;
        
        this.penData = penData;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public PenData getPenData() {
        return penData;
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }
}
