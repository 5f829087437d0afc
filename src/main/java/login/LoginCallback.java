/*
 * Handles the Retrofit login response for LoginActivity. On any HTTP response it swaps the login
 * status for the update status and, if the network is up, passes the user or null to
 * checkViewerAndLogin. On a failed call it shows an alert and goes to the main screen with no
 * user.
 */
package login;

import android.view.View;

import androidx.annotation.NonNull;

import com.example.jaitsign.MainApplication;
import com.example.jaitsign.data.login.LoginUser;
import com.example.jaitsign.ui.activity.LoginActivity;

import app.eform.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallback implements Callback<LoginUser> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<LoginUser> call, @NonNull Response<LoginUser> response) {
        activity.setStatus("login", View.GONE);
        activity.setStatus("update", View.VISIBLE);

        // Only a 200 with a body counts as a login; any other status or a missing body passes null
        // onward.
        LoginUser loginUser = (response.code() == 200) && (response.body() != null) ? response.body() : null;
        activity.latestVersion = AppUtils.getAppVersion(activity);

        if (MainApplication.isNetworkConnected()) {
            activity.checkViewerAndLogin(true, loginUser);
        } else {
            AppUtils.showToast(activity, "인터넷연결이 안되어있거나 불안정합니다.");
            activity.setStatus("update", View.GONE);
        }
    }

    @Override
    public void onFailure(@NonNull Call<LoginUser> call, @NonNull Throwable t) {
        activity.setStatus("login", View.GONE);
        AppUtils.showAlert(activity, "오류발생", "서버접속 실패 - " + t.getMessage());
        activity.navigateToMain(null);
    }
}
