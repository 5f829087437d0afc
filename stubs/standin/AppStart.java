// The host's start of the app (tools/start.sh): the stand-in server and viewer up, LoginActivity launched under Robolectric.
// It prints what the screen shows and draws it to target/start-*.png; given login details (start.address "-" = the
// stand-in's own, start.id, start.password) it types them as a person would and shows the main screen too.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jaitsign.AppHost;
import com.example.jaitsign.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class AppStart {
    // the app's HTTP log goes to logcat on a device, not to this console
    static final Logger HTTP_LOG = Logger.getLogger("okhttp3");

    @Test
    public void start() throws Exception {
        HTTP_LOG.setLevel(Level.WARNING);
        String address = System.getProperty("start.address", "");
        String id = System.getProperty("start.id", "");
        String password = System.getProperty("start.password", "");
        if (address.isEmpty() || address.equals("-")) {
            address = AppHost.server().address();
            System.out.println("Stand-in hospital server at " + address
                    + " (users doctor1/pass1234, nurse1/nurse1234, admin/admin999; ID demo needs no server)");
        }
        show("login", AppHost.start());
        if (id.isEmpty()) {
            System.out.println("To log in: tools/start.sh - doctor1 pass1234   (or: tools/start.sh ADDRESS ID PASSWORD)");
            return;
        }
        System.out.println("Logging in to " + address + " as " + id + " ...");
        MainActivity main = AppHost.login(address, id, password);
        if (main == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("No main screen opened; the login screen says: " + (ShadowToast.getTextOfLatestToast() != null
                    ? ShadowToast.getTextOfLatestToast() : dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView(), "") : "-"));
            return;
        }
        show("main", main);
    }

    // the screen's texts, then its picture
    static void show(String name, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(texts(decor, "  "));
        try {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    // each shown TextView, Button and EditText on the screen (an empty EditText by its hint; not the pager's other pages)
    static String texts(View view, String indent) {
        StringBuilder lines = new StringBuilder();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return "";
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String kind = view instanceof EditText ? "EditText" : view instanceof Button ? "Button" : "Text";
            CharSequence text = t.getText();
            if (text.length() == 0 && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (text.length() > 0) lines.append(indent).append("[").append(kind).append("] ").append(text.toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lines.append(texts(group.getChildAt(i), indent));
        }
        return lines.toString();
    }
}
