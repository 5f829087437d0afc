/*
 * Exercises the view value adapters and the view animation helper under Robolectric. The text and
 * boolean adapters set, read and compare values on real widgets. An animation run on the main
 * looper must report its start and end events and finish at its target values.
 */
package app.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import appbar.ContainerUpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewAdapterTest {

  @Test
  public void textAdapterSetsGetsAndComparesContent() {
    TextView view = new TextView(RuntimeEnvironment.getApplication());
    TextValueAdapter adapter = new TextValueAdapter(1, TextView.class, 0, 0);

    adapter.setValue(view, "abc");
    assertEquals("abc", adapter.getValue(view).toString());
    // Comparison goes by content, so a String and a StringBuilder both holding abc count as equal,
    // and two nulls count as equal too.
    assertFalse(adapter.isNotEqual("abc", new StringBuilder("abc")));
    assertFalse(adapter.isNotEqual(null, null));
    assertTrue(adapter.isNotEqual("abc", "abd"));
  }

  @Test
  public void booleanAdapterReadsNullAsFalse() {
    CheckBox view = new CheckBox(RuntimeEnvironment.getApplication());
    BooleanValueAdapter adapter = new BooleanValueAdapter(1, CheckBox.class, 0);

    adapter.setValue(view, true);
    assertEquals(true, adapter.getValue(view));
    // After setting null the value reads back as false, and comparison likewise treats null the
    // same as false.
    adapter.setValue(view, null);
    assertEquals(false, adapter.getValue(view));
    assertFalse(adapter.isNotEqual(null, false));
    assertTrue(adapter.isNotEqual(true, null));
  }

  @Test
  public void animatorHelperListenerSeesStartAndEnd() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The view sits in a container that becomes the activity content, and the update listener is
    // built around that same container.
    FrameLayout container = new FrameLayout(activity);
    View view = new View(activity);
    container.addView(view);
    activity.setContentView(container);
    final List<String> events = new ArrayList<>();

    new ViewAnimatorHelper(view).setAlpha(0f).setTranslationY(10f).setDuration(100)
        .setUpdateListener(new ContainerUpdateListener(new ContainerUpdateListener.Bar(container)))
        .setListener(new ViewAnimationListener() {
          @Override public void onStart(View v) { events.add("start"); }
          @Override public void onEnd(View v) { events.add("end"); }
          @Override public void onCancel(View v) { events.add("cancel"); }
        });
    // Advances the main looper by 500 ms, well past the 100 ms duration, so the animation finishes
    // and no cancel is reported.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

    assertEquals("[start, end]", events.toString());
    // Alpha and translation must reach their targets exactly, showing the end state was applied.
    assertEquals(0f, view.getAlpha(), 0f);
    assertEquals(10f, view.getTranslationY(), 0f);
  }
}
