/*
 * Holds final references to the views of one fragment_main layout so fragment code can use them
 * without repeated lookups. The class finds nothing itself: whoever builds it passes every view to
 * the constructor, and the fields never change afterward, so a newly inflated layout needs a new
 * binding.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

// res/layout/fragment_main.xml 바인딩 (TempDocFragment)
public final class FragmentMainBinding {
    /**
     * The outer LinearLayout; distinct from root, which is a HorizontalScrollView, and the two
     * names are easy to mix up.
     */
    public final LinearLayout rootView;
    public final Button bottomButtonBichg;
    public final Button bottomButtonDelete;
    public final Button bottomButtonDeptchg;
    public final Button bottomButtonDocpreview;
    public final LinearLayout bottomButtonLayout;
    public final LinearLayout buttonLayout;
    public final Button buttonReset;
    public final Button buttonSearch;
    public final AppCompatCheckBox checkbox;
    public final EditText editTextName;
    public final EditText editTextNumber;
    public final FrameLayout frameLayout;
    /**
     * Eighteen labels, label0 to label17, are declared in text order, so label10 through label17
     * come between label1 and label2.
     */
    public final TextView label0;
    public final TextView label1;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;
    public final TextView label13;
    public final TextView label14;
    public final TextView label15;
    public final TextView label16;
    public final TextView label17;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    public final LinearLayout linearLabel;
    public final LinearLayout mainLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewTop;
    public final HorizontalScrollView root;
    public final AppCompatSpinner spinner1;
    public final AppCompatSpinner spinner2;
    public final FrameLayout spinnerFrame2;
    public final TextView textDate;
    public final TextView txtNoResult;

    /**
     * Parameters follow the same alphabetical order as the fields, not numeric label order; a
     * caller passing views by position must match it exactly, since many share a type and a swap
     * such as label2 for label10 would still compile.
     */
    public FragmentMainBinding(LinearLayout rootView, Button bottomButtonBichg, Button bottomButtonDelete, Button bottomButtonDeptchg,
            Button bottomButtonDocpreview, LinearLayout bottomButtonLayout, LinearLayout buttonLayout, Button buttonReset,
            Button buttonSearch, AppCompatCheckBox checkbox, EditText editTextName, EditText editTextNumber,
            FrameLayout frameLayout, TextView label0, TextView label1, TextView label10,
            TextView label11, TextView label12, TextView label13, TextView label14,
            TextView label15, TextView label16, TextView label17, TextView label2,
            TextView label3, TextView label4, TextView label5, TextView label6,
            TextView label7, TextView label8, TextView label9, LinearLayout linearLabel,
            LinearLayout mainLayout, ProgressBar progressBar, RecyclerView recyclerViewTop, HorizontalScrollView root,
            AppCompatSpinner spinner1, AppCompatSpinner spinner2, FrameLayout spinnerFrame2, TextView textDate,
            TextView txtNoResult) {
        // Each argument is stored as given with no null or type check, so a missing view only
        // shows up when its field is used.
        this.rootView = rootView;
        this.bottomButtonBichg = bottomButtonBichg;
        this.bottomButtonDelete = bottomButtonDelete;
        this.bottomButtonDeptchg = bottomButtonDeptchg;
        this.bottomButtonDocpreview = bottomButtonDocpreview;
        this.bottomButtonLayout = bottomButtonLayout;
        this.buttonLayout = buttonLayout;
        this.buttonReset = buttonReset;
        this.buttonSearch = buttonSearch;
        this.checkbox = checkbox;
        this.editTextName = editTextName;
        this.editTextNumber = editTextNumber;
        this.frameLayout = frameLayout;
        this.label0 = label0;
        this.label1 = label1;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.label16 = label16;
        this.label17 = label17;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.linearLabel = linearLabel;
        this.mainLayout = mainLayout;
        this.progressBar = progressBar;
        this.recyclerViewTop = recyclerViewTop;
        this.root = root;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.spinnerFrame2 = spinnerFrame2;
        this.textDate = textDate;
        this.txtNoResult = txtNoResult;
    }
}
