package app.view.adapter;

import android.view.View;

/**
 * Animation events of ViewAnimatorHelper, each with the animated view.
 */
public interface ViewAnimationListener {
  void onStart(View view);

  void onEnd(View view);

  void onCancel(View view);
}
