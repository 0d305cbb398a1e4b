/*
 * Prepares the process for tests that talk to the rewards server. It makes Retrofit deliver
 * callbacks on the main looper, starts one RewardsServer per JVM, and sets AppConfig's server URL
 * to the one the splash activity computes. await then lets a test run the main looper while
 * answers arrive on background threads.
 */
package com.dalvobex.squares;

import com.dalvobex.squares.activity.SplashActivity;
import com.dalvobex.squares.more.helper.AppConfig;
import com.dalvobex.squares.server.RewardsServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the rewards server stand-in once per JVM and points the app at it, as the splash does. */
public final class TestServer {

    /**
     * Stays null until the first successful start; every later call reuses it, so the server is
     * never started twice in one JVM.
     */
    private static RewardsServer server;

    private TestServer() {
    }

    public static synchronized RewardsServer ensureStarted() {
        // Runs on every call, but only the first load of retrofit2.Platform counts; later calls
        // find the class already initialised and change nothing.
        callBackOnMainLooper();
        try {
            if (server == null) server = new RewardsServer().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set again on every call, not only when the server first starts.
        AppConfig.Companion.setServerUrl(new SplashActivity().MainurlString());
        return server;
    }

    /**
     * Retrofit calls back on the main looper only when it sees Android's VM name, which it reads once;
     * shown it for that moment, it answers as on a device (and views are touched on their own thread).
     */
    private static void callBackOnMainLooper() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally, so the real VM name is back even when the class cannot be
            // found.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), at most 20 s. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so after 20 s the wait ends in an assertion failure
            // instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            try {
                // The short sleep gives the server and HTTP threads time to answer before the
                // looper runs again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
