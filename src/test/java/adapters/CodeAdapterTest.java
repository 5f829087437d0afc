/*
 * Checks how CodeAdapter turns the stored auto-set string into named code sets, both when the
 * string is empty and when it holds two sets.
 */
package adapters;

import static org.junit.Assert.*;

import com.example.jaitsign.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.eform.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class CodeAdapterTest {

    @Test
    public void loadCodesReadsNamedSetsOfCodes() {
        SharedPrefs.setAutoSets("");
        assertEquals(0, new CodeAdapter((MainActivity) null).allItems.size());

        // "name,code,code,-" per set: the name, then its codes each followed by a comma
        SharedPrefs.setAutoSets("수술세트,0,2,-개인정보,1,-");
        CodeAdapter a = new CodeAdapter((MainActivity) null);
        // A dash ends each set, so two sets give two items, and each code keeps its trailing
        // comma, as in 0,2,.
        assertEquals(2, a.visibleItems.size());
        assertEquals("수술세트", a.allItems.get(0).getName());
        assertEquals("0,2,", a.allItems.get(0).getCode());
        assertEquals("개인정보", a.allItems.get(1).getName());
        assertEquals("1,", a.allItems.get(1).getCode());
        // Clears the stored auto sets again so later tests start from an empty value.
        SharedPrefs.setAutoSets("");
    }
}
