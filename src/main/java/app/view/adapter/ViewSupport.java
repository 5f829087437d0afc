package app.view.adapter;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

public final class ViewSupport {

  /**
   * Reads, writes and compares one value of a view.
   */
  public abstract static class ValueAdapter {
    public final int viewId;
    public final Class viewClass;
    public final int attrId;
    public final int priority;

    public ValueAdapter(int viewId, Class viewClass, int attrId) {
      this(viewId, viewClass, attrId, 0);
    }

    public ValueAdapter(int viewId, Class viewClass, int attrId, int priority) {
      this.viewId = viewId;
      this.viewClass = viewClass;
      this.attrId = attrId;
      this.priority = priority;
    }

    public abstract Object getValue(View v);

    public abstract void setValue(View v, Object value);

    /**
     * True when newValue differs from oldValue, i.e. the view needs the new value.
     */
    public abstract boolean isNotEqual(Object oldValue, Object newValue);

    /**
     * null counts as false.
     */
    public boolean isEqual(Boolean a, Boolean b) {
      boolean x = a != null && a;
      boolean y = b != null && b;
      return x == y;
    }
  }

  /** The checked state of a Checkable view. */
  public static final class BooleanAccessor {
    public static Boolean get(View v) {
      return ((Checkable) v).isChecked();
    }

    public static void set(View v, Boolean value) {
      ((Checkable) v).setChecked(value != null && value);
    }
  }

  /** The text of a TextView. */
  public static final class TextAccessor {
    public static CharSequence get(View v) {
      return ((TextView) v).getText();
    }

    public static void set(View v, CharSequence value) {
      ((TextView) v).setText(value);
    }
  }
}
