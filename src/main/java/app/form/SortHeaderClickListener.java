/*
 * Sorts the adapter's rows by the tapped header's text and refreshes the list, wrapping the work
 * in the activity's progress indicator.
 */
package app.form;

import android.view.View;
import android.widget.TextView;

import com.example.jaitsign.MainActivity;

import adapters.DataAdapter;

import java.util.Collections;

public class SortHeaderClickListener implements View.OnClickListener {
   public final TempDocFragment form;

   public SortHeaderClickListener(TempDocFragment form) {
      this.form = form;
   }

   @Override
   public void onClick(View v) {
      ((MainActivity)this.form.getActivity()).showProgress();
      DataAdapter adapter = this.form.adapter;
      String column = ((TextView)v).getText().toString();
      // With no rows, the sort state is left untouched.
      if(adapter.rows.size() != 0) {
         // clicking the current sort column toggles the order, a new column starts ascending
         String order;
         // Example: tapping the current column while its order is desc gives asc, and any other
         // current order gives desc; the old order is read before sortOrder is overwritten.
         if(adapter.sortColumn.equals(column)) {
            order = adapter.sortOrder.equals("desc") ? "asc" : "desc";
         } else {
            order = "asc";
         }
         adapter.sortOrder = order;
         Collections.sort(adapter.rows, adapter.new RowComparator(column, order));
         adapter.sortColumn = column;
         adapter.notifyDataSetChanged();
      }
      ((MainActivity)this.form.getActivity()).hideProgress();
   }
}
