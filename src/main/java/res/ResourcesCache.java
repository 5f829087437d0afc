/*
 * Provides static cache storage guarded by one lock object. For each Resources and Theme pair, it
 * keeps a sparse array mapping a resource id to an inflated ColorStateList along with the
 * configuration it was built under. A TypedValue is also held separately for each thread.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.core.util.ObjectsCompat;

import java.util.WeakHashMap;

/**
 * Shared state of ColorResources: inflated colour state lists per (Resources, Theme) and resource
 * id, guarded by LOCK.
 */
public final class ResourcesCache {
    public static final Object LOCK = new Object();
    /**
     * Keys are held weakly, so an entry can vanish once its Key object is no longer strongly
     * referenced anywhere else.
     */
    public static final WeakHashMap<Key, SparseArray<Entry>> COLOR_STATE_LISTS = new WeakHashMap<>(0);
    /**
     * Each thread sees its own TypedValue slot, which starts as null until that thread sets one,
     * so threads never share a buffer.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();

    public static final class Key {
        public final Resources resources;
        public final Resources.Theme theme;

        public Key(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key other = (Key) o;
            // resources must be non-null because equals is called on it directly; theme may be
            // null on either side, and hashCode likewise tolerates nulls.
            return resources.equals(other.resources) && ObjectsCompat.equals(theme, other.theme);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(resources, theme);
        }
    }

    public static final class Entry {
        public final ColorStateList value;
        // a copy of the configuration value was inflated under: Resources updates its own in place
        public final Configuration configuration;

        public Entry(ColorStateList value, Configuration configuration) {
            this.value = value;
            this.configuration = new Configuration(configuration);
        }
    }
}
