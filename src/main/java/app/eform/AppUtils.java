/*
 * Static helpers for the form app: popups and toasts, column sizing for list headers, cleanup of
 * files in a folder by suffix, copying bundled assets to storage, a plain GET fetch and reading
 * the app version. The three cleanup methods share one pattern. Each lists the files whose names
 * end with the suffix, then deletes them by sort order, by a timestamp prefix checked through
 * isOlderThanDays, or unconditionally. Errors from cleanup are reported through showAlert, which
 * ends by calling showToast. showResultDialog reads and writes the static
 * MainActivity.resultMessage and MainActivity.alertBuilder, so what it does depends on earlier
 * calls.
 */
package app.eform;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.jaitsign.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    // 팝업알림표시 - 제목/텍스트 2줄, 이어서 토스트 표시
    public static void showAlert( Context context, String title, String msg ) {
        // An empty title skips the dialog, but the message is still shown as a toast, so a call
        // with a title shows the text twice.
        if ( !title.equals("") ) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle(title);
            alertBuilder.setMessage(msg);
            alertBuilder.setPositiveButton("확인", DismissClickListener.INSTANCE);
            alertBuilder.create().show();
        }
        showToast(context, msg);
    }

    // 결과 팝업 표시, 성공/실패 여부를 MainActivity.resultMessage에 기록
    public static void showResultDialog(Context context, String title, String msg, String result, AlertDialog alertDialog ) {

        // An empty title makes the whole call do nothing; otherwise alertDialog must be non-null
        // because isShowing is called on it.
        if ( !title.equals("") ) {

            // A showing failure popup is kept so a later call cannot hide an error; any other
            // showing popup is closed before deciding whether to open a new one.
            if ( alertDialog.isShowing() ) {
                // 실패 팝업이 떠 있는 경우는 닫지 않는다.
                if ( MainActivity.resultMessage.equals("실패") ) return;

                alertDialog.dismiss();
            }

            // A result of 성공 only closes the previous popup and opens nothing new.
            if ( result.equals("성공") ) {
                return;
            }

            MainActivity.alertBuilder = new AlertDialog.Builder(context);
            // Clearing resultMessage on confirm lets the next call dismiss popups again, since
            // only the 실패 value blocks dismissal.
            MainActivity.alertBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // positive 버튼 클릭시
                    MainActivity.resultMessage = "";
                    dialog.dismiss();
                }
            });

            MainActivity.alertBuilder.setTitle("");
            MainActivity.alertBuilder.setMessage("");

            AlertDialog questionDialog = MainActivity.alertBuilder.create();

            // The stored status comes from the title, not from result: a title that is blank after
            // trimming, such as a single space, or one containing 성공 records 성공. Anything else
            // records 실패, which then protects this popup from the next call.
            if ( title.trim().equals("") || title.contains("성공") ) {
                MainActivity.resultMessage = "성공";
            } else {
                MainActivity.resultMessage = "실패";
            }

            questionDialog.setTitle(title);
            questionDialog.setMessage(msg);
            questionDialog.show();
        }
    }

    // 항목별 컬럼 너비(dp) 적용
    public static void applyColumnWidth(String item, TextView description) {
        // Labels not listed keep -1, so the view is left unchanged; a null item makes the string
        // switch throw NullPointerException.
        int width = -1;
        switch(item) {
            case "성명":
            case "의사":
            case "입원일":
            case "진료일":
            case "수술일자":
            case "환자번호":
            case "확정일자":
            case "입원/진료일":
                width = 100;
                break;
            case "병동":
                width = 80;
                break;
            case "성별":
            case "나이":
                width = 50;
                break;
            case "서식명":
                width = 220;
                break;
            case "진단명":
            case "수술명":
                width = 400;
                break;
            case "저장여부":
                width = 90;
                break;
            case "임시저장일시":
            case "작성일시":
            case "저장일시":
                width = 190;
                break;
            case "진료과":
            case "재원과":
                width = 60;
                break;
            case "호실":
                width = 70;
                break;
        }

        if ( width > 0 && description != null ) {
            ViewGroup.LayoutParams layoutParams = description.getLayoutParams();
            // Widths are in dp and scaled by the system display density, e.g. 100 dp at density
            // 2.0 gives 200 px; the cast drops any fraction.
            float density = Resources.getSystem().getDisplayMetrics().density;
            layoutParams.width = (int) ( width * density );
            description.setLayoutParams(layoutParams);
        }
    }

    // 확장자가 ext인 파일을 이름순으로 정렬해 마지막 countness개만 남기고 삭제
    public static void keepLatestFiles(Context context, final File path, final String ext, int countness) {

        // listFiles returns null when path is not a readable directory, and the resulting
        // exception is reported by the alert in the catch block.
        try {
            File[] filesOfExt = path.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(ext);
                }
            });

            // Sorting uses pathname order and the loop deletes from the front, e.g. 7 matches with
            // countness 5 delete the first 2; when countness is at least the match count nothing
            // is deleted.
            Arrays.sort(filesOfExt);

            for (int i = 0; i < (filesOfExt.length - countness); i++) {

                filesOfExt[i].delete();
            }
        } catch ( Exception exp ) {
            showAlert(context, "오류발생", "주기적파일삭제 처리에서 오류발생");
        }
    }

    // 파일명 앞 19자의 날짜가 days일보다 오래된 파일 삭제
    public static void deleteExpiredFiles( Context context, final File path, final String ext, final int days ) {

        try {
            File[] filesOfExt = path.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(ext);
                }
            });

            for ( File file : filesOfExt ) {

                String fileName = file.getName();
                // The first 19 characters must follow the yyyy-MM-dd_HH-mm-ss pattern. A shorter
                // name or a parse failure throws, which ends the loop and shows the alert, leaving
                // later files unchecked.
                fileName = fileName.substring(0,19);

                if ( isOlderThanDays( fileName, days ) ) {
                    file.delete();
                }
            }
        } catch ( Exception exp ) {
            showAlert(context, "오류발생", "주기적파일삭제 처리에서 오류발생");
        }
    }

    // assets 하위 폴더의 파일을 대상 경로로 복사 (없거나 크기가 다른 경우만)
    public static String[] copyAssets( Context context, String sourcePath, String targetPath ) {

        File file = new File(targetPath);
        if ( !file.exists() ) {
            file.mkdirs();
        }

        // 폴더 하위 리스트를 가져온다.
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {

            // files stays null if listing throws, and that null is what the caller receives.
            files = assetManager.list(sourcePath);

            if ( files.length > 0 ) {
                for ( String filename : files ) {
                    InputStream inputStream = assetManager.open(sourcePath+File.separator+filename);

                    File file2 = new File(targetPath+File.separator+filename);

                    int read;
                    byte[] buffer = new byte[1024];

                    // A copy is skipped only when a file with the same name exists and its length
                    // equals the stream's available() count.
                    if ( !file2.exists() || file2.length() != inputStream.available() ) {

                        OutputStream outputStream = new FileOutputStream(targetPath+File.separator+filename);

                        while ( (read = inputStream.read(buffer)) != -1 ) {
                            outputStream.write(buffer, 0, read);
                        }

                        // 마무리 작업을 한다.
                        outputStream.flush();
                        outputStream.close();

                    }
                    inputStream.close();
                }

            }

        } catch (IOException e) {
            // Any IOException stops the remaining copies and shows a toast; the listing obtained
            // so far is still returned.
            e.printStackTrace();
            showToast(context,"demo파일이동 중 에러발생");
        }

        return files;
    }

    // 확장자가 ext인 파일을 모두 삭제하고 남은 파일이 있으면 알림
    public static void clearFilesWithSuffix(Context context, final File path, final String ext) {

        try {
            File[] files = path.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(ext);
                }
            });

            // Deletion results are ignored here; the second listing is what detects files that
            // survived.
            for ( File file : files ) {
                file.delete();
            }

            File[] delCheckFiles = path.listFiles(new FilenameFilter(){
                public boolean accept(File dir, String name) {
                    return name.endsWith(ext);
                }
            });

            if ( delCheckFiles.length != 0 ){
                showAlert(context, "오류발생", "파일변환에 문제발생 - 0010");
            }
        } catch ( Exception exp ) {
        }
    }

    /**
     * Returns the body trimmed, with line breaks dropped. Returns "nonconnect" when the exception
     * message mentions an unresolved host or 404, and "" on any other I/O error.
     */
    public static String fetchText( String url ) {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        StringBuilder buffer = null;

        try {
            URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();

            // Lines are concatenated without separators, so a body with lines 'ab' and ' cd '
            // becomes 'ab cd' after trimming.
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
            buffer = new StringBuilder();
            String line;

            while ( ( line = reader.readLine() ) != null ) {
                buffer.append(line);
            }

            reader.close();
            urlConnection.disconnect();
        } catch ( IOException e ) {
            if ( urlConnection != null ) {
                urlConnection.disconnect();
            }
            // String.valueOf turns a null message into the text null, so the checks below never
            // throw.
            String message = String.valueOf(e.getMessage());
            if ( message.contains("No address associated with hostname") || message.contains("404")) {
                return "nonconnect";
            }
            return "";
        }

        String output = buffer.toString();
        output = output.trim();
        return output;
    }

    // 앱버전을 가져온다
    public static String getAppVersion(Context mainContext) {

        String packageVersion = "";

        try{
            // Concatenating with "" turns a null versionName into the text null rather than
            // returning null.
            packageVersion = "" + mainContext.getPackageManager()
                    .getPackageInfo(mainContext.getPackageName(), 0).versionName;
        }catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return packageVersion;
    }

    /**
     * Parses dateStr in Asia/Seoul time and compares it with the current instant minus days; a
     * ParseException propagates to the caller.
     */
    public static boolean isOlderThanDays(String dateStr, int days) throws ParseException {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.KOREA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        Date providedDate = dateFormat.parse(dateStr);

        Calendar calDate = Calendar.getInstance();
        Date currentDate = new Date();
        calDate.setTime(currentDate);

        //N일 뺀 날짜로 비교함
        calDate.add(Calendar.DAY_OF_MONTH, -days);
        // Formatting and reparsing drops the milliseconds, so both sides have whole-second
        // precision. With days 7, a stamp exactly 7 days old at the same second compares equal and
        // returns false, while one a second older returns true.
        currentDate = dateFormat.parse(dateFormat.format(calDate.getTime()));

        if (providedDate.compareTo(currentDate) < 0) {
            // 제공된 날짜가 기준 날짜보다 이전인 경우
            return true;
        } else {
            return false;
        }
    }

    public static void showToast(Context context, String msg) {
        // A null context shows nothing instead of failing.
        if ( context == null ) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


}
