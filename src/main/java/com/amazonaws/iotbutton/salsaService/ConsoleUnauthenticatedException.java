package com.amazonaws.iotbutton.salsaService;

/**
 * Thrown when the user is not signed in or the service answers with
 * http status code 401.
 */
public class ConsoleUnauthenticatedException extends ConsoleServiceException {

    /**
     * Status code stays 0 until set. ObservableAdapter sets 401 after construction.
     */
    public ConsoleUnauthenticatedException(String message) {
        super(message);
    }

    public ConsoleUnauthenticatedException(String message, Exception e) {
        super(message, e);
    }
}
