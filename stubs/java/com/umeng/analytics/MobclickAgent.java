// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent anywhere;
// the events are only kept in memory, in the order they were reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<String>();

    private MobclickAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    /**
     * The Umeng SDK has no such getter; here it returns a copy of the recorded events.
     */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(EVENTS);
    }
}
