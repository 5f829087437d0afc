/*
 * Holds the root layout and eighteen text columns, txtCol0 to txtCol17, of one table row. It only
 * stores the views passed to it and finds none by itself.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

// res/layout/vh_main.xml 바인딩 (DataAdapter 행)
public final class RowBinding {
    public final LinearLayout rootView;
    public final TextView txtCol0;
    public final TextView txtCol1;
    public final TextView txtCol2;
    public final TextView txtCol3;
    public final TextView txtCol4;
    public final TextView txtCol5;
    public final TextView txtCol6;
    public final TextView txtCol7;
    public final TextView txtCol8;
    public final TextView txtCol9;
    public final TextView txtCol10;
    public final TextView txtCol11;
    public final TextView txtCol12;
    public final TextView txtCol13;
    public final TextView txtCol14;
    public final TextView txtCol15;
    public final TextView txtCol16;
    public final TextView txtCol17;

    /**
     * Parameters come in text order of the names (0, 1, 10 to 17, then 2 to 9), not numeric order,
     * so callers must pass the column views in that sequence or the columns land in the wrong
     * fields.
     */
    public RowBinding(LinearLayout rootView, TextView txtCol0, TextView txtCol1, TextView txtCol10, TextView txtCol11,
            TextView txtCol12, TextView txtCol13, TextView txtCol14, TextView txtCol15, TextView txtCol16,
            TextView txtCol17, TextView txtCol2, TextView txtCol3, TextView txtCol4, TextView txtCol5,
            TextView txtCol6, TextView txtCol7, TextView txtCol8, TextView txtCol9) {
        this.rootView = rootView;
        this.txtCol0 = txtCol0;
        this.txtCol1 = txtCol1;
        // The assignments follow the parameter order, so each argument still ends up in the field
        // with its own name.
        this.txtCol10 = txtCol10;
        this.txtCol11 = txtCol11;
        this.txtCol12 = txtCol12;
        this.txtCol13 = txtCol13;
        this.txtCol14 = txtCol14;
        this.txtCol15 = txtCol15;
        this.txtCol16 = txtCol16;
        this.txtCol17 = txtCol17;
        this.txtCol2 = txtCol2;
        this.txtCol3 = txtCol3;
        this.txtCol4 = txtCol4;
        this.txtCol5 = txtCol5;
        this.txtCol6 = txtCol6;
        this.txtCol7 = txtCol7;
        this.txtCol8 = txtCol8;
        this.txtCol9 = txtCol9;
    }
}
