/*
 * Routes clicks on the main screen's buttons by the action number fixed at construction. Actions
 * 0, 1 and 2 pass plus, minus and edit to MainActivity.handleAutoSet, and any other number opens a
 * form for the selected row. Opening first finds the patient row selected in the current tab. A
 * temp-saved document is reopened with its stored form; otherwise the selected form or auto-set is
 * used. A toast is shown and nothing opens when either the row or the form is missing.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.data.Data;
import com.example.jaitsign.data.initSet.CodeName;

import app.form.TempDocFragment;

// 메인화면 버튼 : 0 자동설정 추가, 1 자동설정 삭제, 2 자동설정 편집, 3 하단 버튼(서식 열기)
public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public ButtonClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.handleAutoSet("plus");
                break;
            case 1:
                activity.handleAutoSet("minus");
                break;
            case 2:
                activity.handleAutoSet("edit");
                break;
            default: {
                // 현재 Tab에서 선택한 환자(문서)
                Data data = null;
                // Uses the first TempDocFragment whose sectionNumber matches currentTab; if that
                // fragment's adapter is null, data stays null and the patient toast fires.
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof TempDocFragment && ((TempDocFragment) fragment).sectionNumber == activity.currentTab) {
                        TempDocFragment tempDocFragment = (TempDocFragment) fragment;
                        if (tempDocFragment.adapter != null) data = tempDocFragment.adapter.selected;
                        break;
                    }
                }
                if (data == null) {
                    Toast.makeText(activity, "환자를 선택해야합니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 임시저장 문서는 저장된 서식으로 다시 연다.
                if (activity.currentTab == 3 && !data.get("서식명").isEmpty()) {
                    activity.openForm(data, data.get("sign_code"), data.get("서식명"), data.get("서식버전"));
                    return;
                }
                // 선택한 서식, 없으면 선택한 AutoSet(서식코드 목록)
                CodeName form = activity.bottomAdapter != null ? activity.bottomAdapter.selected : null;
                if (form == null && activity.autoSetAdapter != null) form = activity.autoSetAdapter.selected;
                if (form == null) {
                    Toast.makeText(activity, "서식을 선택해야합니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.openForm(data, form.getCode(), form.getName(), form.getVersion());
                break;
            }
        }
    }
}
