/*
 * Shows a searchable list of CodeName forms with row selection and, when built with a
 * FavoriteAdapter, a star toggle for favorites. The full list lives in items; filter copies the
 * matching items into visibleItems, which is all the adapter counts and binds, so items must be
 * filled and filter called before anything appears. Starring edits favoriteCodes, and
 * refreshFavorites then rebuilds the favorite adapter's list from that set. Choosing a row sets
 * selected and clears the main activity's auto-set selection.
 */
package adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.R;
import com.example.jaitsign.data.initSet.CodeName;

import databinding.ItemCodeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

// 하단 왼쪽 서식 목록 (검색, 선택, 즐겨찾기 별표)
public class BottomListAdapter extends RecyclerView.Adapter<BottomListAdapter.ViewHolder> {
    public final ArrayList<CodeName> items = new ArrayList<>();          // 전체 서식 목록
    public final ArrayList<CodeName> visibleItems = new ArrayList<>(); // 검색어로 걸러 화면에 보일 목록
    public final HashSet<String> favoriteCodes = new HashSet<>();        // 즐겨찾기 서식 코드
    public HashMap<String, String> codeNames;                            // 코드 -> 서식명 (AutoSet 다중서식)
    public MainActivity activity;
    public FavoriteAdapter favoriteAdapter;                              // 일반 사용자만 (즐겨찾기 목록)
    public String filterText;
    /**
     * Compared with equals when binding, so the highlight follows an equal item even after filter
     * rebuilds visibleItems.
     */
    public CodeName selected;

    // 데모 / 자동설정 사용자
    public BottomListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    // 일반 사용자 : 즐겨찾기 목록과 함께 사용
    public BottomListAdapter(FavoriteAdapter favoriteAdapter) {
        this.favoriteAdapter = favoriteAdapter;
        // The activity comes from the favorite adapter's activityRef and may be null; the row
        // click checks for that.
        this.activity = favoriteAdapter.activityRef.get();
    }

    // 서식명에 검색어가 들어간 서식만 표시
    @SuppressLint("NotifyDataSetChanged")
    public void filter(String text) {
        filterText = text;
        visibleItems.clear();
        for (CodeName item : items) {
            // Case-insensitive substring match: "con" keeps "Consent form", an empty text keeps
            // every item, and items whose name is null never show.
            if (item.getName() != null && item.getName().toLowerCase().contains(text.toLowerCase())) {
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    // favoriteCodes 기준으로 즐겨찾기 목록을 다시 만든다.
    @SuppressLint("NotifyDataSetChanged")
    public void refreshFavorites() {
        // Only the FavoriteAdapter constructor sets favoriteAdapter, so with the other constructor
        // this does nothing.
        if (favoriteAdapter == null) return;
        favoriteAdapter.items.clear();
        for (CodeName item : items) {
            // Each item's flag is rewritten from favoriteCodes, and the favorite list keeps the
            // order of items.
            item.setFavorite(favoriteCodes.contains(item.getCode()));
            if (item.isFavorite()) favoriteAdapter.items.add(item);
        }
        favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CodeName item = visibleItems.get(position);
        holder.binding.txtName.setText(item.getName());
        if (favoriteAdapter == null) {
            // INVISIBLE, unlike GONE, still reserves the star's space in the row.
            holder.binding.btnStar.setVisibility(View.INVISIBLE);
        } else {
            holder.binding.btnStar.setVisibility(View.VISIBLE);
            holder.binding.btnStar.setImageResource(item.isFavorite() ? R.drawable.ic_star_filled : R.drawable.ic_star_outlined);
        }
        // The selected row gets a tinted background and every other row white, which also resets
        // holders that are reused.
        int color = item.equals(selected) ? 0x809DC3E6 : Color.WHITE;
        holder.binding.root.setBackgroundColor(color);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemCodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemCodeBinding binding;

        public ViewHolder(ItemCodeBinding binding) {
            super(binding.root);
            this.binding = binding;

            // 별표 : 즐겨찾기 추가/해제
            binding.btnStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // NO_POSITION can come after a data change before layout; the tap is then
                    // ignored rather than indexing visibleItems.
                    if (position == RecyclerView.NO_POSITION) return;
                    CodeName item = visibleItems.get(position);
                    // The set changes first and the flag is flipped after; refreshFavorites then
                    // rederives every flag from the set, so the set is what counts.
                    if (item.isFavorite()) favoriteCodes.remove(item.getCode());
                    else favoriteCodes.add(item.getCode());
                    item.setFavorite(!item.isFavorite());
                    notifyItemChanged(position);
                    refreshFavorites();
                }
            });

            // 서식 선택 : 자동설정 선택은 해제
            binding.root.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    selected = visibleItems.get(position);
                    // A full refresh repaints both the row that lost the highlight and the one
                    // that gained it.
                    notifyDataSetChanged();
                    // Clearing the auto-set selection leaves only this list highlighted after the
                    // tap.
                    if (activity != null && activity.autoSetAdapter != null) {
                        activity.autoSetAdapter.selected = null;
                        activity.autoSetAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
