/*
 * Tests the records tab against documents posted straight to the server. The store helper builds
 * the same nested JSON the app sends to DocSend2, with three PNG pages of different widths. That
 * lets the preview dialog's next and previous buttons be traced by the width of the bitmap shown.
 * A second test picks a stored record whose data is not on this device and expects only a message,
 * with the screen not left busy.
 */
package com.example.jaitsign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import app.form.NextImageListener;
import app.form.TempDocFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class RecordsTest {

    // a document of three pages (10, 20 and 30 px wide) sent to DocSend2 as the app sends it
    static String store(String ptname) throws Exception {
        // formInfo and imgstr are JSON text stored as string values inside contents, and contents
        // is itself a string inside body. The nesting is built from the inside out.
        JsonObject info = new JsonObject(), images = new JsonObject(), contents = new JsonObject(), body = new JsonObject();
        info.addProperty("ptno", "00039999");
        info.addProperty("ptname", ptname);
        info.addProperty("tab", "tp_out");
        info.addProperty("doc_name", "수술 동의서");
        info.addProperty("writer", "doctor1");
        for (int i = 0; i < 3; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Pages are 10, 20 and 30 px wide and 10 px high, so the width alone tells which page
            // is shown.
            ImageIO.write(new BufferedImage(10 * (i + 1), 10, BufferedImage.TYPE_INT_RGB), "png", png);
            images.addProperty(String.valueOf(i), Base64.getEncoder().encodeToString(png.toByteArray()));
        }
        contents.addProperty("formInfo", info.toString());
        contents.addProperty("imgstr", images.toString());
        contents.addProperty("record_json", "");
        body.addProperty("contents", contents.toString());
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppHost.server().address() + "/jaitsign/DocSend2").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The server's reply body is returned; callers check that it contains the success word.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static int shownWidth(NextImageListener pager) {
        return ((BitmapDrawable) pager.imageTarget.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void storedDocumentIsListedAndPreviewedPageByPage() throws Exception {
        assertTrue(store("기록보기").contains("성공"));
        MainActivity main = AppHost.login(AppHost.server().address(), "doctor1", "pass1234");
        TempDocFragment f = SearchTest.tab(main, 4);

        // nothing chosen: a message, no preview
        f.binding.bottomButtonDocpreview.performClick();
        // With no row chosen, preview shows this toast instead of a dialog.
        assertEquals("기록을 선택해주십시오", ShadowToast.getTextOfLatestToast());

        f.binding.editTextName.setText("기록보기");
        SearchTest.search(f);
        assertEquals(1, f.adapter.rows.size());
        assertEquals("수술 동의서", f.adapter.rows.get(0).get("서식명"));
        AppHost.waitFor(() -> f.binding.recyclerViewTop.findViewHolderForAdapterPosition(0)).itemView.performClick();
        f.binding.bottomButtonDocpreview.performClick();
        AlertDialog dialog = AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        Button next = dialog.getButton(DialogInterface.BUTTON_POSITIVE), previous = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The positive button's click listener is the NextImageListener, which gives access to the
        // ImageView it fills.
        NextImageListener pager = (NextImageListener) shadowOf(next).getOnClickListener();

        int[] widths = new int[7];
        widths[0] = shownWidth(pager);
        for (int i = 1; i < 7; i++) {
            (i <= 3 ? next : previous).performClick();
            widths[i] = shownWidth(pager);
        }
        // next stops at the last page, previous at the first
        assertArrayEquals(new int[]{10, 20, 30, 30, 20, 10, 10}, widths);
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a record saved on another device has no data here: its message, and the screen is not left busy
    @Test
    public void recordNotOnThisDeviceStopsAtItsMessage() throws Exception {
        assertTrue(store("다른기기").contains("성공"));
        MainActivity main = FormOpenTest.login("doctor1", "pass1234");
        TempDocFragment f = FormOpenTest.showTab(main, 4);
        f.binding.editTextName.setText("다른기기");
        SearchTest.search(f);
        FormOpenTest.pickRow(f, 0);
        FormOpenTest.pickForm(main, "수술 동의서");
        main.binding.buttonBottom.performClick();
        // This record was stored over HTTP, not saved on this device, so opening it stops at this
        // toast.
        assertEquals("해당 기록의 대한 정보는 이 디바이스에 없습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(FormOpenTest.busy(main));
    }
}
