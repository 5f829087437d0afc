/*
 * Binds a view's boolean attribute through ViewSupport.BooleanAccessor, and counts a change when
 * the base class's isEqual, given both values cast to Boolean, reports them different.
 */
package app.view.adapter;

import android.view.View;

public class BooleanValueAdapter extends ViewSupport.ValueAdapter {
  public BooleanValueAdapter(int viewId, Class viewClass, int attrId) {
    super(viewId, viewClass, attrId);
  }

  @Override
  public Object getValue(View v) {
    return ViewSupport.BooleanAccessor.get(v);
  }

  @Override
  public void setValue(View v, Object value) {
    ViewSupport.BooleanAccessor.set(v, (Boolean) value);
  }

  @Override
  public boolean isNotEqual(Object oldValue, Object newValue) {
    return !isEqual((Boolean) oldValue, (Boolean) newValue);
  }
}
