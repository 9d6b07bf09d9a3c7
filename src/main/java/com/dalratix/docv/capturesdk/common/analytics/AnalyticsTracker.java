/*
 * Declares a sink for analytics, taking either one named event with string pairs or a map of
 * parameters.
 */
package com.dalratix.docv.capturesdk.common.analytics;

import java.util.Map;

import kotlin.Pair;

public interface AnalyticsTracker {
    void trackEvent(String event, Pair<String, String>... params);
    void trackEvents(Map<String, String> params);
}
