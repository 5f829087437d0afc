package binding;

import android.view.View;
import android.view.ViewGroup;

// 뷰 바인딩용 하위 뷰 조회
public class ViewBinder {
    // rootView 아래 자식 중에서 id가 같은 뷰를 찾음 (rootView 자신은 제외)
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
