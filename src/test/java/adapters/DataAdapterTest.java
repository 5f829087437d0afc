package adapters;

import static org.junit.Assert.*;

import com.example.jaitsign.data.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

    static List<String> column(DataAdapter a, String key) {
        List<String> out = new ArrayList<>();
        for (Data d : a.rows) out.add(d.get(key));
        return out;
    }

    @Test
    public void ageSortsAsNumbersOtherColumnsAsTextIgnoringCase() {
        DataAdapter a = new DataAdapter();
        String[][] rows = {{"100", "b"}, {"9", "C"}, {"45.0", "a"}, {"", "e"}, {"10", "D"}};
        for (String[] r : rows)
            a.rows.add(new Data("{\"나이\":\"" + r[0] + "\",\"성명\":\"" + r[1] + "\",\"JUMIN_NO\":\"" + r[1] + "\"}"));

        // "asc" puts the smallest first, "desc" the greatest (the temp-save list's newest first);
        // an age that is no number sorts as the smallest
        a.sortBy("나이", "asc");
        assertEquals(Arrays.asList("", "9", "10", "45", "100"), column(a, "나이"));
        a.sortBy("나이", "desc");
        assertEquals(Arrays.asList("100", "45", "10", "9", ""), column(a, "나이"));
        assertEquals("나이", a.sortColumn);

        a.sortBy("성명", "asc");
        assertEquals(Arrays.asList("a", "b", "C", "D", "e"), column(a, "성명"));
    }

    @Test
    public void valuesReadAsTextWhateverTheirJsonType() {
        // the two-argument form keeps JSON numbers as numbers
        assertEquals("45", new Data("{\"나이\":45,\"JUMIN_NO\":\"1\"}", "").get("나이"));
    }
}
