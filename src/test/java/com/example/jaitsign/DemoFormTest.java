/*
 * Runs the demo login against forms stored on the device. A surgery-consent form is opened for a
 * chosen patient, saved through the viewer, and must appear as a JPEG in the demo folder. Its file
 * name must encode the patient, visit type and today's date, and the records tab must list and
 * preview it. A second test checks that a file with a non-record name in that folder does not
 * leave the records search stuck.
 */
package com.example.jaitsign;

import static com.example.jaitsign.FormOpenTest.*;
import static org.junit.Assert.*;

import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;

import app.form.TempDocFragment;
import standin.ViewerActivity;
import standin.ViewerHost;

// 7, 9 데모 : 서버 없이 데모 서식을 열고 저장하면 이미지가 demo 폴더에, 기록 탭이 그것을 보여준다
@RunWith(RobolectricTestRunner.class)
public class DemoFormTest {
    private MainActivity main;

    /**
     * Runs after each test, even a failed one, so a viewer left open or files left in main's
     * folders do not carry into the next test.
     */
    @After
    public void tearDown() throws Exception {
        closeViewer();
        clean(main);
    }

    @Test
    public void demoSaveLandsInTheDemoFolderAndTheRecordsTabShowsIt() throws Exception {
        main = login("demo", "");
        searchAndPick(main, 0, 0);
        pickForm(main, "SurgeryConsent");
        ViewerActivity viewer = open(main);
        assertNotNull(viewer);
        // The viewer gets the form as code.ept inside main's eptDir, plus the patient number
        // chosen by the search.
        assertEquals(new File(main.eptDir, "SurgeryConsent.ept").getPath(), viewer.formPaths.get(0));
        assertEquals("00021611", viewer.params.get("ptno"));

        ViewerHost.save();
        // waitFor returns null after ten seconds, so the assertion fails if no file appears or the
        // screen stays busy.
        assertNotNull(AppHost.waitFor(() -> SaveTest.files(main.demoDir).length > 0 && !busy(main) ? main : null));
        assertEquals("OK", ViewerHost.processStat().getString("processType"));
        String name = SaveTest.files(main.demoDir)[0].getName();
        // The name starts with the patient number, patient name, visit type, today's date in ISO
        // form and "OS", joined by underscores. It ends with "_1_0.jpg".
        assertTrue(name, name.startsWith("00021611_홍길동_외래_" + LocalDate.now() + "_OS_"));
        assertTrue(name, name.endsWith("_1_0.jpg"));
        closeViewer();

        TempDocFragment records = showTab(main, 4);
        assertEquals(1, records.adapter.rows.size());
        assertEquals("SurgeryConsent", records.adapter.rows.get(0).get("서식명"));
        pickRow(records, 0);
        records.binding.bottomButtonDocpreview.performClick();
        // The preview dialog must contain an ImageView that actually has a drawable, meaning the
        // saved image was loaded.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class, v -> v.getDrawable() != null));
        assertFalse(busy(main));
    }

    @Test
    public void recordsSearchOverAFileItCannotReadEndsUsable() throws Exception {
        main = login("demo", "");
        // 기록 파일명 형식이 아닌 파일
        assertTrue(new File(main.demoDir, "photo.jpg").createNewFile());
        TempDocFragment records = showTab(main, 4);
        records.binding.buttonSearch.performClick();
        // The search button is enabled again and the busy flag is cleared, even though no row
        // could be built.
        assertTrue(records.binding.buttonSearch.isEnabled());
        assertFalse(busy(main));
        assertEquals(0, records.adapter.rows.size());
    }
}
