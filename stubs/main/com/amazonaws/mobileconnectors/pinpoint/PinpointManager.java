package com.amazonaws.mobileconnectors.pinpoint;

/**
 * Stand-in for the maker's analytics manager (an analytics service, not rebuilt). It keeps the
 * session state and counts the submissions the app asks for, and sends nothing.
 * b() is the session client (a() starts a session, b() stops it); a() is the analytics client
 * (a() submits the recorded events).
 */
public class PinpointManager {

    private final PinpointConfiguration configuration;
    private final SessionClient sessionClient = new SessionClient();
    private final AnalyticsClient analyticsClient = new AnalyticsClient();

    public PinpointManager(PinpointConfiguration configuration) {
        this.configuration = configuration;
    }

    public AnalyticsClient a() {
        return analyticsClient;
    }

    public SessionClient b() {
        return sessionClient;
    }

    public static class SessionClient {
        private boolean inSession;

        public void a() {
            inSession = true;
        }

        public void b() {
            inSession = false;
        }

        public boolean isInSession() {
            return inSession;
        }
    }

    public static class AnalyticsClient {
        private int submissions;

        public void a() {
            submissions++;
        }

        public int getSubmissions() {
            return submissions;
        }
    }
}
