/*
 * Delivers each posted event synchronously, on the posting thread, to every registered observer in
 * the order they registered.
 */
package jb.activity.mbook.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide event hub: every event posted goes to each registered observer.
 */
public class EventHub {

    public interface Observer {
        void onEvent(Object event);
    }

    private static final EventHub sInstance = new EventHub();

    /**
     * The copy-on-write list lets an observer register or unregister during a post; that post
     * still walks the list as it was when it began.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public static EventHub getInstance() {
        return sInstance;
    }

    public void register(Observer observer) {
        // An observer already present (by equals) is not added again, so it gets each event once.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public void post(Object event) {
        for (Observer observer : observers) {
            // If an observer throws, the exception reaches the poster and the observers after it
            // get nothing.
            observer.onEvent(event);
        }
    }
}
