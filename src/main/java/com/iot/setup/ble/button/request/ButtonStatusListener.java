package com.iot.setup.ble.button.request;

import com.a.e.a.button.ButtonStatus;

/**
 * Told on the main thread of each button status the button reports.
 */
public interface ButtonStatusListener {
    void onButtonStatus(ButtonStatus status);
}
