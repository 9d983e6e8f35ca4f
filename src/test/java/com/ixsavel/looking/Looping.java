/*
 * Test helper that alternates running the Robolectric main looper with real sleeps, so main-thread
 * callbacks and work on other threads both move forward.
 */
package com.ixsavel.looking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while other threads do their work. */
public final class Looping {

    /**
     * Waits up to 10 seconds; if the condition is still false by then, the test fails with an
     * AssertionError.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        if (!within(10_000, condition)) {
            throw new AssertionError("Timed out");
        }
    }

    /** Runs the main looper for up to millis, stopping once the condition holds; tells whether it does. */
    public static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 20 ms and runs what is due before
            // checking; the real sleep after it gives other threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
