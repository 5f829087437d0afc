package app.form;

import android.view.View;
import android.widget.TextView;

import com.example.jaitsign.MainActivity;

import adapters.DataAdapter;

import java.util.Collections;

public class SortHeaderClickListener implements View.OnClickListener {
   public final FormFragment form;

   public SortHeaderClickListener(FormFragment form) {
      this.form = form;
   }

   @Override
   public void onClick(View v) {
      ((MainActivity)this.form.getMainActivity()).showLoading();
      DataAdapter adapter = this.form.adapter;
      // The header's visible text doubles as the column key for sorting.
      String column = ((TextView)v).getText().toString();
      // An empty list skips sorting and leaves the previous column and order untouched.
      if(adapter.items.size() != 0) {
         // clicking the current sort column toggles the order, a new column starts ascending
         String order;
         if(adapter.sortColumn.equals(column)) {
            String currentOrder = adapter.sortOrder;
            order = "desc";
            if(currentOrder.equals("desc")) {
               order = "asc";
            }
         } else {
            order = "asc";
         }
         adapter.sortOrder = order;
         Collections.sort(adapter.items, adapter.new ColumnComparator(column, order));
         // Recorded after sorting so the next click on the same header toggles the order.
         adapter.sortColumn = column;
         adapter.observers.notifyChanged();
      }
      ((MainActivity)this.form.getMainActivity()).hideLoading();
   }
}
