package com.example.jaitsign;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.jaitsign.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

import standin.HospitalServer;
import standin.ViewerHost;

/**
 * The host's part for the app's tests: the two stand-ins, the launcher's start of LoginActivity,
 * a person's typing, and the main looper run while the app's own threads and the server answer.
 */
public final class AppHost {
    private static HospitalServer server;

    // one stand-in server for the whole test run
    public static HospitalServer server() throws Exception {
        if (server == null) {
            server = new HospitalServer();
            server.start();
        }
        return server;
    }

    // the launcher starts LoginActivity, with the viewer app installed as on a device
    public static LoginActivity start() {
        ViewerHost.install(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // types the login details, presses login and returns the main screen that opens, or null
    public static MainActivity login(String address, String id, String password) {
        LoginActivity login = start();
        login.editServer.setText(address);
        login.editId.setText(id);
        login.editPw.setText(password);
        login.btnLogin.performClick();
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        if (next == null) {
            return null;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.binding.progressBar.getVisibility() != android.view.View.VISIBLE ? main : null);
        return main;
    }

    // runs the main looper until the condition gives a value, or ten seconds have passed (null)
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.get();
            if (value != null || System.currentTimeMillis() > end) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }
}
