/*
 * Drives the auto-set feature end to end through Robolectric. The main screen's buttons request
 * AutoSetActivity, the test builds that activity from the requested intent, taps rows in its list,
 * saves or cancels, and hands the result back to the main screen. After each step the saved string
 * in SharedPrefs and the names shown in the main screen's set list are compared. A second test
 * checks the messages shown when nothing is selected or entered.
 */
package com.example.jaitsign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.data.initSet.CodeName;
import com.example.jaitsign.ui.activity.AutoSetActivity;

import adapters.CodeAdapter;
import app.eform.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AutoSetTest {

    // 데모 서식 코드: AnesthesiaConsent 0, PrivacyConsent 1, SurgeryConsent 2
    @Test
    public void demoUserAddsEditsAndDeletesNamedSets() {
        MainActivity main = AppHost.login("", "demo", "");

        // 추가 화면을 열었다가 취소: 아무것도 바뀌지 않는다
        AutoSetActivity set = open(main, main.binding.autosetPlus);
        set.findViewById(R.id.btn_cancel).performClick();
        deliver(main, set);
        // A cancelled result must leave the stored sets empty.
        assertEquals("", SharedPrefs.getAutoSets());

        set = open(main, main.binding.autosetPlus);
        set.editName.setText("수술세트");
        tap(set.findViewById(R.id.recycler_view), "AnesthesiaConsent", true);
        tap(set.findViewById(R.id.recycler_view), "SurgeryConsent", true);
        save(main, set);
        set = open(main, main.binding.autosetPlus);
        set.editName.setText("동의세트");
        tap(set.findViewById(R.id.recycler_view), "PrivacyConsent", true);
        save(main, set);
        // Each set is stored as its name, then its form codes in the order they were ticked, then
        // "-", all joined by commas. Here set 1 holds codes 0 and 2 and set 2 holds code 1.
        assertEquals("수술세트,0,2,-동의세트,1,-", SharedPrefs.getAutoSets());
        assertEquals(Arrays.asList("수술세트", "동의세트"), sets(main));

        // 두 번째 세트를 편집: 이름과 체크된 서식이 보이고, 그 항목만 바뀐다
        tap(main.binding.recyclerViewBr, "동의세트", false);
        set = open(main, main.binding.autosetEdit);
        assertEquals("동의세트", set.editName.getText().toString());
        // The edit screen starts with the set's saved codes already ticked, here only code 1.
        assertEquals(Arrays.asList("1"), set.adapter.favorites.stream().map(CodeName::getCode).collect(Collectors.toList()));
        set.editName.setText("마취세트");
        tap(set.findViewById(R.id.recycler_view), "AnesthesiaConsent", true);
        save(main, set);
        // The edited set keeps its place in the string. The new code 0 comes after the existing 1,
        // so the order follows the ticks.
        assertEquals("수술세트,0,2,-마취세트,1,0,-", SharedPrefs.getAutoSets());
        assertEquals(Arrays.asList("수술세트", "마취세트"), sets(main));
        // 다시 읽은 목록에는 선택이 없다: 삭제는 알림만
        main.binding.autosetMinus.performClick();
        assertEquals("AutoSet 중 하나를 선택해야합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("수술세트,0,2,-마취세트,1,0,-", SharedPrefs.getAutoSets());

        // 첫 번째 세트 삭제
        tap(main.binding.recyclerViewBr, "수술세트", false);
        main.binding.autosetMinus.performClick();
        assertEquals("마취세트,1,0,-", SharedPrefs.getAutoSets());
        assertEquals(Arrays.asList("마취세트"), sets(main));
    }

    @Test
    public void adminWithNothingSelectedGetsMessages() throws Exception {
        MainActivity main = AppHost.login(AppHost.server().address(), "admin", "admin999");
        // Logging in as admin leaves the add-set button visible.
        assertEquals(View.VISIBLE, main.binding.autosetPlus.getVisibility());

        main.binding.buttonBottom.performClick();
        assertEquals("환자를 선택해야합니다.", ShadowToast.getTextOfLatestToast());
        main.binding.autosetEdit.performClick();
        assertEquals("AutoSet 중 하나를 선택해야합니다.", ShadowToast.getTextOfLatestToast());
        main.binding.autosetMinus.performClick();
        // Three taps with nothing selected each raise a toast: the bottom button, edit and delete.
        assertEquals(3, ShadowToast.shownToastCount());

        // 이름 없이, 서식 없이 저장하면 알림만 나오고 화면에 남는다
        AutoSetActivity set = open(main, main.binding.autosetPlus);
        // Saving with no name is refused first; the form check only runs once a name is set.
        set.findViewById(R.id.btn_save).performClick();
        assertEquals("자동설정 이름을 입력하세요.", ShadowToast.getTextOfLatestToast());
        set.editName.setText("세트");
        set.findViewById(R.id.btn_save).performClick();
        assertEquals("서식을 선택하세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals("", SharedPrefs.getAutoSets());
    }

    // 메인화면의 버튼을 눌러 AutoSetActivity가 요청되면 그 Intent로 연다
    static AutoSetActivity open(MainActivity main, View button) {
        button.performClick();
        // getNextStartedActivityForResult takes the request off the shadow's queue, so each open
        // call needs a fresh button press.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AutoSetActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(AutoSetActivity.class, request).setup().get();
    }

    static void save(MainActivity main, AutoSetActivity set) {
        set.findViewById(R.id.btn_save).performClick();
        // Only a RESULT_OK result means the set was written; the check comes before the result is
        // delivered.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        deliver(main, set);
    }

    // 끝난 AutoSetActivity의 결과를 메인화면의 activityLauncher로 돌려준다
    static void deliver(MainActivity main, AutoSetActivity set) {
        assertTrue(set.isFinishing());
        // The finished activity's intent, code and data are passed to the main screen's
        // receiveResult, as the framework would when a launched activity returns.
        shadowOf(main).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    // 이름이 name인 행을 누른다 (box: 체크박스, 아니면 행)
    static void tap(RecyclerView list, String name, boolean box) {
        // A RecyclerView creates no child rows until it is measured and laid out. A fixed
        // 1080x1920 pass makes the rows exist before the loop.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            CodeAdapter.ViewHolder row = (CodeAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (row.binding.txtName.getText().toString().equals(name)) {
                (box ? row.binding.btnStar : row.binding.root).performClick();
                return;
            }
        }
        // Only rows laid out on screen are searched, so a name further down fails here.
        fail("no row " + name);
    }

    static java.util.List<String> sets(MainActivity main) {
        return main.autoSetAdapter.visibleItems.stream().map(CodeName::getName).collect(Collectors.toList());
    }
}
