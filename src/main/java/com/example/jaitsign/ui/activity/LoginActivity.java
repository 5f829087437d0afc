/*
 * Reads a server address, ID and password, remembers the ID and address, then either builds a
 * local demo user or sends a login request whose response goes to a LoginCallback holding this
 * activity. The way forward runs through checkViewerAndLogin, which can require an installed
 * viewer package, and then navigateToMain, which starts MainActivity with the user and
 * serverAddress and finishes this screen. serverAddress is set by login and read by
 * navigateToMain, so login has to run first.
 */
package com.example.jaitsign.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.MainApplication;
import com.example.jaitsign.R;
import com.example.jaitsign.api.RetrofitService;
import com.example.jaitsign.data.login.Login;
import com.example.jaitsign.data.login.LoginUser;

import app.eform.AppUtils;
import app.eform.SharedPrefs;

import login.LoginCallback;

import prefs.PrefsProvider;

/* 로그인
    - 서버주소, ID, 비밀번호로 로그인 (jaitsign/login2)
    - ID "demo" 는 서버 없이 데모모드로 들어간다.
 */
public class LoginActivity extends AppCompatActivity {
    public EditText editServer;
    public EditText editId;
    public EditText editPw;
    public Button btnLogin;
    public ProgressBar progressLogin;   // "login" 상태
    public TextView txtUpdate;          // "update" 상태

    // 앱버전 (로그인 응답 후 설정)
    public String latestVersion;
    public String serverAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editServer = findViewById(R.id.edit_server);
        editId = findViewById(R.id.edit_id);
        editPw = findViewById(R.id.edit_pw);
        btnLogin = findViewById(R.id.btn_login);
        progressLogin = findViewById(R.id.progress_login);
        txtUpdate = findViewById(R.id.txt_update);

        // 지난번 입력한 서버주소와 ID
        SharedPreferences prefs = PrefsProvider.getPreferences(this);
        // Empty string when nothing was saved yet.
        editServer.setText(prefs.getString("shared_pref_ip", ""));
        editId.setText(prefs.getString("shared_pref_id", ""));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        serverAddress = editServer.getText().toString().trim();
        String id = editId.getText().toString().trim();
        // The password is not trimmed, unlike the address and ID.
        String pw = editPw.getText().toString();

        if (id.equals("")) {
            AppUtils.showToast(this, "ID를 입력하세요.");
            return;
        }
        // Saved before the demo check, so a demo login also becomes the remembered ID.
        SharedPrefs.setSavedId(id);
        SharedPrefs.setSavedIp(serverAddress);

        // 데모 : 서버 없이 로그인
        if (id.equals("demo")) {
            // 데모는 서버를 쓰지 않는다: 주소가 없으면 이 기기를 가리킨다.
            if (serverAddress.equals("")) {
                serverAddress = "localhost";
            }
            LoginUser demoUser = new LoginUser();
            demoUser.setIdnumber("demo");
            demoUser.setName("데모");
            demoUser.sethospital("데모병원");
            demoUser.setDeptcode("OS");
            demoUser.setcst("cst999");
            // With no server to ask, latestVersion is the installed app's own version.
            latestVersion = AppUtils.getAppVersion(this);
            // false skips the viewer check for the demo user.
            checkViewerAndLogin(false, demoUser);
            return;
        }

        if (serverAddress.equals("")) {
            AppUtils.showToast(this, "서버주소를 입력하세요.");
            return;
        }
        if (!MainApplication.isNetworkConnected()) {
            // Without a network the method stops here; it shows no message itself.
            return;
        }

        // Showing the progress also disables the login button, which keeps a second tap from
        // sending another request while it stays visible.
        setStatus("login", View.VISIBLE);
        RetrofitService.create(serverAddress).login(new Login(id, pw)).enqueue(new LoginCallback(this));
    }

    // "login" : 로그인 진행 표시, "update" : 뷰어 확인 표시
    public void setStatus(String status, int visibility) {
        if (status.equals("login")) {
            progressLogin.setVisibility(visibility);
            // The button is enabled exactly when the progress is not VISIBLE; any other status
            // string changes nothing.
            btnLogin.setEnabled(visibility != View.VISIBLE);
        } else if (status.equals("update")) {
            txtUpdate.setVisibility(visibility);
        }
    }

    // 뷰어(kr.co.welnonor.eform) 설치를 확인한 뒤 메인화면으로 이동
    public void checkViewerAndLogin(boolean checkViewer, LoginUser user) {
        setStatus("update", View.GONE);
        if (checkViewer && user != null) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed;
                // the alert then keeps the user on this screen.
                getPackageManager().getPackageInfo("kr.co.welnonor.eform", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                AppUtils.showAlert(this, "오류발생", "e-Form Viewer를 설치하세요.");
                return;
            }
        }
        navigateToMain(user);
    }

    public void navigateToMain(LoginUser user) {
        // A null user shows the failure toast and stays on this screen.
        if (user == null) {
            AppUtils.showToast(this, "로그인에 실패하였습니다. ID/비밀번호를 확인하세요.");
            return;
        }
        // 병원로고는 Intent 대신 MainApplication.serverName으로 넘긴다.
        MainApplication.serverName = user.gethos_logo();
        // Cleared after copying, so the user put in the Intent below no longer carries the logo.
        user.sethos_logo(null);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("ip", serverAddress);
        startActivity(intent);
        // Finishing removes the login screen, so going back from MainActivity does not return
        // here.
        finish();
    }
}
