package com.example.jaitsign;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void demoLoginOpensMainScreenWithFiveTabs() {
        MainActivity main = AppHost.login("", "demo", "");
        assertNotNull(main);
        assertEquals(5, main.binding.tabLayout.getTabCount());
        assertTrue(main.bottomAdapter.visibleItems.size() >= 3);
    }

    @Test
    public void serverLoginShowsTheUser() throws Exception {
        MainActivity main = AppHost.login(AppHost.server().address(), "doctor1", "pass1234");
        assertNotNull(main);
        assertTrue(main.binding.txtUser.getText().toString().contains("김의사"));
        assertNotNull(AppHost.waitFor(() -> main.initSet));
    }
}
