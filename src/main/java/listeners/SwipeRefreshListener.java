/*
 * On a pull-to-refresh, asks the activity to fetch its init settings again, passing its current
 * initSet back in.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.jaitsign.MainActivity;

// 당겨서 새로고침 : 초기설정을 다시 읽는다.
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public SwipeRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fetchInitSet(activity.initSet);
    }
}
