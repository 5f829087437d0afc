// Stand-in for the e-Form viewer app's ViewerActivity, not the real one: reads the FOS it was sent, draws no form, and writes the document, page images and result on the person's save, temp-save or exit.
package standin;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

public class ViewerActivity extends Activity {
    private static final Uri URI = Uri.parse("content://" + ViewerProvider.AUTHORITY);
    private static final Pattern FORM_INFO = Pattern.compile("<form-info\\s+id=\"([^\"]*)\"\\s+version=\"([^\"]*)\"");

    public String sessionKey;
    // decrypted run option JSON and FOS XML
    public String runOption;
    public String fos;
    // the forms the FOS names (open-sequence order) and its parameters
    public final List<String> formNames = new ArrayList<>();
    public final List<String> formPaths = new ArrayList<>();
    public final Map<String, String> params = new LinkedHashMap<>();

    private final ContentObserver forceExit = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        sessionKey = getIntent().getStringExtra("sessionKey");
        getContentResolver().registerContentObserver(Uri.withAppendedPath(URI, "FORCE_EXIT/" + sessionKey), false, forceExit);
        try {
            runOption = decrypt(getIntent().getStringExtra("RunOption"));
            StringBuilder sb = new StringBuilder();
            Bundle b = bundle();
            int count = call(ProviderAction.GET_FOS_LIST_COUNT, b).getInt("fosListCount");
            for (int i = 0; i < count; i++) {
                b.putInt("fosListIndex", i);
                sb.append(call(ProviderAction.GET_FOS_LIST_DATA, b).getString("fos"));
            }
            call(ProviderAction.CLEAR_FOS_LIST, b);
            fos = decrypt(sb.toString());
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(fos)));
            NodeList forms = doc.getElementsByTagName("form");
            for (int i = 0; i < forms.getLength(); i++) {
                formNames.add(((Element) forms.item(i)).getAttribute("name"));
                formPaths.add(((Element) forms.item(i)).getAttribute("path"));
            }
            NodeList ps = doc.getElementsByTagName("param");
            for (int i = 0; i < ps.getLength(); i++) {
                params.put(((Element) ps.item(i)).getAttribute("key"), ps.item(i).getTextContent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in viewer: FOS unreadable", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewerHost.viewerShown(true);
    }

    @Override
    public void finish() {
        super.finish();
        ViewerHost.viewerShown(false);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(forceExit);
        super.onDestroy();
    }

    /** The person's save, temp-save or exit: result files, data list and result data to the provider. */
    public void finishWork(ResultCode code, String errorMessage) throws Exception {
        ResultData result = new ResultData();
        result.setResultCode(code);
        result.setFormName(formNames.isEmpty() ? "" : formNames.get(0));
        Bundle b = bundle();
        if (code == ResultCode.SAVE || code == ResultCode.TEMP_SAVE || code == ResultCode.TEMP_SAVE2) {
            File work = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
            work.mkdirs();
            StringBuilder document = new StringBuilder();
            StringBuilder dataXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><data>");
            for (int i = 0; i < formPaths.size(); i++) {
                File form = new File(formPaths.get(i));
                String content = form.isFile() ? new String(Files.readAllBytes(form.toPath()), StandardCharsets.UTF_8) : "";
                document.append(content);
                dataXml.append(formInfo(form.getName(), content)).append("<name><![CDATA[").append(formNames.get(i)).append("]]></name></form-info>");
            }
            dataXml.append("<parameters>");
            for (Map.Entry<String, String> p : params.entrySet()) {
                // the filled-in values go into the document as well
                document.append("\n<param key=\"").append(p.getKey()).append("\" value=\"").append(p.getValue()).append("\"/>");
                dataXml.append("<param key=\"").append(p.getKey()).append("\"><![CDATA[").append(p.getValue()).append("]]></param>");
            }
            dataXml.append("</parameters></data>");
            File doc = new File(work, sessionKey + ".ept");
            Files.write(doc.toPath(), document.toString().getBytes(StandardCharsets.UTF_8));
            result.setTempFilePath(doc.getPath());
            if (code == ResultCode.SAVE) {
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < Math.max(1, Math.min(2, formNames.size())); i++) {
                    images.add(pageImage(work.getParentFile(), i));
                }
                result.setImagePath(images);
            }
            // data list in parts, as the toolkit sends the FOS
            call(ProviderAction.DATA_UPLOAD_START, b);
            for (String rest = dataXml.toString(); rest.length() > 0; rest = rest.substring(Math.min(400000, rest.length()))) {
                b.putString("data", rest.substring(0, Math.min(400000, rest.length())));
                call(ProviderAction.DATA_UPLOAD, b);
            }
            call(ProviderAction.DATA_UPLOAD_END, b);
            b.remove("data");
        } else if (errorMessage != null) {
            result.setErrorMessage(errorMessage);
        }
        b.putSerializable("resultData", result);
        call(ProviderAction.SET_RESULT_DATA, b);
        if (code != ResultCode.SAVE && code != ResultCode.TEMP_SAVE && code != ResultCode.TEMP_SAVE2) {
            finish();
        }
    }

    // <form-info id="..." version="..."> of the form: its own, else from its file name ID_VERSION.ept
    private static String formInfo(String fileName, String content) {
        Matcher m = FORM_INFO.matcher(content);
        if (m.find()) return "<form-info id=\"" + m.group(1) + "\" version=\"" + m.group(2) + "\">";
        String base = fileName.endsWith(".ept") ? fileName.substring(0, fileName.length() - 4) : fileName;
        int u = base.lastIndexOf('_');
        return "<form-info id=\"" + (u > 0 ? base.substring(0, u) : base) + "\" version=\"" + (u > 0 ? base.substring(u + 1) : "1") + "\">";
    }

    // a small real JPEG page, named KEY_N.jpg
    private String pageImage(File dir, int index) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 170, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(12);
        canvas.drawText(formNames.isEmpty() ? "" : formNames.get(Math.min(index, formNames.size() - 1)), 8, 20, paint);
        File file = new File(dir, sessionKey + "_" + index + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bitmap.recycle();
        return file.getPath();
    }

    // the toolkit's encodeData reversed: AES/CBC with the session key, zero IV, "CPPUBLIC_" + Base64
    private String decrypt(String data) throws Exception {
        if (data == null || !data.startsWith("CPPUBLIC_")) return data;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.decode(data.substring(9), Base64.DEFAULT)));
    }

    private Bundle bundle() {
        Bundle b = new Bundle();
        b.putString("sessionKey", sessionKey);
        return b;
    }

    private Bundle call(ProviderAction action, Bundle b) {
        return getContentResolver().call(URI, "", action.toString(), b);
    }
}
