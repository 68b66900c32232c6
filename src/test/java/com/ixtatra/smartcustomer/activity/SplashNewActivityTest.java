/*
 * Checks where the splash screen leads: with nobody logged in it starts the login screen, and
 * after loggedInAs it starts the main screen. Each run idles the main looper for three seconds so
 * any start the splash posts with a delay in that time can run.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Looper;

import com.ixtatra.smartcustomer.AppTestBase;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashNewActivityTest extends AppTestBase {

    @Test
    public void splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        SplashNewActivity splash = start(SplashNewActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(nextStarted(splash, LoginNewActivity.class));

        loggedInAs(PN);
        splash = start(SplashNewActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(nextStarted(splash, MainNewActivity.class));
    }
}
