package appbar;

import android.view.View;

import app.view.adapter.ViewUpdateCallback;

/**
 * Update callback of a bar whose container is animated; the parent of bar.container is
 * redrawn on every frame.
 */
public final class ContainerUpdateListener implements ViewUpdateCallback {
    public final Bar bar;

    public ContainerUpdateListener(Bar bar) {
        this.bar = bar;
    }

    public static final class Bar {
        public final View container;

        public Bar(View container) {
            this.container = container;
        }
    }
}
