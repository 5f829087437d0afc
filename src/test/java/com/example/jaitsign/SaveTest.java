/*
 * Robolectric tests of saving a form from the viewer. Each test logs in through helpers statically
 * imported from FormOpenTest, picks a patient and the 수술 동의서 form, opens the viewer and drives
 * ViewerHost.save or tempSave. Results are checked in three places: the rows the HospitalServer
 * received, the encrypted files in the activity's complete and temp directories (read back through
 * decrypt and files), and the viewer's process status. A failed upload must raise
 * MainActivity.alertDialog, whose positive button writes one temp file; tempSaveDialogSaves holds
 * that shared check. Each test stores its activity in main so that tearDown can close the viewer
 * and clean it.
 */
package com.example.jaitsign;

import static com.example.jaitsign.FormOpenTest.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.jaitsign.data.Data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.form.TempDocFragment;
import standin.HospitalServer;
import standin.ViewerHost;
import util.CryptoHelper;

// 7 저장 : 업로드(DocSend2), 암호화된 완료본, 뷰어 OK, 임시파일 정리, 실패하면 임시저장 안내
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so an open viewer or files left behind do
        // not reach the next test; the viewer is closed before the activity is cleaned.
        closeViewer();
        clean(main);
    }

    static String decrypt(File file) throws Exception {
        // Reads the whole file as text and hands it to CryptoHelper(3).decrypt, so assertions work
        // on the plain text the app wrote; TempSaveTest reuses this.
        return new CryptoHelper(3).decrypt(new String(Files.readAllBytes(file.toPath())));
    }

    static File[] files(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the directory is missing or unreadable; an empty array lets
        // callers write files(dir).length > 0 inside a waitFor lambda without a null check.
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveUploadsKeepsAnEncryptedCopyAndClearsTheViewerFiles() throws Exception {
        main = login("doctor1", "pass1234");
        searchAndPick(main, 0, 0);
        pickForm(main, "수술 동의서");
        assertNotNull(open(main));
        // Counting before the save lets docs.get(before) pick exactly the row this save adds,
        // whatever rows earlier steps left on the server.
        int before = AppHost.server().documents().size();

        ViewerHost.save();
        // The save finishes off the test thread; the lambda yields main only once a completed file
        // exists and busy(main) is false, so assertNotNull fails if waitFor gives up first.
        assertNotNull(AppHost.waitFor(() -> files(main.docCompleteDir).length > 0 && !busy(main) ? main : null));

        List<Map<String, String>> docs = AppHost.server().documents();
        Map<String, String> row = docs.get(before);
        assertEquals("00030001", row.get("환자번호"));
        assertEquals("수술 동의서", row.get("서식명"));
        File done = files(main.docCompleteDir)[0];
        // The completed file's name ends with patient number, name, form id and version, here
        // _00030001_김하늘_CF001_3, which matches the form-info tag checked below.
        assertTrue(done.getName(), done.getName().endsWith("_00030001_김하늘_CF001_3"));
        String plain = decrypt(done);
        // A full save writes the 완료 flag at the very start of the plain text; a temp save writes
        // 미완료 there instead.
        assertTrue(plain.startsWith("저장여부:\"완료\""));
        assertTrue(plain.contains("<form-info id=\"CF001\" version=\"3\">"));
        assertEquals("OK", ViewerHost.processStat().getString("processType"));
        // No .jpg files in eFormDir and no .ept files in tempFormDir may remain once the save is
        // done.
        assertEquals(0, main.eFormDir.list((d, n) -> n.endsWith(".jpg")).length);
        assertEquals(0, main.tempFormDir.list((d, n) -> n.endsWith(".ept")).length);

        // 저장 뒤의 종료는 문서를 그대로 둔다
        closeViewer();
        assertTrue(done.exists());
        // Exactly one more server row than before: the save added one, and closing the viewer
        // added or removed none.
        assertEquals(before + 1, AppHost.server().documents().size());
    }

    @Test
    public void refusedUploadOffersTempSave() throws Exception {
        main = login("doctor1", "pass1234");
        TempDocFragment f = searchAndPick(main, 0, 0);
        // 환자번호가 없는 행 : 서버가 저장을 거절한다
        f.adapter.rows.add(0, new Data("{\"환자번호\":\"\",\"성명\":\"무번호\",\"JUMIN_NO\":\"\"}"));
        f.adapter.notifyDataSetChanged();
        // Position 0 is now the inserted row, so the form opens for the patient with the empty
        // number.
        click(f.binding.recyclerViewTop, 0);
        pickForm(main, "수술 동의서");
        assertNotNull(open(main));

        ViewerHost.save();
        tempSaveDialogSaves("(실패 - 환자번호가 없습니다)");
    }

    @Test
    public void serverDownOffersTempSave() throws Exception {
        HospitalServer other = new HospitalServer();
        // A separate server, stopped once the viewer is open, makes the save find no server, while
        // the shared AppHost server stays up for other tests.
        main = onOwnServer(other);
        assertNotNull(open(main));
        other.stop();

        ViewerHost.save();
        tempSaveDialogSaves("(서버확인불가)");
    }

    @Test
    public void tempSaveThatCannotBeWrittenIsNotReportedDone() throws Exception {
        main = login("doctor1", "pass1234");
        searchAndPick(main, 0, 0);
        pickForm(main, "수술 동의서");
        assertNotNull(open(main));
        // 임시저장 폴더 자리에 파일이 있어 쓸 수 없다
        File dir = new File(main.docTempDir);
        // Empties docTempDir and replaces it with a plain file of the same name, so writing a temp
        // file into it fails; both steps must succeed or the failure path is never reached.
        delete(dir, "");
        assertTrue(dir.delete() && dir.createNewFile());
        try {
            ViewerHost.tempSave();
            // The alert must report the failure and busy must end, so a temp save that could not
            // be written does not look finished.
            assertEquals("파일초기화 실패 - 저장이 실패하였습니다.", LoginTest.alertText());
            assertFalse(busy(main));
        } finally {
            // Restores a real directory even when an assertion fails, so clean in tearDown and
            // later tests find it.
            assertTrue(dir.delete() && dir.mkdir());
        }
    }

    @Test
    public void recordsTabSendsARecordChangeAndRefusesTempSave() throws Exception {
        main = login("doctor1", "pass1234");
        searchAndPick(main, 0, 0);
        pickForm(main, "수술 동의서");
        assertNotNull(open(main));
        ViewerHost.save();
        // The first full save creates the record that the 기록 tab lists below.
        AppHost.waitFor(() -> files(main.docCompleteDir).length > 0 && !busy(main) ? main : null);
        closeViewer();
        int count = AppHost.server().documents().size();
        // A fresh save carries no 서식지순번, which lets the last assertion prove that the record
        // change rewrote this file.
        assertFalse(decrypt(files(main.docCompleteDir)[0]).contains("서식지순번"));

        // 기록 탭 : 방금 저장한 기록 (서버 목록의 마지막)
        TempDocFragment records = searchAndPick(main, 4, -1);
        // The sequence number is read from the selected record before reopening, to be looked for
        // in the rewritten completed file.
        String seq = records.getSelectedData().get("서식지순번");
        assertEquals("00030001", records.getSelectedData().get("환자번호"));
        assertNotNull(open(main));
        ViewerHost.tempSave();
        assertEquals("기록변경은 임시저장이 불가능합니다.", ShadowToast.getTextOfLatestToast());
        // The refused temp save must write nothing into docTempDir.
        assertEquals(0, files(main.docTempDir).length);
        // 거절 뒤 저장 없이 닫으면 서식 작업이 끝난다
        closeViewer();
        assertFalse(busy(main));

        assertNotNull(open(main));
        ViewerHost.save();
        // Only busy is awaited here, because a completed file already exists from the first save.
        assertNotNull(AppHost.waitFor(() -> busy(main) ? null : main));
        // The count is unchanged: a record change adds no new server document.
        assertEquals(count, AppHost.server().documents().size());
        // 성공한 기록변경만 완료본을 고쳐 쓴다 (서식지순번이 들어간다)
        assertTrue(decrypt(files(main.docCompleteDir)[0]).contains("서식지순번:\"" + seq + "\""));
    }

    /**
     * Shared ending of the two upload-failure tests. It waits for MainActivity.alertDialog to
     * show, checks that the message ends with the given reason and that nothing reached
     * docCompleteDir, then presses the positive button and expects exactly one temp file and no
     * busy state.
     */
    private void tempSaveDialogSaves(String reason) {
        AlertDialog dialog = AppHost.waitFor(() -> MainActivity.alertDialog.isShowing() ? MainActivity.alertDialog : null);
        assertNotNull(dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.endsWith(reason));
        assertEquals(0, files(main.docCompleteDir).length);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> files(main.docTempDir).length > 0 ? main : null);
        assertEquals(1, files(main.docTempDir).length);
        assertFalse(busy(main));
    }
}
