// Stand-in host side of the e-Form viewer app, not the real one: installs the stand-in viewer into Robolectric as a device would hold it, and plays the person's save, temp-save and exit.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowPackageManager;

import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

public final class ViewerHost {
    public static final String PACKAGE = "kr.co.welnonor.eform";
    public static final String ACTION = "kr.co.welnonor.eform.ViewerActivity";
    public static final int VERSION_CODE = 568;
    // the viewer's activity as the device names it (standin.ViewerActivity plays it)
    static final ComponentName VIEWER = new ComponentName(PACKAGE, ACTION);

    private static Application app;
    private static ViewerProvider provider;
    private static ActivityManager.RecentTaskInfo task;
    private static ComponentName appTop;
    private static ViewerActivity viewer;

    private ViewerHost() {
    }

    /** The viewer package, its activity for the action, its provider, and the app's own task. */
    public static void install(Application application) {
        app = application;
        viewer = null;
        PackageInfo pi = new PackageInfo();
        pi.packageName = PACKAGE;
        pi.versionCode = VERSION_CODE;
        pi.versionName = "stand-in " + VERSION_CODE;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PACKAGE;
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = PACKAGE;
        ai.name = ACTION;
        ai.exported = true;
        ai.applicationInfo = pi.applicationInfo;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        pm.addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(VIEWER, filter);

        provider = Robolectric.setupContentProvider(ViewerProvider.class, ViewerProvider.AUTHORITY);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        appTop = launch != null ? launch.getComponent() : new ComponentName(app, app.getClass());
        task = new ActivityManager.RecentTaskInfo();
        task.topActivity = appTop;
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        shadowOf(appTask).setTaskInfo(task);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(appTask));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) {
                if (!(a instanceof ViewerActivity)) {
                    appTop = a.getComponentName();
                    task.topActivity = appTop;
                }
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    // the task's top while the viewer is shown, and the app's activity again after it
    static void viewerShown(boolean shown) {
        task.topActivity = shown ? VIEWER : appTop;
    }

    /** Takes the next started activity if it is the viewer's intent and opens the viewer with it. */
    public static ViewerActivity open() {
        Intent intent = shadowOf(app).peekNextStartedActivity();
        if (intent != null && ACTION.equals(intent.getAction())) {
            shadowOf(app).getNextStartedActivity();
            viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        }
        return viewer;
    }

    public static ViewerActivity viewer() {
        return viewer;
    }

    public static ViewerProvider provider() {
        return provider;
    }

    /** processType, message and forceExit the provider holds for the open viewer's session. */
    public static Bundle processStat() {
        Bundle b = new Bundle();
        b.putString("sessionKey", viewer == null ? "" : viewer.sessionKey);
        return app.getContentResolver().call(Uri.parse("content://" + ViewerProvider.AUTHORITY), "", ProviderAction.GET_PROCESS_STAT.toString(), b);
    }

    public static void save() throws Exception {
        act(ResultCode.SAVE, null);
    }

    public static void tempSave() throws Exception {
        act(ResultCode.TEMP_SAVE, null);
    }

    public static void exit() throws Exception {
        act(ResultCode.EXIT, null);
    }

    public static void errorExit(String message) throws Exception {
        act(ResultCode.ERROR_EXIT, message);
    }

    // on the open viewer (a started one not yet taken is taken first), then the result is delivered
    private static void act(ResultCode code, String errorMessage) throws Exception {
        open();
        if (viewer == null || viewer.isFinishing()) {
            throw new IllegalStateException("stand-in viewer: no viewer open");
        }
        viewer.finishWork(code, errorMessage);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
