// Stand-in for com.alexvasilkov:events, which no registry serves: the members that this app calls.
// No part of this app subscribes, so a posted event is only logged.
package com.alexvasilkov.events;

import android.util.Log;

import java.util.Arrays;

public final class Events {
    public static Event create(String key) {
        return new Event(key);
    }

    public static final class Event {
        private final String key;
        private Object[] params = new Object[0];

        Event(String key) {
            this.key = key;
        }

        public Event param(Object... params) {
            this.params = params;
            return this;
        }

        public void post() {
            Log.d("Events", key + " " + Arrays.toString(params));
        }
    }
}
