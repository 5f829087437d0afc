// Stand-in for the e-Form viewer app's provider (kr.co.welnonor.clipeform.data), not the real one: keeps sessions, the FOS, the data list, results and OK/Cancel/force-exit flags for EFormToolkit.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.welnonor.eform.type.enumtype.ProviderAction;

public class ViewerProvider extends ContentProvider {
    public static final String AUTHORITY = "kr.co.welnonor.clipeform.data";

    static class Session {
        final List<String> fos = new ArrayList<>();
        final List<String> data = new ArrayList<>();
        // resultData, penDrawingData, viewerActionEventData, printEventData
        final Bundle values = new Bundle();
        String processType;
        String message;
        boolean forceExit;
    }

    private final Map<String, Session> sessions = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    public synchronized int sessionCount() {
        return sessions.size();
    }

    // The toolkit sends "" as method and the action's name as arg.
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        ProviderAction action = ProviderAction.valueOf(arg);
        String key = extras == null ? "" : extras.getString("sessionKey", "");
        Session s = sessions.get(key);
        if (s == null) {
            s = new Session();
            if (action == ProviderAction.CREATE_SESSION) sessions.put(key, s);
        }
        Bundle out = new Bundle();
        switch (action) {
            case REMOVE_SESSION: sessions.remove(key); break;
            case REMOVE_ALL_SESSION: sessions.clear(); break;
            case VALID_SESSION: out.putBoolean("isValid", sessions.containsKey(key)); break;
            case FOS_UPLOAD_START: s.fos.clear(); break;
            case FOS_UPLOAD: s.fos.add(extras.getString("fos")); break;
            case GET_FOS_LIST_COUNT: out.putInt("fosListCount", s.fos.size()); break;
            case GET_FOS_LIST_DATA: out.putString("fos", s.fos.get(extras.getInt("fosListIndex"))); break;
            case CLEAR_FOS_LIST: s.fos.clear(); break;
            case DATA_UPLOAD_START: s.data.clear(); break;
            case DATA_UPLOAD: s.data.add(extras.getString("data")); break;
            case GET_DATA_LIST_COUNT: out.putInt("dataListCount", s.data.size()); break;
            case GET_DATA_LIST_DATA: out.putString("data", s.data.get(extras.getInt("dataListIndex"))); break;
            case CLEAR_DATA_LIST: s.data.clear(); break;
            case SEND_EFORM:
                s.processType = extras.getString("processType");
                s.message = extras.getString("message");
                break;
            case FORCE_EXIT:
                s.forceExit = true;
                notifyChange("FORCE_EXIT/" + key);
                break;
            case GET_PROCESS_STAT:
                out.putString("processType", s.processType);
                out.putString("message", s.message);
                out.putBoolean("forceExit", s.forceExit);
                break;
            case SET_RESULT_DATA: set(s, extras, key, ProviderAction.RESULT_DATA_EVENT); break;
            case SET_PENDRAWING_DATA: set(s, extras, key, ProviderAction.PENDRAWING_DATA_SAVE_EVENT); break;
            case SET_VIEWER_ACTION_EVENT_DATA: set(s, extras, key, ProviderAction.VIEWER_ACTION_EVENT); break;
            case SET_PRINT_EVENT_DATA: set(s, extras, key, ProviderAction.PRINT_DATA_SAVE_EVENT); break;
            case GET_RESULT_DATA:
            case GET_PENDRAWING_DATA:
            case GET_VIEWER_ACTION_EVENT_DATA:
            case GET_PRINT_EVENT_DATA:
                out.putAll(s.values);
                break;
            default: break;
        }
        return out;
    }

    // stores what the viewer set and signals the toolkit: broadcast on Android 11 and later, observer before
    private void set(Session s, Bundle extras, String key, ProviderAction event) {
        s.values.putAll(extras);
        s.values.remove("sessionKey");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getContext().sendBroadcast(new Intent(AUTHORITY + event + "/" + key));
        } else {
            notifyChange(event == ProviderAction.RESULT_DATA_EVENT ? key : event + "/" + key);
        }
    }

    private void notifyChange(String path) {
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY + "/" + path), null);
    }

    // the toolkit uses only call()
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
