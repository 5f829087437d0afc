/*
 * Checks that ColorResources caches a ColorStateList loaded from a selector resource. A second
 * lookup with the same configuration must return the same object. After the configuration changes
 * to landscape, the lookup must return a new one.
 */
package colors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorResourcesTest {

    @Test
    public void cachesXmlColorStateListPerConfiguration() {
        Context context = RuntimeEnvironment.getApplication();
        // a selector XML in the framework resources
        int id = android.R.color.primary_text_light;

        ColorStateList first = ColorResources.getColorStateList(context, id);
        assertNotNull(first);
        // Same instance, not just an equal one: the second call must be served from the cache.
        assertSame(first, ColorResources.getColorStateList(context, id));

        // Adding the land qualifier changes the configuration, so the cached entry for the old
        // configuration must not be reused.
        RuntimeEnvironment.setQualifiers("+land");
        assertNotSame(first, ColorResources.getColorStateList(context, id));
    }
}
