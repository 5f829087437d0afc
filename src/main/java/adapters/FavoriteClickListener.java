package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.data.initSet.CodeName;

// 목록 항목의 보더라인을 클릭하거나 별표 체크박스를 해제하는 행위를 감지하는 리스너
public final class FavoriteClickListener implements View.OnClickListener {
    /**
     * Action 0 removes the item from favorites; any other value selects it.
     */
    public final int action;                        // 리스너 유형
    public final FavoriteAdapter.ViewHolder target; // 대상 ViewHolder

    /**
     * 생성자 : 리스너 초기화
     *
     * @param target 연결할 ViewHolder
     * @param action 리스너 유형 (즐겨찾기 / 셀 선택)
     */
    public FavoriteClickListener(FavoriteAdapter.ViewHolder target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // 별표 버튼 클릭 시 : 항목을 즐겨찾기 목록에서 제거
            case 0:
                // The position is read before removal, because removing shifts every later index
                // down by one.
                int bindingAdapterPosition = target.getBindingAdapterPosition();     // 현재 바인딩된 아이템의 위치 index
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) break;       // 이미 삭제 중인 항목
                CodeName item = target.adapter.items.get(bindingAdapterPosition);    // 리스트 중 현재 위치의 객체
                item.setFavorite(false);                    // 즐겨찾기 해제
                target.adapter.items.remove(bindingAdapterPosition); // 즐겨찾기 리스트에서 삭제
                target.adapter.notifyItemRemoved(bindingAdapterPosition);          // 해당 목록 항목 삭제
                // BottomList 어댑터의 즐겨찾기 상태 동기화
                if (target.adapter.activityRef.get() != null) {
                    BottomListAdapter adapter = target.adapter.activityRef.get().bottomAdapter;
                    if (adapter != null) {
                        // The flag was cleared above, so this is expected to take the remove path.
                        if (item.isFavorite()) adapter.favoriteCodes.add(item.getCode());
                        else adapter.favoriteCodes.remove(item.getCode());
                        // BottomSheet Adapter change favorite state
                        int boi = adapter.items.indexOf(item);
                        if (boi >= 0)
                            adapter.items.get(boi).setFavorite(item.isFavorite());
                        boi = adapter.visibleItems.indexOf(item);
                        if (boi >= 0) {
                            adapter.visibleItems.get(boi).setFavorite(item.isFavorite());
                            adapter.notifyItemChanged(boi);
                        }
                        adapter.refreshFavorites();
                    }
                }
                break;
            // 아이템 선택 시 : 항목을 선택 상태에 따라 시각적으로 강조
            default:
                // This is -1 when nothing is selected.
                int preIndex = target.adapter.items.indexOf(target.adapter.selected);
                int curIndex = target.getBindingAdapterPosition();    // 현재 클릭한 아이템의 인덱스
                if (curIndex == RecyclerView.NO_POSITION) break;      // 이미 삭제 중인 항목
                CodeName curItem = target.adapter.items.get(curIndex);
                // 이미 선택된 상태면 선택 취소, 아니면 선택 설정
                if (curItem.equals(target.adapter.selected)) target.adapter.selected = null;
                else target.adapter.selected = curItem;

                target.adapter.notifyItemChanged(preIndex);
                target.adapter.notifyItemChanged(curIndex);
                // BottomList 에 선택한 아이템 등록
                if (target.adapter.activityRef.get() != null) {
                    MainActivity activity = target.adapter.activityRef.get();
                    CodeName selected = target.adapter.selected;
                    BottomListAdapter adapter = activity.bottomAdapter;
                    if (adapter != null) {
                        adapter.selected = selected;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
