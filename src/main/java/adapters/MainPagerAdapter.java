/*
 * Supplies the main screen's five tabs, each a new TempDocFragment given its tab index; titles and
 * count both come from TAB_TITLES, so adding a title adds a tab.
 */
package adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.jaitsign.MainActivity;

import app.form.TempDocFragment;

// 메인화면 Tab : 외래(0), 입원(1), 수술(2), 임시저장(3), 기록(4)
public class MainPagerAdapter extends FragmentPagerAdapter {
    public static final String[] TAB_TITLES = {"외래", "입원", "수술", "임시저장", "기록"};
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        // With this behavior only the visible page is resumed; the other pages are held at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TempDocFragment fragment = new TempDocFragment();
        Bundle bundle = new Bundle();
        // The index goes under "section_number", 0 for the first tab through 4 for the last.
        bundle.putInt("section_number", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
