package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import databinding.ItemCodeBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.R;
import com.example.jaitsign.data.initSet.CodeName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows favorite codes with a star. items is filled and changed by callers and by
 * FavoriteClickListener.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    /**
     * A weak reference keeps the adapter from holding the activity alive, so every get() result
     * must be null-checked.
     */
    public final WeakReference<MainActivity> activityRef;
    public CodeName selected;
    public final ArrayList<CodeName> items = new ArrayList<>();
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // MainActivity 약한 참조 보관
    public FavoriteAdapter(MainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 현재 위치의 아템 불러오기
        CodeName item = this.items.get(position);
        //  name TextView에 아이템의 코드 이름 표시
        holder.binding.txtName.setText(item.getName());
        holder.binding.btnStar.setImageResource(item.isFavorite() ? R.drawable.ic_star_filled : R.drawable.ic_star_outlined);

        // Alpha 0x80 gives a half-transparent highlight. The same value is used in the other
        // adapters.
        int color = item.equals(this.selected) ? 0x809DC3E6 : Color.WHITE;       // 선택된 아이템이면 강조색, 아니면 흰색 색상 설정
        holder.binding.root.setBackgroundColor(color);     // 배경 변경(선택 표시)
    }

    // ViewHolder 생성 (RecyclerView 재활용시 항목 메모리 낭비를 방지, 하나의 항목 보이는 만큼만 생성)
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemCodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    // ViewHolder 구현 클래스
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives listeners access to this adapter's items and selection.
         */
        public final FavoriteAdapter adapter = FavoriteAdapter.this;
        public ItemCodeBinding binding;

        // ViewHolder 바인딩 및 클릭 리스너 설정
        public ViewHolder(ItemCodeBinding binding) {
            // Listeners are attached once per holder and read the position at click time, so they
            // stay correct after rebinding.
            super(binding.root);
            this.binding = binding;
            // 즐겨찾기에 등록된 개별 stringview에 이벤트 추가
            // 선택된 코드를 즐겨찾기 '목록'에서 제거
            binding.btnStar.setOnClickListener(new FavoriteClickListener(this, 0));
            // 이벤트 종류에 따라서 bottom sheet에 등록될 데이터 및 색상 변경
            binding.root.setOnClickListener(new FavoriteClickListener(this, 1));
        }
    }
}
