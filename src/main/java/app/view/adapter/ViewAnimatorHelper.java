/*
 * Wraps a view's property animator behind a weak reference, so setting up an animation never keeps
 * the view alive. Each setter reads the view again and does nothing once it has been collected.
 * The setters return this so calls can be chained, and all of them act on the animator the view
 * returns from animate().
 */
package app.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import appbar.ContainerUpdateListener;

import java.lang.ref.WeakReference;

public final class ViewAnimatorHelper {

  public WeakReference<View> view;

  public ViewAnimatorHelper(View view) {
    this.view = new WeakReference<View>(view);
  }

  public ViewAnimatorHelper setAlpha(float value) {
    View v = view.get();
    if (v != null) {
      v.animate().alpha(value);
    }
    return this;
  }

  public void cancel() {
    View v = view.get();
    if (v != null) {
      v.animate().cancel();
    }
  }

  public ViewAnimatorHelper setDuration(long duration) {
    View v = view.get();
    if (v != null) {
      v.animate().setDuration(duration);
    }
    return this;
  }

  public ViewAnimatorHelper setListener(final ViewAnimationListener listener) {
    View v = view.get();
    if (v != null) {
      applyListener(v, listener);
    }
    return this;
  }

  /**
   * A null listener clears any earlier listener on the animator; otherwise start, end and cancel
   * events are forwarded to the listener together with the animated view.
   */
  public final void applyListener(final View v, final ViewAnimationListener listener) {
    if (listener != null) {
      v.animate().setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
          listener.onCancel(v);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          listener.onEnd(v);
        }

        @Override
        public void onAnimationStart(Animator animation) {
          listener.onStart(v);
        }
      });
    } else {
      v.animate().setListener(null);
    }
  }

  public ViewAnimatorHelper setUpdateListener(final ViewUpdateCallback callback) {
    View v = view.get();
    if (v != null) {
      // The callback must be a ContainerUpdateListener, since it is cast on every frame to reach
      // its bar's container; the parent of that container, not the animated view, is invalidated.
      // A null callback removes the update listener.
      ValueAnimator.AnimatorUpdateListener listener = callback != null ?
          new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
              // redraw the parent of the animated container on every frame
              View view = (View) ((ContainerUpdateListener) callback).bar.container.getParent();
              view.invalidate();
            }
          } : null;
      v.animate().setUpdateListener(listener);
    }
    return this;
  }

  public ViewAnimatorHelper setTranslationY(float value) {
    View v = view.get();
    if (v != null) {
      v.animate().translationY(value);
    }
    return this;
  }
}
