/*
 * Checks that the server answers before an e-form is opened. doInBackground skips the check when
 * the user's id number is "demo"; otherwise it sends a GET over HTTP to the jaitsign path on the
 * user's IP with 15-second timeouts and returns the Date header. onPostExecute alerts on the
 * failure marker, or starts the viewer with fosXml and alerts on any result other than SUCCESS.
 */
package com.example.jaitsign;

import app.eform.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ServerCheckTask extends MainActivity.BackgroundTask{

    public final MainActivity activity;
    public final String fosXml;

    public ServerCheckTask(MainActivity activity, String fosXml){
        // The qualified super call binds this inner-class instance to the given MainActivity as
        // its enclosing instance.
        activity.super();
        this.activity = activity;
        this.fosXml = fosXml;
    }

    @Override
    public Object doInBackground(Object o) {
        String ioString = "demo";

        String serverStr = activity.loginUser.getIdnumber();
        // The demo path returns "demo", which lacks the failure marker, so onPostExecute goes
        // straight to the viewer.
        if (!serverStr.equals(ioString)){
            ioString = "서버연결실패";
            try{
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(15L, TimeUnit.SECONDS);
                builder.readTimeout(15L, TimeUnit.SECONDS);
                builder.writeTimeout(15L, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();

                Request.Builder reqBuilder = new Request.Builder();
                String url = "http://" + activity.loginUser.getIp() + "/jaitsign/" ;
                reqBuilder.url(url);

                Call call = client.newCall(reqBuilder.build());
                // Any exception, including a timeout, is swallowed and leaves ioString as
                // "서버연결실패", which onPostExecute treats as failure.
                ioString = call.execute().headers().get("date");
            }
            catch(Exception e) { }
        }

        return ioString;
    }

    @Override
    public void onPostExecute(Object o) {
        String result = (String) o;

        if (result.contains("서버연결실패")){
            AppUtils.showAlert(activity, "오류발생", result + " - 안드로이드서버를 확인해주십시오.");
        }
        else{
            String resultStr = activity.eFormToolkit.startEFormViewer(fosXml);
            // SUCCESS returns early, so resetForm runs only after an alert.
            if (resultStr.equals("SUCCESS")){
                return;
            } else {

                // ERROR_004 gets its own message; every other code gets the generic one with the
                // code appended.
                String errorMessage = resultStr.equals("ERROR_004")
                        ? "천천히 동의서를 열어주십시오.(2초이내 중복오류)"
                        : "동의서를 읽지못하였습니다.";
                AppUtils.showAlert(activity, "오류발생", errorMessage + " - " + resultStr);
            }
        }

        activity.resetForm();
    }
}
