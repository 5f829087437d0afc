/*
 * Binds a view's text through ViewSupport.TextAccessor and counts a change only when
 * TextUtils.equals says the texts differ, so a String "ab" and a builder holding "ab" match, as do
 * two nulls.
 */
package app.view.adapter;

import android.text.TextUtils;
import android.view.View;

public class TextValueAdapter extends ViewSupport.ValueAdapter {
  public TextValueAdapter(int viewId, Class viewClass, int attrId,
      int priority) {
    super(viewId, viewClass, attrId, priority);
  }

  @Override
  public Object getValue(View v) {
    return ViewSupport.TextAccessor.get(v);
  }

  @Override
  public void setValue(View v, Object value) {
    ViewSupport.TextAccessor.set(v, (CharSequence) value);
  }

  @Override
  public boolean isNotEqual(Object oldValue, Object newValue) {
    return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
  }
}
