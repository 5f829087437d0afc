/*
 * Runs the AppUtils file clean-up and fetch helpers against real files in a temporary folder under
 * Robolectric, checking which names survive and which toasts appear. folder makes a fresh
 * directory of empty files, stamp builds a Seoul-time name prefix a given number of days back, and
 * sorted puts listings in order because File.list promises none.
 */
package app.eform;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // 호출하는 화면처럼 AppCompat 테마 (오류 알림이 AlertDialog를 띄운다)
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);

    @Test
    public void clearFilesWithSuffixDeletesOnlyThatSuffix() throws IOException {
        File dir = folder("a.ept", "b.ept", "c.jpg");
        AppUtils.clearFilesWithSuffix(context, dir, "ept");
        assertEquals(Arrays.asList("c.jpg"), Arrays.asList(dir.list()));
        // No toast means the deletion reported no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteExpiredFilesDeletesStampsOlderThanTheDays() throws IOException {
        // 31 and 29 days fall on either side of the 30-day limit, so only the old jpg is deleted;
        // the old mp4 stays because its suffix differs.
        String old = stamp(31), recent = stamp(29);
        File dir = folder(old + "_1.jpg", recent + "_2.jpg", old + "_3.mp4");
        AppUtils.deleteExpiredFiles(context, dir, "jpg", 30);
        assertArrayEquals(new String[]{old + "_3.mp4", recent + "_2.jpg"}, sorted(dir.list()));

        // 날짜로 시작하지 않는 이름은 오류 알림
        File bad = folder("photo.jpg");
        AppUtils.deleteExpiredFiles(context, bad, "jpg", 30);
        assertEquals("주기적파일삭제 처리에서 오류발생", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepLatestFilesKeepsTheLastByName() throws IOException {
        File dir = folder("2024-03-01_09-00-00", "2024-01-01_09-00-00", "2024-04-01_09-00-00", "2024-02-01_09-00-00");
        // The names sort by their date text, so keeping 2 leaves the March and April ones; the
        // later call with 5 finds only 2 files and deletes none.
        AppUtils.keepLatestFiles(context, dir, "", 2);
        assertArrayEquals(new String[]{"2024-03-01_09-00-00", "2024-04-01_09-00-00"}, sorted(dir.list()));
        AppUtils.keepLatestFiles(context, dir, "", 5);
        assertEquals(2, dir.list().length);
    }

    @Test
    public void fetchTextOfARefusedConnectionIsEmpty() throws IOException {
        int port;
        // Binds a free port on loopback and closes it at once, so the later request most likely
        // finds nothing listening and is refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        assertEquals("", AppUtils.fetchText("http://127.0.0.1:" + port + "/"));
    }

    File folder(String... names) throws IOException {
        File dir = tmp.newFolder();
        for (String name : names) assertTrue(new File(dir, name).createNewFile());
        return dir;
    }

    // days일 전의 파일명 날짜 (서울 시간)
    static String stamp(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.KOREA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        // Multiplying by a long avoids int overflow: 31 days is 2,678,400,000 ms, which is above
        // the largest int.
        return format.format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }
}
