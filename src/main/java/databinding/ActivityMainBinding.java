/*
 * Binds the views of activity_main for MainActivity: bind looks up thirteen required child views
 * by id, fails if any is missing, and casts them into the final fields; inflate builds the layout
 * and then binds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import binding.ViewBinder;

import com.example.jaitsign.R;
import com.google.android.material.tabs.TabLayout;

// res/layout/activity_main.xml 바인딩 (MainActivity)
public final class ActivityMainBinding {
    public final FrameLayout rootView;
    public final Button autosetEdit;
    public final Button autosetMinus;
    public final Button autosetPlus;
    public final Button buttonBottom;
    public final EditText editTextSearch;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewBl;
    public final RecyclerView recyclerViewBr;
    public final SwipeRefreshLayout swipeRefresh;
    public final TabLayout tabLayout;
    public final TextView txtAutoset;
    public final TextView txtUser;
    public final ViewPager viewPager;

    public ActivityMainBinding(FrameLayout rootView, Button autosetEdit, Button autosetMinus, Button autosetPlus,
            Button buttonBottom, EditText editTextSearch, ProgressBar progressBar, RecyclerView recyclerViewBl,
            RecyclerView recyclerViewBr, SwipeRefreshLayout swipeRefresh, TabLayout tabLayout, TextView txtAutoset,
            TextView txtUser, ViewPager viewPager) {
        this.rootView = rootView;
        this.autosetEdit = autosetEdit;
        this.autosetMinus = autosetMinus;
        this.autosetPlus = autosetPlus;
        this.buttonBottom = buttonBottom;
        this.editTextSearch = editTextSearch;
        this.progressBar = progressBar;
        this.recyclerViewBl = recyclerViewBl;
        this.recyclerViewBr = recyclerViewBr;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
        this.txtAutoset = txtAutoset;
        this.txtUser = txtUser;
        this.viewPager = viewPager;
    }

    /**
     * Gives the FrameLayout that was passed as the root to bind.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the returned root is not attached to anything yet.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View view) {
        // The order of ids must match the indexes used in the casts below: views[0] is
        // autoset_edit and views[12] is view_pager.
        int[] ids = {R.id.autoset_edit, R.id.autoset_minus, R.id.autoset_plus, R.id.button_bottom, R.id.edit_text_search,
                R.id.progress_bar, R.id.recycler_view_bl, R.id.recycler_view_br, R.id.swipe_refresh, R.id.tab_layout,
                R.id.txt_autoset, R.id.txt_user, R.id.view_pager};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Only descendants are searched, so an id on the root view itself is not found.
            views[i] = ViewBinder.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // A missing view fails at once with its resource name rather than later as a null
                // field.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a FrameLayout and each view the type its index is cast to, or a
        // ClassCastException is thrown.
        return new ActivityMainBinding((FrameLayout) view, (Button) views[0], (Button) views[1], (Button) views[2],
                (Button) views[3], (EditText) views[4], (ProgressBar) views[5], (RecyclerView) views[6],
                (RecyclerView) views[7], (SwipeRefreshLayout) views[8], (TabLayout) views[9], (TextView) views[10],
                (TextView) views[11], (ViewPager) views[12]);
    }
}
