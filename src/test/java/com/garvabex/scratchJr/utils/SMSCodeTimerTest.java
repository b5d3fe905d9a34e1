/*
 * Runs `SMSCodeTimer` on a plain `TextView`, moving the main looper's clock forward. During the
 * countdown the button is disabled and shows the remaining seconds. At the end it is enabled again
 * with its original label.
 */
package com.garvabex.scratchJr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSCodeTimerTest {
    @Test
    public void countsDownOnTheButtonThenGivesItBack() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        // A 60-second countdown that ticks every second.
        new SMSCodeTimer(60_000, 1_000, button).start();
        // After 1.5 seconds at least one tick has passed, so the button is disabled and shows the
        // countdown suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("s重新获取"));
        // A further 60 seconds takes the total past the timer's end, so the button is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
