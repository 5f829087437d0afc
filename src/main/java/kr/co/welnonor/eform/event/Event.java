/*
 * Keeps a list of handlers for one argument type and, when raiseEvent is called, calls each one in
 * the order added, on the caller's thread.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

/**
 * 이벤트 핸들러 목록을 보관하고 이벤트 발생시 각 핸들러에 전달합니다.
 */
public class Event<T extends EventArgs> {
    private ArrayList<IEventHandler<T>> eventHandlerList = new ArrayList<IEventHandler<T>>();

    public void addEventHandler(IEventHandler<T> eventHandler) {
        // Duplicates are not filtered, so a handler added twice is called twice.
        eventHandlerList.add(eventHandler);
    }

    public void removeAllEventHandler() {
        eventHandlerList.clear();
    }

    public void raiseEvent(Object sender, T args) {
        for (IEventHandler<T> eventHandler : eventHandlerList) {
            eventHandler.eventReceived(sender, args);
        }
    }
}
