/*
 * Checks how the settings loaded after login fill the main screen. It covers the form list, the
 * department and ward spinners in each of the five tabs, and the column headers. It also checks
 * that pull-to-refresh keeps or reloads them. For server logins it checks the form files written
 * under docSaveDir. A last test stops the server between login and the settings request, and the
 * screen must still finish loading with no settings.
 */
package com.example.jaitsign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.jaitsign.data.initSet.CodeName;
import com.example.jaitsign.data.initSet.InitSet;
import com.example.jaitsign.ui.activity.LoginActivity;

import app.form.TempDocFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class InitSetTest {

    @Test
    public void demoSettingsFillFormsSpinnersAndHeadersAndRefreshKeepsThem() throws Exception {
        MainActivity main = AppHost.login("", "demo", "");
        List<String> forms = names(main);
        assertTrue(forms.containsAll(Arrays.asList("SurgeryConsent", "AnesthesiaConsent", "PrivacyConsent")));
        // The demo settings give 21 department and 10 ward spinner entries in every tab.
        checkTabs(main, 21, 10);

        pullToRefresh(main);
        assertEquals(forms, names(main));
        checkTabs(main, 21, 10);
    }

    @Test
    public void serverSettingsFillTheScreenWriteFormdataAndRefreshLoadsAgain() throws Exception {
        MainActivity main = AppHost.login(AppHost.server().address(), "doctor1", "pass1234");
        InitSet first = main.initSet;
        assertNotNull(first);
        assertEquals(Arrays.asList("수술 동의서", "마취 동의서", "개인정보 수집 이용 동의서", "입원 서약서"), names(main));
        // The server's settings give 6 department and 4 ward entries.
        checkTabs(main, 6, 4);
        assertEquals("병동", header(tabs(main).get(1), 0));

        // formdata가 있는 서식은 doc_save에 코드_버전.ept로
        File saved = new File(main.docSaveDir, "CF001_3.ept");
        assertEquals(4, new File(main.docSaveDir).list().length);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("<form-info id=\"CF001\" version=\"3\">"));

        pullToRefresh(main);
        // Refresh loads a new InitSet object but does not add duplicates: still 4 forms and 4
        // files, and the saved file is not emptied.
        assertNotSame(first, main.initSet);
        assertEquals(4, main.bottomAdapter.items.size());
        assertEquals(4, main.bottomAdapter.visibleItems.size());
        assertEquals(4, new File(main.docSaveDir).list().length);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void failedSettingsRequestLeavesTheScreenUsable() throws Exception {
        // 로그인 뒤 서버가 멈춘다 : 초기설정 요청이 실패한다
        HospitalServer other = new HospitalServer();
        other.start();
        LoginActivity login = LoginTest.tryLogin(AppHost.start(), other.address(), "doctor1", "pass1234");
        Intent next = AppHost.waitFor(() -> shadowOf(login).getNextStartedActivity());
        // The main screen's intent is captured before the server is stopped, so only the request
        // the main screen makes on start fails.
        other.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // The busy flag must clear, and initSet stays null.
        assertNotNull(AppHost.waitFor(() -> FormOpenTest.busy(main) ? null : main));
        assertNull(main.initSet);
    }

    // 외래, 입원, 수술, 임시저장, 기록 : 과/병동 스피너와 열 제목
    static void checkTabs(MainActivity main, int depts, int wards) {
        List<TempDocFragment> tabs = tabs(main);
        assertEquals(5, tabs.size());
        for (TempDocFragment tab : tabs) {
            assertEquals(depts, tab.binding.spinner1.getAdapter().getCount());
            assertEquals(wards, tab.binding.spinner2.getAdapter().getCount());
            assertFalse(tab.adapter.columns.isEmpty());
            // Each tab's first header label shows the adapter's first column name.
            assertEquals(tab.adapter.columns.get(0), header(tab, 0));
        }
        assertEquals(Arrays.asList("환자번호", "성명", "생년월일", "진료과"), tabs.get(0).adapter.columns.subList(0, 4));
        assertEquals("진료과", header(tabs.get(0), 3));
    }

    static List<TempDocFragment> tabs(MainActivity main) {
        // Fragments are sorted by sectionNumber so list index 0 is the first tab and index 4 is
        // the records tab.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TempDocFragment).map(f -> (TempDocFragment) f)
                .sorted((a, b) -> a.sectionNumber - b.sectionNumber).collect(Collectors.toList());
    }

    static String header(TempDocFragment tab, int i) {
        // labelIds maps a column index to the header TextView id in the fragment's view.
        return ((TextView) tab.getView().findViewById(TempDocFragment.labelIds[i])).getText().toString();
    }

    static List<String> names(MainActivity main) {
        return main.bottomAdapter.visibleItems.stream().map(CodeName::getName).collect(Collectors.toList());
    }

    // 당겨서 새로고침 : 화면에 걸린 리스너를 부르고 새로고침 표시가 꺼질 때까지 기다린다
    static void pullToRefresh(MainActivity main) throws Exception {
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection to run the refresh a real pull would start.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set on first so the wait below can see it turn off when the reload
        // finishes.
        main.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefresh)).onRefresh();
        // waitFor yields true once refreshing stops, or null after ten seconds, which fails the
        // assertion.
        assertNotNull(AppHost.waitFor(() -> main.swipeRefresh.isRefreshing() ? null : true));
    }
}
