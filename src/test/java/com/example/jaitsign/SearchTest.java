/*
 * Robolectric tests of patient search on the TempDocFragment tabs, run at a wide w1280dp-h800dp
 * configuration. The helpers act as a user would: tab selects a tab and finds its fragment by
 * sectionNumber; search presses 조회 and, once the button is enabled again, reads patient numbers
 * from the adapter rows; pickDate confirms a DatePickerDialog; choose sets a spinner by name. The
 * demo test repeats the same filter, reset, sort and selection checks on tabs 0 to 2, and the
 * server test checks the filters against the rows of AppHost's server.
 */
package com.example.jaitsign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.jaitsign.data.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.form.TempDocFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class SearchTest {

    // the tab's page, after the tab is chosen as a person would
    static TempDocFragment tab(MainActivity main, int section) {
        main.binding.tabLayout.getTabAt(section).select();
        // Selecting a tab leaves fragment work queued on the main looper; idling it lets the page
        // attach before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof TempDocFragment && ((TempDocFragment) f).sectionNumber == section)
                return (TempDocFragment) f;
        // null when no attached TempDocFragment has that section number.
        return null;
    }

    // presses 조회 and gives the patient numbers listed
    static List<String> search(TempDocFragment f) {
        f.binding.buttonSearch.performClick();
        // An enabled buttonSearch marks the end of the search. The rows are read after that in
        // adapter order, so the expected lists also check the order.
        AppHost.waitFor(() -> f.binding.buttonSearch.isEnabled() ? f : null);
        List<String> out = new ArrayList<>();
        for (Data d : f.adapter.rows) out.add(d.get("환자번호"));
        return out;
    }

    static void pickDate(TempDocFragment f, LocalDate date) {
        f.binding.textDate.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while getMonthValue counts from 1, so month 3 is passed
        // as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's result reach textDate before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // chooses an entry by name; Robolectric calls the selection listener at once, also for the
    // hidden ward spinner, so the spinner is laid out first to hold the view the listener colours
    static void choose(android.widget.Spinner spinner, String[] names, String name) {
        // The spinner is laid out only while it has no child views; an exact 400 by 100 measure is
        // enough to create the selected item view.
        if (spinner.getChildCount() == 0) {
            spinner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            spinner.layout(0, 0, 400, 100);
        }
        // The position is the name's index in names, so names must list the entries in the same
        // order as the spinner.
        spinner.setSelection(Arrays.asList(names).indexOf(name));
    }

    static List<String> ages(TempDocFragment f) {
        List<String> out = new ArrayList<>();
        // Ages are read as shown strings, in row order.
        for (Data d : f.adapter.rows) out.add(d.get("나이"));
        return out;
    }

    @Test
    public void demoSearchSortAndSelectOnThreeTabs() {
        // Empty server address and the demo account; the expected lists below are what this login
        // returns.
        MainActivity main = AppHost.login("", "demo", "");
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        List<String> todays = Arrays.asList("00021611", "00021499", "00020135", "00019477", "00021494", "00021493", "00021362");
        for (int s = 0; s < 3; s++) {
            TempDocFragment f = tab(main, s);
            if (s == 1) {
                // 입원중: every inpatient, whatever the date
                assertEquals(10, search(f).size());
                // On tab 1 the checkbox leaves the inpatient mode; textDate then shows 날짜 선택 and
                // the tab searches like the other two.
                f.binding.checkbox.performClick();
                assertEquals("날짜 선택", f.binding.textDate.getText().toString());
            }
            // no date chosen: today's patients
            assertEquals(todays, search(f));
            // A partial number keeps the three of today's seven numbers that contain 0002149, in
            // their original order.
            f.binding.editTextNumber.setText("0002149");
            assertEquals(Arrays.asList("00021499", "00021494", "00021493"), search(f));
            f.binding.editTextNumber.setText("");
            f.binding.editTextName.setText("톰");
            assertEquals(Arrays.asList("00021362"), search(f));
            f.binding.editTextName.setText("");
            // The filters add up: yesterday gives three rows, the 6병동 ward leaves two, and 신경외과 on
            // top of it leaves one.
            pickDate(f, LocalDate.now().minusDays(1));
            assertEquals(yesterday, f.binding.textDate.getText().toString());
            assertEquals(Arrays.asList("00020704", "00021085", "00001038"), search(f));
            choose(f.binding.spinner2, f.wardNames, "6병동");
            assertEquals(Arrays.asList("00020704", "00021085"), search(f));
            choose(f.binding.spinner1, f.deptNames, "신경외과");
            assertEquals(Arrays.asList("00021085"), search(f));

            f.binding.editTextName.setText("제이");
            // Reset must clear the name, put today's date back in textDate, return spinner1 and
            // wardIndex to 0, and make the next search list today's patients again.
            f.binding.buttonReset.performClick();
            assertEquals("", f.binding.editTextName.getText().toString());
            assertEquals(today, f.binding.textDate.getText().toString());
            assertEquals(0, f.binding.spinner1.getSelectedItemPosition());
            assertEquals(0, f.wardIndex);
            assertEquals(todays, search(f));

            // 나이 header: sorts by age, youngest first; a second click reverses
            TextView age = null;
            // Finds the 나이 header among linearLabel's children by its text; if none matches, age
            // stays null and the click below throws.
            for (int i = 0; i < f.binding.linearLabel.getChildCount(); i++)
                if ("나이".contentEquals(((TextView) f.binding.linearLabel.getChildAt(i)).getText()))
                    age = (TextView) f.binding.linearLabel.getChildAt(i);
            age.performClick();
            List<String> first = ages(f);
            assertEquals(Arrays.asList("2", "23", "23", "57", "63", "65", "66"), first);
            age.performClick();
            // The second click must give exactly the first order, reversed.
            Collections.reverse(first);
            assertEquals(first, ages(f));

            // a row is selected by a click, a second click clears it
            View row = AppHost.waitFor(() -> f.binding.recyclerViewTop.findViewHolderForAdapterPosition(1)).itemView;
            row.performClick();
            // Selection keeps the very row object, not a copy.
            assertSame(f.adapter.rows.get(1), f.adapter.selected);
            row.performClick();
            assertNull(f.adapter.selected);
        }
    }

    @Test
    public void serverSearchFiltersAndFindsNothing() throws Exception {
        // Logs in against AppHost's server rather than the demo account.
        MainActivity main = AppHost.login(AppHost.server().address(), "doctor1", "pass1234");
        TempDocFragment f = tab(main, 0);
        // Waits for deptNames to load from the server, since choose below indexes into it.
        AppHost.waitFor(() -> f.deptNames);
        // 외래: no date chosen lists every outpatient the server has
        assertEquals(Arrays.asList("00030001", "00030002", "00030003", "00030005"), search(f));
        f.binding.editTextNumber.setText("00030002");
        assertEquals(Arrays.asList("00030002"), search(f));
        f.binding.editTextNumber.setText("");
        f.binding.editTextName.setText("하늘");
        assertEquals(Arrays.asList("00030001"), search(f));
        f.binding.editTextName.setText("");
        pickDate(f, LocalDate.now().minusDays(1));
        assertEquals(Arrays.asList("00030005"), search(f));
        // Setting the date back to today before choosing the ward keeps the ward and dept checks
        // on today's rows.
        pickDate(f, LocalDate.now());
        choose(f.binding.spinner2, f.wardNames, "7병동");
        assertEquals(Arrays.asList("00030001", "00030002"), search(f));
        choose(f.binding.spinner1, f.deptNames, "일반외과");
        assertEquals(Arrays.asList("00030002"), search(f));
        // txtNoResult stays hidden while rows exist and shows once a search returns none.
        assertEquals(View.GONE, f.binding.txtNoResult.getVisibility());

        f.binding.editTextName.setText("없는환자");
        assertEquals(0, search(f).size());
        assertEquals(View.VISIBLE, f.binding.txtNoResult.getVisibility());
    }
}
