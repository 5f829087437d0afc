/*
 * Holds the views of one code-list row. inflate builds the layout, looks up the star button and
 * name text by id, and returns them together with the root. If either view is not found, it
 * throws, naming the first id that was missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBinder;

import com.example.jaitsign.R;

// res/layout/item_code.xml 바인딩
public final class ItemCodeBinding {
    public final ConstraintLayout root;
    public final ImageButton btnStar;
    public final TextView txtName;

    public ItemCodeBinding(ConstraintLayout root, ImageButton btnStar, TextView txtName) {
        this.root = root;
        this.btnStar = btnStar;
        this.txtName = txtName;
    }

    public static ItemCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand, so view is always the row
        // root rather than the parent; the ConstraintLayout cast below relies on that.
        View view = inflater.inflate(R.layout.item_code, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // missingId always holds the id currently being looked up, so the exception names that
        // view; lookup stops at the first one not found.
        int missingId = R.id.btn_star;
        ImageButton btnStar = (ImageButton) ViewBinder.findChildViewById(view, missingId);
        if (btnStar != null) {
            missingId = R.id.txt_name;
            TextView txtName = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (txtName != null) {
                return new ItemCodeBinding((ConstraintLayout) view, btnStar, txtName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
