/*
 * Exercises the two bottom lists of the main screen: the form list and the favourites list beside
 * it. One test types into the search box and checks how the visible forms are filtered, then
 * selects one. It also shows that forms compare by code. The other test logs in to the server as a
 * regular user, stars and unstars forms from both lists, and checks that selection is shared
 * between them.
 */
package com.example.jaitsign;

import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.data.initSet.CodeName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import databinding.ItemCodeBinding;

/**
 * A wide landscape configuration gives the activity the screen size for its wide layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class FormListTest {

    // the row binding shown at a position of a bottom list, once it is laid out
    static ItemCodeBinding row(RecyclerView list, int position) {
        // waitFor idles the main looper until the row at that position is laid out. It returns
        // null if that never happens within ten seconds.
        RecyclerView.ViewHolder h = AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position));
        // The holder comes from either the form list adapter or the favourites adapter, depending
        // on which list was asked.
        return h instanceof adapters.BottomListAdapter.ViewHolder ? ((adapters.BottomListAdapter.ViewHolder) h).binding
                : ((adapters.FavoriteAdapter.ViewHolder) h).binding;
    }

    static List<String> names(List<CodeName> items) {
        List<String> out = new ArrayList<>();
        for (CodeName c : items) out.add(c.getName());
        return out;
    }

    @Test
    public void demoFormListFiltersAsTypedAndSelects() {
        MainActivity main = AppHost.login("", "demo", "");
        List<String> all = Arrays.asList("AnesthesiaConsent", "PrivacyConsent", "SurgeryConsent");
        assertEquals(all, names(main.bottomAdapter.visibleItems));
        main.binding.editTextSearch.setText("s");
        // All three names contain an "s" in some case, so the list is unchanged.
        assertEquals(all, names(main.bottomAdapter.visibleItems));
        main.binding.editTextSearch.append("urg");
        // "surg" matches only SurgeryConsent.
        assertEquals(Arrays.asList("SurgeryConsent"), names(main.bottomAdapter.visibleItems));
        main.binding.editTextSearch.setText(" PRIVACY ");
        // Surrounding spaces are ignored and case does not matter: " PRIVACY " still finds
        // PrivacyConsent.
        assertEquals(Arrays.asList("PrivacyConsent"), names(main.bottomAdapter.visibleItems));
        main.binding.editTextSearch.setText("");
        assertEquals(all, names(main.bottomAdapter.visibleItems));

        row(main.binding.recyclerViewBl, 2).root.performClick();
        assertEquals("SurgeryConsent", main.bottomAdapter.selected.getName());
        // a form is its code, whatever name it is shown with
        assertEquals(1, new HashSet<>(Arrays.asList(new CodeName("F1", "a"), new CodeName("F1", "b"))).size());
    }

    @Test
    public void regularUserStarsAndUnstarsFavourites() throws Exception {
        MainActivity main = AppHost.login(AppHost.server().address(), "doctor1", "pass1234");
        adapters.BottomListAdapter forms = main.bottomAdapter;
        adapters.FavoriteAdapter favourites = forms.favoriteAdapter;
        assertSame(favourites, main.binding.recyclerViewBr.getAdapter());
        // The server sends four forms; the rows are only used once all four are visible.
        AppHost.waitFor(() -> forms.visibleItems.size() == 4 ? forms : null);
        RecyclerView bl = main.binding.recyclerViewBl, br = main.binding.recyclerViewBr;

        row(bl, 1).btnStar.performClick();
        row(bl, 3).btnStar.performClick();
        // Starring rows 1 and 3 adds them to favourites in the order they were starred.
        assertEquals(Arrays.asList("마취 동의서", "입원 서약서"), names(favourites.items));
        assertTrue(forms.visibleItems.get(1).isFavorite());

        // a favourite chosen on the right is the form chosen in the list
        row(br, 1).root.performClick();
        // Favourite row 1 is the form at list position 3, and tapping it makes that same object
        // the list's selection.
        assertSame(forms.visibleItems.get(3), forms.selected);
        assertSame(forms.selected, favourites.selected);

        // unstar from the favourites list (a second tap while the row goes away does nothing),
        // then from the form list
        ItemCodeBinding unstarred = row(br, 0);
        unstarred.btnStar.performClick();
        unstarred.btnStar.performClick();
        // Only one favourite is removed even though the star was tapped twice.
        assertEquals(Arrays.asList("입원 서약서"), names(favourites.items));
        assertFalse(forms.visibleItems.get(1).isFavorite());
        row(bl, 3).btnStar.performClick();
        assertEquals(0, favourites.items.size());
        // After the last unstar, both the favourites rows and the stored favourite codes are
        // empty.
        assertEquals(0, forms.favoriteCodes.size());
        // The star button stays visible in the form list after a form is unstarred.
        assertEquals(View.VISIBLE, row(bl, 0).btnStar.getVisibility());
    }
}
