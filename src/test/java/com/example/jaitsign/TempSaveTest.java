/*
 * Robolectric tests of temp-saved documents. setUp temp-saves the 수술 동의서 of patient 00030001,
 * checks that docTempDir holds one encrypted file, then opens tab 3 and selects its single row, so
 * every test starts from that file and that selected row. The tests then use the tab's bottom
 * buttons through press and ok, or reopen the document, and check the decrypted file (through
 * SaveTest.decrypt), the adapter rows and the server's document count.
 */
package com.example.jaitsign;

import static com.example.jaitsign.FormOpenTest.*;
import static com.example.jaitsign.SaveTest.decrypt;
import static com.example.jaitsign.SaveTest.files;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.form.TempDocFragment;
import standin.ViewerActivity;
import standin.ViewerHost;

// 8 임시저장 : 암호화된 파일, 임시저장 탭, 삭제, 보험구분/DEPT 변경, 다시 열어 완료
@RunWith(RobolectricTestRunner.class)
public class TempSaveTest {
    private MainActivity main;
    private TempDocFragment temp;
    /**
     * The single temp file found in setUp; the tests decrypt it again after each action to see
     * what was rewritten.
     */
    private File file;

    // 환자 김하늘의 수술 동의서를 임시저장하고 임시저장 탭에서 그 행을 선택한다
    @Before
    public void setUp() throws Exception {
        main = login("doctor1", "pass1234");
        searchAndPick(main, 0, 0);
        pickForm(main, "수술 동의서");
        assertNotNull(open(main));
        ViewerHost.tempSave();
        // The viewer's process status must be OK after the temp save.
        assertEquals("OK", ViewerHost.processStat().getString("processType"));
        closeViewer();
        assertFalse(busy(main));
        assertEquals(1, files(main.docTempDir).length);
        file = files(main.docTempDir)[0];
        temp = showTab(main, 3);
        // The tab's rows load in the background; the wait ends only when exactly one row is
        // listed.
        assertNotNull(AppHost.waitFor(() -> temp.adapter.rows.size() == 1 ? temp : null));
        pickRow(temp, 0);
    }

    @After
    public void tearDown() throws Exception {
        closeViewer();
        clean(main);
    }

    private AlertDialog press(Button button) {
        button.performClick();
        // Returns the latest dialog, so the button must open an AlertDialog; otherwise an older
        // dialog or a cast failure comes back.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // 대화상자의 확인 버튼 (버튼 처리는 메인 루퍼로 전달된다)
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tempSavedDocumentIsListedAndCanBeDeleted() throws Exception {
        String plain = decrypt(file);
        // 미완료 at the start marks a temp save, where a full save writes 완료.
        assertTrue(plain.startsWith("저장여부:\"미완료\""));
        assertTrue(plain.contains("<form-info id=\"CF001\" version=\"3\">"));
        assertEquals("수술 동의서", temp.getSelectedData().get("서식명"));
        assertEquals("00030001", temp.getSelectedData().get("환자번호"));
        // The row's 파일위치 is this exact file's path, which ties the row to the file.
        assertEquals(file.getPath(), temp.getSelectedData().get("파일위치"));

        ok(press(temp.binding.bottomButtonDelete));
        // Confirming the delete removes both the file and its row.
        assertFalse(file.exists());
        assertTrue(temp.adapter.rows.isEmpty());
    }

    @Test
    public void insuranceAndDeptChangesRefuseEmptyAndSameValues() throws Exception {
        AlertDialog dialog = press(temp.binding.bottomButtonBichg);
        // A single space counts as empty: a toast appears and the file still holds 보험구분 11.
        find(dialog.getWindow().getDecorView(), EditText.class, v -> true).setText(" ");
        ok(dialog);
        assertEquals("변경값이 비어있습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(decrypt(file).contains("보험구분:\"11\""));

        dialog = press(temp.binding.bottomButtonBichg);
        find(dialog.getWindow().getDecorView(), EditText.class, v -> true).setText("22");
        ok(dialog);
        assertTrue(decrypt(file).contains("보험구분:\"22\""));
        // A valid value rewrites both the encrypted file and the listed row.
        assertEquals("22", temp.adapter.rows.get(0).get("보험구분"));

        pickRow(temp, 0);
        dialog = press(temp.binding.bottomButtonDeptchg);
        Spinner spinner = find(dialog.getWindow().getDecorView(), Spinner.class, v -> true);
        // The dialog's spinner starts on the current dept OS, so confirming without a change is
        // refused.
        assertEquals("OS", spinner.getSelectedItem());
        ok(dialog);
        assertEquals("변경값과 기존값이 같습니다.", ShadowToast.getTextOfLatestToast());

        dialog = press(temp.binding.bottomButtonDeptchg);
        spinner = find(dialog.getWindow().getDecorView(), Spinner.class, v -> true);
        spinner.setSelection(1);
        // Position 1 holds GS.
        assertEquals("GS", spinner.getSelectedItem());
        ok(dialog);
        String plain = decrypt(file);
        assertTrue(plain.contains("DEPT:\"GS\""));
        assertTrue(plain.contains("<param key=\"dept\" value=\"GS\"/>"));
        // The change rewrites both the DEPT field and the dept param, so no "OS" remains anywhere
        // in the file.
        assertFalse(plain.contains("\"OS\""));
    }

    @Test
    public void reopenedTempDocumentIsCompleted() throws Exception {
        int count = AppHost.server().documents().size();
        ViewerActivity viewer = open(main);
        assertNotNull(viewer);
        assertEquals("수술 동의서", viewer.formNames.get(0));
        // 뷰어는 저장된 문서를 받는다 : 임시저장 파일의 문서 부분
        File saved = new File(viewer.formPaths.get(0));
        assertEquals(MainActivity.formData.get("임시파일위치"), saved.getPath());
        // The document handed to the viewer is the second piece of the decrypted temp text when
        // split on "/rowdata, stored at the path in 임시파일위치.
        assertEquals(decrypt(file).split("\"/rowdata")[1], new String(Files.readAllBytes(saved.toPath())));

        ViewerHost.save();
        assertNotNull(AppHost.waitFor(() -> files(main.docCompleteDir).length > 0 && !busy(main) ? main : null));
        // Completing adds one server document, writes 완료 into the temp file, makes the completed
        // copy identical to it and updates the listed row.
        assertEquals(count + 1, AppHost.server().documents().size());
        assertTrue(decrypt(file).contains("저장여부:\"완료\""));
        assertEquals(decrypt(file), decrypt(files(main.docCompleteDir)[0]));
        assertEquals("완료", temp.adapter.rows.get(0).get("저장여부"));
    }
}
