package com.amazonaws.mobileconnectors.pinpoint;

/**
 * Stand-in for the maker's analytics manager (an analytics service, not rebuilt). It keeps the
 * session state and counts the submissions the app asks for, and sends nothing.
 */
public class PinpointManager {

    private final PinpointConfiguration configuration;
    private final SessionClient sessionClient = new SessionClient();
    private final AnalyticsClient analyticsClient = new AnalyticsClient();

    public PinpointManager(PinpointConfiguration configuration) {
        this.configuration = configuration;
    }

    public AnalyticsClient getAnalyticsClient() {
        return analyticsClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public static class SessionClient {
        private boolean inSession;

        /**
         * This only sets the flag and queues no session-start event, unlike the SDK.
         */
        public void startSession() {
            inSession = true;
        }

        public void stopSession() {
            inSession = false;
        }

        public boolean isInSession() {
            return inSession;
        }
    }

    public static class AnalyticsClient {
        private int submissions;

        public void submitEvents() {
            submissions++;
        }

        public int getSubmissions() {
            return submissions;
        }
    }
}
