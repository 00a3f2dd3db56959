// Stand-in for the Baidu speech SDK's EventManager, written from the app's callers.
package com.baidu.speech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered listeners and accepts commands ("asr.start", "asr.stop", "asr.cancel").
 * There is no recognition engine behind it, so no event is reported by itself.
 */
public class EventManager {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        // no engine: commands are accepted and nothing is recognised
    }
}
