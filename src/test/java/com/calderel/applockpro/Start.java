package com.calderel.applockpro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host on a fresh install with a few launcher apps, and prints what the
 * screen shows. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.installApp("com.example.camera", "Camera", 100);
        host.installApp("com.example.mail", "Mail", 200);
        host.installApp("com.example.photos", "Photos", 300);
        host.launch();
        System.out.println(Host.screen());
    }
}
