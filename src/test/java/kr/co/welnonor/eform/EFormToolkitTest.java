/*
 * Robolectric tests of EFormToolkit, which starts a viewer app and exchanges data with it through
 * a content provider and broadcasts. setUp registers ViewerProvider under the authority
 * kr.co.welnonor.clipeform.data, sets the top activity reported by ActivityManager app tasks, and
 * builds the toolkit on a plain Activity with duplicate-call prevention off. installViewer adds a
 * viewer package of a chosen versionCode. The tests read what the toolkit sent from
 * provider.actions and provider.extras, decode encrypted payloads with the session key taken from
 * the started intent, and reach the handlers by broadcasting actions built from the authority, an
 * event name and that key.
 */
package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

@RunWith(RobolectricTestRunner.class)
public class EFormToolkitTest {

    /** The viewer's provider, as small as the toolkit needs: it records each call. */
    public static class ViewerProvider extends ContentProvider {
        /**
         * Request names in call order, taken from arg.
         */
        final List<String> actions = new ArrayList<>();
        final List<Bundle> extras = new ArrayList<>();
        /**
         * The FOS_UPLOAD parts joined in arrival order, which gives the whole encrypted FOS.
         */
        final StringBuilder fos = new StringBuilder();
        ResultData resultData;
        /**
         * Starts empty, so GET_DATA_LIST_COUNT answers 0 until a test sets it.
         */
        String[] dataList = {};

        @Override
        public Bundle call(String method, String arg, Bundle in) {
            // The toolkit's request name arrives as arg, not method; each call's name and a new
            // Bundle built from its extras are kept in order.
            actions.add(arg);
            extras.add(new Bundle(in));
            Bundle out = new Bundle();
            switch (arg) {
                case "FOS_UPLOAD": fos.append(in.getString("fos")); break;
                case "GET_RESULT_DATA": out.putSerializable("resultData", resultData); break;
                case "GET_DATA_LIST_COUNT": out.putInt("dataListCount", dataList.length); break;
                // Answers one list entry by dataListIndex; an index out of range throws.
                case "GET_DATA_LIST_DATA": out.putString("data", dataList[in.getInt("dataListIndex")]); break;
                case "GET_VIEWER_ACTION_EVENT_DATA": return null;   // no data for the session
            }
            // Any other request gets an empty Bundle.
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private Activity activity;
    private ViewerProvider provider;
    private EFormToolkit toolkit;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority the toolkit calls.
        provider = Robolectric.setupContentProvider(ViewerProvider.class, "kr.co.welnonor.clipeform.data");
        // With the app's own MainActivity on top, starts are not refused as a second viewer;
        // startChecksViewerAndFos sets ViewerActivity on top to get ERROR_005.
        setTopActivity("com.example.jaitsign.MainActivity");
        // the app hands the toolkit its activity, which can start the viewer
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        toolkit = new EFormToolkit(activity);
        // Off so that a test can start the viewer several times in a row;
        // secondCallWithinSetTimeIsRefused turns it back on.
        toolkit.setPreventDuplicateCalls(false);
    }

    private void installViewer(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "kr.co.welnonor.eform";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void setTopActivity(String className) {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        // Only the class name of topActivity is checked by these tests; the package is any.
        info.topActivity = new ComponentName("any", className);
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Arrays.asList(task));
    }

    /** Starts the viewer and returns the session key of the started intent. */
    private String start() {
        assertEquals("SUCCESS", toolkit.startEFormViewer("<fos/>"));
        // The session key travels as an extra on the viewer intent.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("sessionKey");
    }

    private static String decode(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The session key's UTF-8 bytes are used directly as the AES key, so AES needs it to be
        // 16, 24 or 32 bytes long.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        // The CPPUBLIC_ prefix is cut off before Base64 decoding.
        return new String(cipher.doFinal(Base64.decode(data.substring("CPPUBLIC_".length()), Base64.DEFAULT)), "UTF-8");
    }

    @Test
    public void startChecksViewerAndFos() {
        // Each step passes the previous check and fails the next: no viewer gives ERROR_001,
        // version 567 gives ERROR_002, an empty FOS with 568 gives ERROR_003, and the viewer
        // already on top gives ERROR_005.
        assertEquals("ERROR_001", toolkit.startEFormViewer("<fos/>"));
        installViewer(567);
        assertEquals("ERROR_002", toolkit.startEFormViewer("<fos/>"));
        installViewer(568);
        assertEquals("ERROR_003", toolkit.startEFormViewer(""));
        setTopActivity("kr.co.welnonor.eform.ViewerActivity");
        assertEquals("ERROR_005", toolkit.startEFormViewer("<fos/>"));
        // No failed check may reach the provider.
        assertTrue(provider.actions.isEmpty());
    }

    @Test
    public void failedStartIsNoSuccessAndReleasesTheReceivers() {
        installViewer(568);
        // no activity answers the viewer's action
        shadowOf(app).checkActivities(true);
        assertEquals("ERROR_006", toolkit.startEFormViewer("<fos/>"));
        // The session was created before the start failed, so its key is in the first provider
        // call; no receiver may remain registered for its result action.
        String key = provider.extras.get(0).getString("sessionKey");
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("kr.co.welnonor.clipeform.dataRESULT_DATA_EVENT/" + key)).isEmpty());
    }

    @Test
    public void secondCallWithinSetTimeIsRefused() throws Exception {
        installViewer(568);
        toolkit.setPreventDuplicateCalls(true);
        toolkit.setMilisecondToPreventDuplicateCalls(300);
        assertEquals("SUCCESS", toolkit.startEFormViewer("<fos/>"));
        // Within the 300 ms window a second call is refused; after a 400 ms sleep the window is
        // over.
        assertEquals("ERROR_004", toolkit.startEFormViewer("<fos/>"));
        Thread.sleep(400);
        assertEquals("SUCCESS", toolkit.startEFormViewer("<fos/>"));
    }

    @Test
    public void startSendsFosInPartsAndRunOption() throws Exception {
        installViewer(568);
        RunOption option = new RunOption();
        option.setLogLevel(LogLevel.DEBUG);
        toolkit.setRunOption(option);
        char[] big = new char[310000];
        Arrays.fill(big, 'x');
        String fos = "<fos>" + new String(big) + "</fos>";

        assertEquals("SUCCESS", toolkit.startEFormViewer(fos));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.co.welnonor.eform.ViewerActivity", intent.getAction());
        String key = intent.getStringExtra("sessionKey");
        // the encrypted FOS is over 400000 chars, so it goes in two parts
        assertEquals(Arrays.asList("CREATE_SESSION", "FOS_UPLOAD_START", "FOS_UPLOAD", "FOS_UPLOAD", "FOS_UPLOAD_END"), provider.actions);
        assertEquals(key, provider.extras.get(0).getString("sessionKey"));
        // Joining the uploaded parts and decoding them with the session key must give back the
        // exact FOS; the RunOption extra is encrypted the same way and keeps DEBUG.
        assertEquals(fos, decode(key, provider.fos.toString()));
        assertEquals(LogLevel.DEBUG, new RunOption(decode(key, intent.getStringExtra("RunOption"))).getLogLevel());
    }

    @Test
    public void eventsAndExitCallProvider() {
        installViewer(568);
        String key = start();
        // Drops the calls made by start so that only the four calls below are compared.
        provider.actions.clear();
        provider.extras.clear();

        toolkit.sendEFormViewerOkEvent();
        toolkit.sendEFormViewerCancelEvent("failed");
        assertTrue(toolkit.forceExitEFormViewer());
        assertTrue(toolkit.removeAllSession());

        assertEquals(Arrays.asList("SEND_EFORM", "SEND_EFORM", "FORCE_EXIT", "REMOVE_ALL_SESSION"), provider.actions);
        assertEquals("OK", provider.extras.get(0).getString("processType"));
        assertEquals("Cancel", provider.extras.get(1).getString("processType"));
        assertEquals("failed", provider.extras.get(1).getString("message"));
        // REMOVE_ALL_SESSION is the fourth call and carries the session key.
        assertEquals(key, provider.extras.get(3).getString("sessionKey"));
    }

    @Test
    public void deletesOnlyOldTempFiles() throws Exception {
        File dir = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
        dir.mkdirs();
        // 10 days in milliseconds is 864,000,000; 10L keeps the product a long.
        long tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000;
        File old1 = new File(dir, "toolkit-test-old1.ept");
        File old2 = new File(dir, "toolkit-test-old2.ept");
        File recent = new File(dir, "toolkit-test-new.ept");
        for (File f : new File[]{old1, old2, recent}) {
            f.createNewFile();
        }
        old1.setLastModified(tenDaysAgo);
        old2.setLastModified(tenDaysAgo);

        // With a 5-day limit only the two files dated 10 days back are deleted, and the count 2 is
        // returned; the newly created file stays.
        assertEquals(2, toolkit.deleteTempFilesForDaysFromToday(5));
        assertFalse(old1.exists() || old2.exists());
        assertTrue(recent.exists());
        // Removes the remaining file from the shared work directory.
        recent.delete();
    }

    @Test
    public void resultBroadcastReachesResultHandler() {
        installViewer(568);
        // A one-element array lets the lambda store the event it receives.
        ResultEventArgs[] received = new ResultEventArgs[1];
        toolkit.setResultEventHandler((sender, e) -> received[0] = e);
        String key = start();
        provider.resultData = new ResultData();
        provider.resultData.setResultCode(ResultCode.SAVE);
        provider.resultData.setFormName("F01");
        // The toolkit reads both entries and joins them into getDataXml.
        provider.dataList = new String[]{"<data>", "</data>"};

        app.sendBroadcast(new Intent("kr.co.welnonor.clipeform.dataRESULT_DATA_EVENT/" + key));
        // The broadcast reaches its receiver only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received[0]);
        assertEquals(ResultCode.SAVE, received[0].getResultCode());
        assertEquals("F01", received[0].getFormName());
        assertEquals("<data></data>", received[0].getDataXml());
        // The data list is cleared after being read.
        assertTrue(provider.actions.contains("CLEAR_DATA_LIST"));
    }

    @Test
    public void viewerActionWithoutDataReachesNoHandler() {
        installViewer(568);
        boolean[] received = new boolean[1];
        toolkit.setViewerActionEventHandler((sender, e) -> received[0] = true);
        String key = start();

        app.sendBroadcast(new Intent("kr.co.welnonor.clipeform.dataVIEWER_ACTION_EVENT/" + key));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(provider.actions.contains("GET_VIEWER_ACTION_EVENT_DATA"));
        // The provider returns null for this request, so the handler is never called.
        assertFalse(received[0]);
    }

    @Test
    public void exitResultEndsSessionAndReachesExitHandler() throws Exception {
        installViewer(568);
        ExitEventArgs[] received = new ExitEventArgs[1];
        toolkit.setExitEventHandler((sender, e) -> received[0] = e);
        String key = start();
        provider.resultData = new ResultData();
        provider.resultData.setResultCode(ResultCode.ERROR_EXIT);
        provider.resultData.setErrorMessage("broken");

        app.sendBroadcast(new Intent("kr.co.welnonor.clipeform.dataRESULT_DATA_EVENT/" + key));
        // the exit event follows a background wait for the viewer to leave the top
        for (int i = 0; i < 100 && received[0] == null; i++) {
            // Up to 100 rounds of idling and 20 ms sleeps, about 2 seconds, stopping as soon as
            // the handler has run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // An exit result removes its session through the provider.
        assertTrue(provider.actions.contains("REMOVE_SESSION"));
        assertEquals(ResultCode.ERROR_EXIT, received[0].getResultCode());
        assertEquals("broken", received[0].getErrorMessage());
    }
}
