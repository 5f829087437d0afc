/*
 * Lets the user name a group of checked forms and saves it into the stored auto-set string, either
 * appended (type "plus") or replacing one entry (type "edit"). onCreate reads type, the form list
 * and the selected entry from the Intent and hands them to a CodeAdapter; save then reads that
 * adapter's favorites and selectedIndex. Either way the result Intent carries type back to the
 * caller.
 */
package com.example.jaitsign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.R;
import com.example.jaitsign.data.initSet.CodeName;

import adapters.CodeAdapter;

import app.eform.AppUtils;
import app.eform.SharedPrefs;

import java.util.ArrayList;

/* 자동설정 추가(plus) / 편집(edit)
    - 체크한 서식들을 이름과 함께 "name,code,code,-" 형식으로 저장한다.
 */
public class AutoSetActivity extends AppCompatActivity {
    public String type;
    public CodeName selcode;
    public CodeAdapter adapter;
    public EditText editName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_set);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if (type == null) {
            // A missing type means adding.
            type = "plus";
        }
        ArrayList<CodeName> data = (ArrayList<CodeName>) intent.getSerializableExtra("data");
        if (data == null) {
            data = new ArrayList<>();
        }
        selcode = (CodeName) intent.getSerializableExtra("selcode");

        // 취소(뒤로가기)도 type을 돌려준다.
        setResult(RESULT_CANCELED, new Intent().putExtra("type", type));

        editName = findViewById(R.id.edit_name);
        if (type.equals("edit") && selcode != null) {
            editName.setText(selcode.getName());
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CodeAdapter(data, selcode, type);
        recyclerView.setAdapter(adapter);

        Button btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 체크한 서식을 자동설정으로 저장 : plus는 뒤에 추가, edit는 선택한 항목을 바꾼다.
    public void save() {
        String name = editName.getText().toString().trim();
        if (name.equals("")) {
            AppUtils.showToast(this, "자동설정 이름을 입력하세요.");
            return;
        }
        if (adapter.favorites.isEmpty()) {
            AppUtils.showToast(this, "서식을 선택하세요.");
            return;
        }
        // Name "Night" with codes A1 and B2 gives "Night,A1,B2"; each stored entry then ends in
        // ",-".
        StringBuilder entry = new StringBuilder(name);
        for (CodeName item : adapter.favorites) {
            entry.append(",").append(item.getCode());
        }

        String saved = SharedPrefs.getAutoSets();
        // With type edit but a selectedIndex below 0, the entry is appended as for plus.
        if (type.equals("edit") && adapter.selectedIndex >= 0) {
            StringBuilder sb = new StringBuilder();
            int n = 0;
            // With saved "N1,A,-N2,B,-" and selectedIndex 1, split gives N1,A and N2,B, and the
            // result is "N1,A,-" plus the new entry and ",-"; empty pieces are dropped but still
            // counted in n.
            for (String old : saved.split(",-")) {
                if (!old.equals("")) {
                    sb.append(n == adapter.selectedIndex ? entry.toString() : old).append(",-");
                }
                n++;
            }
            saved = sb.toString();
        } else {
            saved = saved + entry + ",-";
        }
        SharedPrefs.setAutoSets(saved);

        setResult(RESULT_OK, new Intent().putExtra("type", type));
        finish();
    }
}
