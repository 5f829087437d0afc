/*
 * Callback that Event.raiseEvent calls with the sender and the event arguments.
 */
package kr.co.welnonor.eform.event;

public interface IEventHandler<T extends EventArgs> {
    void eventReceived(Object sender, T e);
}
