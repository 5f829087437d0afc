/*
 * Shows Data rows as a table in a RecyclerView and lets the user select and sort them. The columns
 * list decides which field of each Data goes into which cell, in order, and rows holds the items
 * in display order. onCreateViewHolder builds a RowBinding by looking up each cell view, and
 * onBindViewHolder fills the first columns.size() cells plus a 1-based row number. A row click,
 * handled through ItemClickListener, toggles selected, and sortBy reorders rows in place with
 * RowComparator before redrawing everything.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.eform.AppUtils;

import binding.ViewBinder;
import databinding.RowBinding;

import com.example.jaitsign.R;
import com.example.jaitsign.data.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.RowViewHolder> {
    /**
     * Row drawn with the highlight colour, matched with equals, so it stays highlighted after a
     * sort moves it; null means none.
     */
    public Data selected;
    /**
     * Set only by sortBy, and only when rows is not empty.
     */
    public String sortColumn = "No";
    public String sortOrder = "desc";
    /**
     * Index i fills cells[i], so at most 17 column names fit.
     */
    public final ArrayList<String> columns = new ArrayList<>();
    public final ArrayList<Data> rows = new ArrayList<>();

    public class RowViewHolder extends RecyclerView.ViewHolder {
        public final DataAdapter adapter = DataAdapter.this;
        public RowBinding binding;
        public final TextView[] cells;

        /**
         * Gathers the 17 column cells into an array so binding can address them by column index;
         * txtCol0 stays apart for the row number.
         */
        public RowViewHolder(RowBinding binding) {
            super(binding.rootView);
            this.binding = binding;

            // 아이템 클릭 리스너
            binding.rootView.setOnClickListener(new ItemClickListener(this));

            // 컬럼 순서대로 TextView 배열 구성
            this.cells = new TextView[]{
                    binding.txtCol1, binding.txtCol2, binding.txtCol3, binding.txtCol4, binding.txtCol5,
                    binding.txtCol6, binding.txtCol7, binding.txtCol8, binding.txtCol9, binding.txtCol10,
                    binding.txtCol11, binding.txtCol12, binding.txtCol13, binding.txtCol14, binding.txtCol15,
                    binding.txtCol16, binding.txtCol17
            };
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each id is looked up in array order, and the found views go into the RowBinding
        // constructor in that same positional order.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_main, parent, false);
        // 필수 컬럼 TextView를 순서대로 찾고, 없으면 예외 발생
        int[] ids = {
                R.id.txt_col0, R.id.txt_col1, R.id.txt_col10, R.id.txt_col11, R.id.txt_col12,
                R.id.txt_col13, R.id.txt_col14, R.id.txt_col15, R.id.txt_col16, R.id.txt_col17,
                R.id.txt_col2, R.id.txt_col3, R.id.txt_col4, R.id.txt_col5, R.id.txt_col6,
                R.id.txt_col7, R.id.txt_col8, R.id.txt_col9
        };
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = (TextView) ViewBinder.findChildViewById(v, ids[i]);
            // A missing cell stops creation with a NullPointerException naming the resource.
            if (views[i] == null) {
                String message = "Missing required view with ID: ".concat(v.getResources().getResourceName(ids[i]));
                throw new NullPointerException(message);
            }
        }
        RowBinding b = new RowBinding((LinearLayout) v, views[0], views[1], views[2], views[3], views[4],
                views[5], views[6], views[7], views[8], views[9], views[10], views[11], views[12],
                views[13], views[14], views[15], views[16], views[17]);
        return new RowViewHolder(b);
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        Data bi = rows.get(position);
        // Only the first columns.size() cells are set and made visible, each sized by
        // AppUtils.applyColumnWidth from its column name.
        for (int i = 0; i < this.columns.size(); i++) {
            String columnName = this.columns.get(i);
            holder.cells[i].setText(bi.get(columnName));
            holder.cells[i].setVisibility(View.VISIBLE);
            AppUtils.applyColumnWidth(columnName, holder.cells[i]);
        }
        // The number comes from the position, not the data, so rows renumber after a sort.
        holder.binding.txtCol0.setText(String.valueOf(position + 1));
        // Every bind sets the background, so a recycled holder never keeps another row's colour.
        int color = bi.equals(this.selected) ? 0x809DC3E6 : Color.WHITE;
        holder.binding.rootView.setBackgroundColor(color);
    }

    /**
     * n is passed to RowComparator as the order: "asc" sorts ascending, anything else descending.
     * Collections.sort is stable, so rows equal in column c keep their previous relative order.
     */
    public void sortBy(String c, String n) {
        // 크기가 0인 경우 아무것도 하지 않고 반환
        if (rows.size() == 0) {
            // An empty list is left alone, without updating sortColumn or redrawing.
            return;
        }
        // 정렬을 수행합니다.
        Collections.sort(rows, new RowComparator(c, n));
        sortColumn = c;
        // 정렬된 결과를 표시하기 위해 UI를 업데이트합니다.
        notifyDataSetChanged();
    }

    // 사용자 지정 비교자 클래스를 정의합니다.
    public class RowComparator implements Comparator<Data> {
        public String column = "";
        public String order = "";

        public RowComparator(String c, String n) {
            column = c;
            order = n;
        }

        /**
         * With order "asc", a greater value compares as greater and sorts later, i.e. smallest
         * first. Any other order ("desc") reverses this.
         */
        @Override
        public int compare(Data o1, Data o2) {
            String a = o1.get(column);
            String b = o2.get(column);

            // "나이" 컬럼의 경우, 숫자로 변환 후 비교한다.
            if (column.equals("나이")) {
                // Numerically 9 sorts before 10; an age that is no number counts as -1.
                if (age(a) > age(b)) {
                    // 문자열 'a'가 문자열 'b'보다 크다면,
                    if (order.equals("asc")) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (age(a) < age(b)) {
                    // 문자열 'a'가 문자열 'b'보다 작다면,
                    if (order.equals("asc")) {
                        return -1;
                    } else {
                        // For example, ages "abc" and "3" give -1 and 3, so with "asc" the "abc"
                        // row comes first and with "desc" it comes last.
                        return 1;
                    }
                } else {
                    // 두 문자열이 같다면,
                    return 0;
                }
            } else {
                // 그외는 일반 비교한다.
                if (a.compareToIgnoreCase(b) > 0) {
                    // 문자열 'a'가 문자열 'b'보다 크다면,
                    if (order.equals("asc")) {
                        // All other columns compare case-insensitively, so "apple" sorts before
                        // "Banana" with "asc".
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (a.compareToIgnoreCase(b) < 0) {
                    // 문자열 'a'가 문자열 'b'보다 작다면,
                    if (order.equals("asc")) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    // 두 문자열이 같다면,
                    return 0;
                }
            }
        }

        /**
         * Trims before parsing, so " 42 " gives 42, while "" or "4.5" throws NumberFormatException
         * and gives -1.
         */
        private int age(String value) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
