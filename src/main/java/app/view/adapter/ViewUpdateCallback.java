package app.view.adapter;

/**
 * Given to ViewAnimatorHelper.setUpdateListener; the helper does the per-frame work itself.
 */
public interface ViewUpdateCallback {
}
