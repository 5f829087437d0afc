/*
 * Resolves a colour state list for a resource id against a context's theme, caching inflated XML
 * lists per resources-and-theme pair and per id. A cached list is reused only while the resources'
 * configuration still equals the one it was stored with. Reads and writes of the shared
 * ResourcesCache map happen under ResourcesCache.LOCK, while resolving and inflating happen
 * outside it. Drawables are handed to AppCompat's resource manager.
 */
package colors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

import res.ResourcesCache;

/**
 * Suppresses the restricted-API lint check that the use of ResourceManagerInternal would raise.
 */
@SuppressLint("RestrictedAPI")
public final class ColorResources {

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The key pairs the Resources with the Theme, so the same id under another theme gets its
        // own entry.
        ResourcesCache.Key key = new ResourcesCache.Key(resources, theme);
        ColorStateList result = null;
        // Look up a cached list; drop it if the configuration has changed since it was stored
        synchronized (ResourcesCache.LOCK) {
            SparseArray<ResourcesCache.Entry> entries = ResourcesCache.COLOR_STATE_LISTS.get(key);
            if (entries != null && entries.size() > 0) {
                ResourcesCache.Entry entry = entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        result = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (result != null) {
            return result;
        }

        // One TypedValue per thread is reused across calls rather than allocated each time.
        ThreadLocal<TypedValue> typedValues = ResourcesCache.TYPED_VALUE;
        TypedValue value = typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        // Passing true resolves references, so an id that points to another resource reports the
        // final value's type.
        resources.getValue(id, value, true);
        int type = value.type;
        ColorStateList list = null;
        // Plain colour values are left to the framework; only XML resources are inflated here
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                list = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                xml.close();
            }
        }
        // Only a list inflated here is cached, stored with the current configuration so that a
        // later configuration change invalidates it.
        if (list != null) {
            synchronized (ResourcesCache.LOCK) {
                WeakHashMap<ResourcesCache.Key, SparseArray<ResourcesCache.Entry>> cache = ResourcesCache.COLOR_STATE_LISTS;
                SparseArray<ResourcesCache.Entry> entries = cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                entries.append(id, new ResourcesCache.Entry(list, key.resources.getConfiguration()));
            }
            return list;
        }
        // Plain colour values and lists that failed to inflate are resolved by the framework with
        // the theme and are not cached.
        return resources.getColorStateList(id, theme);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }
}
