package adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import databinding.ItemCodeBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.eform.SharedPrefs;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.R;
import com.example.jaitsign.data.initSet.CodeName;

import java.util.ArrayList;

public class CodeAdapter extends RecyclerView.Adapter<CodeAdapter.ViewHolder> {
    public CodeName selected;   // BottomList에 등록될 아이템
    /**
     * Stays -1 when no auto-set entry's name matches the given selected item.
     */
    public int selectedIndex = -1;    // AutoSet index
    public final ArrayList<CodeName> allItems = new ArrayList<>();      // 전체 목록
    public final ArrayList<CodeName> visibleItems = new ArrayList<>();  // Main RecyclerView에서 보일 목록
    public final ArrayList<CodeName> favorites = new ArrayList<>();     // 즐겨찾기 목록
    public StringBuilder sourceText = new StringBuilder();
    public String mode="init";
    public MainActivity activity;

    /**
     * loadCodes runs before activity is assigned.
     */
    public CodeAdapter(MainActivity activity) {
        loadCodes();
        this.activity = activity;
    }

    // 전달받은 목록과 선택된 기초설정으로 어댑터 초기화
    public CodeAdapter(ArrayList<CodeName> allItems, CodeName selected, String mode) {
        // 메인 CodeName 객라 파라미터로 받은 원본 목록을 복사하여 allItems 초기화
        for (CodeName item : allItems) item.setFavorite(false); // 즐겨찾기 아닌 상태로 추기화
        // The loop above clears favorite flags on the caller's own objects, because allItems holds
        // those same instances.
        this.allItems.clear();                                  // allItems 초기화
        this.allItems.addAll(allItems);                         // allItems에 원본 데이터 복사
        this.visibleItems.clear();                              // visibleItems 초기화
        this.visibleItems.addAll(this.allItems);                // allItems 데이터 복사
        // 기초설정 작업이 미리 설정된 경우,
        if (selected != null) {
            String autoSet = SharedPrefs.getAutoSets();             // 자동화 설정값 'AutoSet' 객체 받아오기
            // Entries are separated by ",-". Each entry is "name,code,code,...", so "A,1,2,-B,3"
            // splits into "A,1,2" and "B,3".
            String[] entries = autoSet.split(",-");      // 하나의 기초설정작업 구분
            int n = 0;
            for (String entry : entries) {
                int m = 0;
                for (String s : entry.split(",")) {      // 기초설정작업 내부에서 코드와 이름 구분
                    // 기초설정의 첫 번째 값과 선택된 아이템의 이름이 같다면 selectedIndex에 값 설정
                    if (m == 0 && s.equals(selected.getName())) {
                        // break only leaves the inner loop. A later entry with the same name
                        // overwrites this, so the last match wins.
                        selectedIndex = n;
                        break;
                    }
                    m++;
                }
                n++;
            }
        }
        this.mode = mode;
        // sourceText accumulates the raw auto-set string rather than replacing it.
        this.sourceText.append(SharedPrefs.getAutoSets());
        // In "plus" mode stored favorites are not restored. When selectedIndex is -1 no entry
        // matches, so favorites stays empty.
        if(!this.mode.equals("plus")) {
            // 즐겨찾기 기초설정 초기화
            String autoSet = SharedPrefs.getAutoSets();
            String[] entries = autoSet.split(",-");
            int n = 0;
            for (String entry : entries) {
                // 선택된 기초설정 작업을 조사
                if (n == selectedIndex) {
                    int m = 0;
                    for (String s : entry.split(",")) {
                        // '즐겨찾기' 코드와 같은 visibleItems 스트링을 찾아내어 즐겨찾기 설정.
                        // 후에 찾아진 visibleItem을 정렬 기준에 포함.
                        if (m != 0) {
                            for (CodeName item : this.visibleItems) {
                                // Each code after the name marks the first visible item whose code
                                // equals it exactly. A code repeated in the entry adds that item
                                // once per occurrence.
                                if (item.getCode().equals(s)) {
                                    item.setFavorite(true);
                                    this.favorites.add(item);
                                    break;
                                }
                            }
                        }
                        m++;
                    }
                }
                n++;
            }
            for (CodeName favorite : this.favorites) {
                this.visibleItems.remove(favorite);      // 기존 위치 삭제
            }
            this.visibleItems.addAll(0, this.favorites); // 즐겨찾기 목록을 리스트 맨 위로 저장

        }
        notifyDataSetChanged();             // 목록의 모든 데이터 다시 로드(notifyDataSetChanged())
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();                 // 현재 화면에 표시될 아이템 개수 반환
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CodeName item = visibleItems.get(position); // 현재 위치의 아이템 가져오기
        holder.binding.txtName.setText(item.getName());    // 아이템 이름 표시

        // In "init" mode rows are selectable and the favorite button is hidden. Other modes show a
        // checkbox that reflects isFavorite.
        if (this.mode.equals("init")) {
            // 아이템 코드에 해당하는 이름 설정
            holder.binding.txtName.setText(item.getName());
            // 선택 상태에 따라 배경색 설정(선택 여부에 따라 배경색 변경)
            int color = item.equals(selected) ? 0x809DC3E6 : Color.WHITE;
            holder.binding.root.setBackgroundColor(color);
            // '즐겨찾기 추가' 버튼을 숨기고 내부 동작 x
            holder.binding.btnStar.setVisibility(View.INVISIBLE);
        } else {
            holder.binding.btnStar.setImageResource(
                    item.isFavorite() ? R.drawable.baseline_check_box_24 : R.drawable.baseline_check_box_outline_blank_24
            );
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 항목 뷰 바인딩
        return new ViewHolder(ItemCodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    // 저장된 자동설정 정보를 바탕으로 목록을 새로 구축
    @SuppressLint("NotifyDataSetChanged")
    public void loadCodes() {
        this.allItems.clear();
        this.visibleItems.clear();
        CodeName tmp = null;
        // Appended, not reset, so every call adds another copy of the auto-set string.
        this.sourceText.append(SharedPrefs.getAutoSets());
        String autoSet = SharedPrefs.getAutoSets();        // 자동화 설정값 'AutoSet' 객체 받아오기
        String[] entries = autoSet.split(",-");     // 하나의 기초설정작업 구분
        // The first field becomes a new item's name. Later fields are appended to its code with a
        // trailing comma, so "A,1,2" yields name "A" and code "1,2,".
        for (String entry : entries) {
            if (entry.isEmpty()) continue;          // 저장된 기초설정이 없는 경우
            int j = 0;
            for (String s : entry.split(",")) {     // 기초설정작업 내부에서 코드와 이름 구분
                if (j == 0) {
                    this.allItems.add(new CodeName("", s));  // allItems에 코드 이름 기입 및 항목 추가
                    tmp = this.allItems.get(this.allItems.size() - 1);
                } else tmp.setCode(tmp.getCode() + s + ",");
                j++;
            }
        }
        visibleItems.addAll(this.allItems);       // visibleItems에 값 복사
        notifyDataSetChanged();                             // 목록의 모든 데이터 다시 로드(notifyDataSetChanged())
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives listeners access to this adapter's lists and selection.
         */
        public final CodeAdapter adapter = CodeAdapter.this;
        public ItemCodeBinding binding;

        public ViewHolder(ItemCodeBinding binding) {
            super(binding.root);
            this.binding = binding;

            binding.btnStar.setOnClickListener(new ItemClickListener(this, 0));   // 즐겨찾기 추가 버튼 리스너 설정
            // mode is read when the holder is created. Changing it later does not add or remove
            // row listeners on existing holders.
            if(CodeAdapter.this.mode.equals("init")) {
                binding.root.setOnClickListener(new ItemClickListener(this, 1));   // 아이템 선택 리스너 설정
            }
        }
    }
}
