// Stand-in for Firebase Analytics (not served): keeps the events and user properties it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firebase, events are only kept by name in this list, their parameters dropped, and
 * nothing is sent.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
