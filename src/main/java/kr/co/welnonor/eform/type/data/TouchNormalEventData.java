/*
 * Carries one touch event's values: the action code, start and end coordinates, two scroll-edge
 * flags, two calculated coordinates and a scale flag. Every value is set only by the constructor,
 * and the getters read them back. The two scroll flags are public fields without setters, so any
 * code can change them directly, while the other fields are read-only.
 */
package kr.co.welnonor.eform.type.data;

import android.view.MotionEvent;

public class TouchNormalEventData
{
    /**
     * The field initializers are overwritten, because the only constructor assigns every field.
     */
    private int action = MotionEvent.ACTION_DOWN;
    private int touchStartX = 0;
    private int touchStartY = 0;
    private int touchEndX = 0;
    private int touchEndY = 0;
    
    /**
     * Public and mutable, unlike the private fields around it; isMaxXScrollWhenTouch reads the
     * same field.
     */
    public boolean maxXScrollWhenTouch = false;
    public boolean minXScrollWhenTouch = false;
    private int calculateX = 0;
    private int calculateY = 0;
    
    private boolean enableScale = false;

    // 생성자
    public TouchNormalEventData(
            int action,
            int startX,
            int startY,
            int endX,
            int endY,
            boolean maxXScrollWhenTouch,
            boolean minXScrollWhenTouch,
            int calculateX,
            int calculateY,
            boolean enableScale)
    {
        this.action = action;
        this.touchStartX = startX;
        this.touchStartY = startY;

        this.touchEndX = endX;
        this.touchEndY = endY;
        
        this.maxXScrollWhenTouch = maxXScrollWhenTouch;
        this.minXScrollWhenTouch = minXScrollWhenTouch;
        
        this.calculateX = calculateX;
        this.calculateY = calculateY;
        
        this.enableScale = enableScale;    
    }

    // getter
    public int getAction() {
        return action;
    }

    public int getCalculateX() {
        return calculateX;
    }

    public int getCalculateY() {
        return calculateY;
    }

    public int getTouchEndX() {
        return touchEndX;
    }

    public int getTouchEndY() {
        return touchEndY;
    }

    public int getTouchStartX() {
        return touchStartX;
    }

    public int getTouchStartY() {
        return touchStartY;
    }

    public boolean isEnableScale() {
        return enableScale;
    }

    public boolean isMaxXScrollWhenTouch() {
        return maxXScrollWhenTouch;
    }

    public boolean isMinXScrollWhenTouch() {
        return minXScrollWhenTouch;
    }    
}
