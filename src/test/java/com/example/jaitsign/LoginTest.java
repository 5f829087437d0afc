/*
 * Tests the login screen. It covers demo and server logins, the fields filled in again on the next
 * start, and three failures: a wrong password, a port no one listens on, and a device without the
 * viewer app. Each failure shows a message and opens no main screen. It also checks the double
 * back-press exit prompt on the main screen. The helpers type into the login screen and wait only
 * until the login button is enabled again.
 */
package com.example.jaitsign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.jaitsign.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void demoLoginOpensMainScreenWithFiveTabs() {
        MainActivity main = AppHost.login("", "demo", "");
        assertNotNull(main);
        assertEquals(5, main.binding.tabLayout.getTabCount());
        // The demo login has at least three forms to choose from.
        assertTrue(main.bottomAdapter.visibleItems.size() >= 3);
    }

    @Test
    public void serverLoginShowsTheUserAndIsFilledInNextTime() throws Exception {
        String address = AppHost.server().address();
        MainActivity main = AppHost.login(address, "doctor1", "pass1234");
        assertNotNull(main);
        String shown = main.binding.txtUser.getText().toString();
        // The user line must contain the hospital name, the user's name, the id and the
        // department.
        for (String part : new String[]{"스탠드인병원", "김의사", "doctor1", "OS"}) {
            assertTrue(shown, shown.contains(part));
        }
        LoginActivity next = AppHost.start();
        assertEquals(address, next.editServer.getText().toString());
        assertEquals("doctor1", next.editId.getText().toString());
        // The next login screen refills the address and id but not the password.
        assertEquals("", next.editPw.getText().toString());
    }

    @Test
    public void wrongPasswordUnreachableServerOrNoViewerGivesMessageAndNoMainScreen() throws Exception {
        LoginActivity login = tryLogin(AppHost.start(), AppHost.server().address(), "doctor1", "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("로그인에 실패"));
        // A wrong password gives a toast and no dialog; an unreachable server gives the alert
        // checked below.
        assertNull(ShadowDialog.getLatestDialog());

        login = tryLogin(AppHost.start(), closedAddress(), "doctor1", "pass1234");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(alertText().contains("서버접속 실패"));

        // 뷰어 앱이 없는 기기: 알림, 메인화면 없음
        login = AppHost.start();
        // Removing the viewer's package from the shadow package manager makes the login find no
        // viewer installed.
        shadowOf(login.getPackageManager()).removePackage("kr.co.welnonor.eform");
        tryLogin(login, AppHost.server().address(), "doctor1", "pass1234");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(alertText().contains("Viewer를 설치하세요"));
    }

    @Test
    public void backPressedTwiceAsksBeforeClosingAndCancelKeepsTheApp() {
        MainActivity main = AppHost.login("", "demo", "");
        main.onBackPressed();
        // The first back press shows no dialog; only the second one asks.
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("종료", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> ask.isShowing() ? null : true);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        // 취소 뒤 한 번 더 누르면 다시 처음부터 (묻지 않는다)
        main.onBackPressed();
        // After cancelling, one more press opens no new dialog, so the latest dialog is still the
        // old one.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    // 로그인 화면에서 입력하고 누른 뒤 응답을 기다린다 (메인화면을 기다리지 않는다)
    static LoginActivity tryLogin(LoginActivity login, String address, String id, String pw) {
        login.editServer.setText(address);
        login.editId.setText(id);
        login.editPw.setText(pw);
        login.btnLogin.performClick();
        // The button is disabled while the request runs, so waiting for it to be enabled again
        // means the response has been handled.
        assertNotNull(AppHost.waitFor(() -> login.btnLogin.isEnabled() ? login : null));
        return login;
    }

    static String alertText() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // AlertDialog puts its message text in the TextView with android.R.id.message.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    // 닫힌 루프백 포트 (80..이 아닌 번호: 주소에 적힌 포트가 그대로 쓰인다)
    static String closedAddress() throws IOException {
        // Counting up from 9000, the first port that can be bound is taken. Its socket closes when
        // the try block returns, so nothing listens there. A port already in use throws and is
        // skipped.
        for (int port = 9000; ; port++) {
            try (ServerSocket free = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                return "127.0.0.1:" + port;
            } catch (IOException busy) {
                // 다음 번호
            }
        }
    }
}
