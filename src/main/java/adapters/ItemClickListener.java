package adapters;

import android.view.View;

import com.example.jaitsign.data.Data;
import com.example.jaitsign.data.initSet.CodeName;

/**
 * One listener class serves three click kinds. Actions 0 and 1 cast target to
 * CodeAdapter.ViewHolder, and any other value casts it to DataAdapter.RowViewHolder. A mismatched
 * pairing throws ClassCastException on click.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int action;       // 리스너 유형
    public final Object target;     // 대상 ViewHolder

    /**
     * 생성자 : 리스너 초기화
     *
     * @param target 연결할 ViewHolder
     * @param action 리스너 유형 (즐겨찾기 / 셀 선택)
     */
    public ItemClickListener(CodeAdapter.ViewHolder target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Row holders always get action 2, which reaches the default case.
     */
    public ItemClickListener(DataAdapter.RowViewHolder target) {
        this.action = 2;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            // 즐겨찾기 버튼 클릭 시 : 선택된 코드의 즐겨찾기 상태를 전환하고 목록 재정렬
            case 0: {
                CodeAdapter.ViewHolder holder = (CodeAdapter.ViewHolder) target;
                int bindingAdapterPosition = holder.getBindingAdapterPosition();     // 현재 바인딩된 아이템의 위치 index
                CodeName item = holder.adapter.visibleItems.get(bindingAdapterPosition);    // 리스트 중 현재 위치의 객체
                item.setFavorite(!item.isFavorite());           // 즐겨찾기 상태 전환

                holder.adapter.visibleItems.clear();            // 기존 목록 비우기
                // Rebuilding from allItems puts non-favorites back in their original order on
                // every toggle.
                holder.adapter.visibleItems.addAll(holder.adapter.allItems); // 메인 메뉴의 원본 리스트 복사
                // 즐겨찾기 상태 전환 후 후속 정렬
                if (item.isFavorite()) holder.adapter.favorites.add(item);   // 즐겨찾기 상태 추가
                else holder.adapter.favorites.remove(item);            // 즐겨찾기 상태 해제
                // Favorites are removed and then reinserted at the top, so each appears once. They
                // keep the order they were added in, with the newest last among them.
                for (CodeName favorite : holder.adapter.favorites) {
                    holder.adapter.visibleItems.remove(favorite);      // 기존 위치 삭제
                }
                holder.adapter.visibleItems.addAll(0, holder.adapter.favorites); // 즐겨찾기 목록을 리스트 맨 위로 저장
                holder.adapter.notifyDataSetChanged();             // 목록의 모든 데이터 다시 로드
                break;
            }
            // 아이템 선택 시 : 항목을 선택 상태에 따라 시각적으로 강조
            case 1: {
                CodeAdapter.ViewHolder holder = (CodeAdapter.ViewHolder) target;
                // This is -1 when nothing is selected or the selected item is not in visibleItems.
                int preIndex = holder.adapter.visibleItems.indexOf(holder.adapter.selected);
                int curIndex = holder.getBindingAdapterPosition();    // 현재 클릭한 아이템의 인덱스
                CodeName curItem = holder.adapter.visibleItems.get(curIndex);
                // 이미 선택된 상태면 선택 취소, 아니면 선택 설정
                if (curItem.equals(holder.adapter.selected)) holder.adapter.selected = null;
                else holder.adapter.selected = curItem;

                // Both the old and new positions are refreshed so the previous highlight is
                // cleared. When they are the same, one row is passed twice.
                holder.adapter.notifyItemChanged(preIndex);
                holder.adapter.notifyItemChanged(curIndex);
                // BottomList 의 선택 해제
                if (holder.adapter.activity.bottomAdapter != null) {
                    holder.adapter.activity.bottomAdapter.selected = null;
                    holder.adapter.activity.bottomAdapter.notifyDataSetChanged();
                }
                break;
            }
            // 데이터 행 클릭 시
            default: {
                DataAdapter.RowViewHolder holder = (DataAdapter.RowViewHolder) target;
                int preIndex = holder.adapter.rows.indexOf(holder.adapter.selected);  // 선택된 아이템의 인덱스
                int curIndex = holder.getBindingAdapterPosition();    // 현재 클릭한 아이템의 인덱스
                Data curItem = holder.adapter.rows.get(curIndex);
                // 이미 선택된 상태면 선택 취소, 아니면 선택 설정
                if (curItem.equals(holder.adapter.selected)) holder.adapter.selected = null;
                else holder.adapter.selected = curItem;
                holder.adapter.notifyItemChanged(preIndex);
                holder.adapter.notifyItemChanged(curIndex);
            }
        }
    }
}
