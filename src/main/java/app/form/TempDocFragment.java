/*
 * Runs one tab of a patient-list screen whose buttons and search behavior depend on sectionNumber
 * from the fragment arguments. onCreateView binds every required view into FragmentMainBinding,
 * and onViewCreated wires listeners that share binding, adapter, calendar and the spinner state.
 * The search button turns the text fields, the date text and the spinner positions into filters.
 * It then either calls apiService with FormListCallback or, in demo mode, filters the local
 * records or reads a saved temp file. Results go through showResults, which wraps rows as Data and
 * re-enables the search, and the section-3 buttons act on the adapter's selected row.
 */
package app.form;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jaitsign.MainActivity;
import com.example.jaitsign.R;
import com.example.jaitsign.api.RetrofitService;
import com.example.jaitsign.data.Data;
import com.example.jaitsign.data.DemoData;
import com.example.jaitsign.data.initSet.CodeName;
import com.example.jaitsign.data.initSet.InitSet;

import adapters.DataAdapter;
import app.databinding.FragmentMainBinding;
import app.eform.AppUtils;

import binding.ViewBinder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import util.CryptoHelper;

public class TempDocFragment extends Fragment {
    /**
     * Read from the "section_number" argument. Sections 0, 1 and 2 search categories "1", "2" and
     * "3", and any other value searches "5"; sections 3 and 4 also change which buttons show.
     */
    public int sectionNumber;
    /**
     * Set only when onCreateView finds every required view, and null again after onDestroyView.
     */
    public FragmentMainBinding binding;
    /**
     * Stays null unless the host activity is a MainActivity, and then the search button does
     * nothing past hiding the keyboard.
     */
    public RetrofitService apiService;
    /**
     * When true, getSelectedDate returns "" so no date filter is sent. Section 1 ties it to the
     * checkbox, and every other section sets it false.
     */
    public boolean ignoreDate = true;
    /**
     * Fixed to the Seoul time zone; dateSetListener writes the picked day into it and formats the
     * date text from it.
     */
    public final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"), Locale.KOREAN);
    /**
     * Demo rows for sections other than 3 and 4, loaded in onViewCreated; the search filter casts
     * each one to a map of strings.
     */
    public List<Object> records = new ArrayList<>();

    // onCreateView - View Binding
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Holds the ID of the lookup in progress, so the exception after the block can name the
        // view that was missing.
        int missingId;
        // Any missing view breaks out of this labeled block to the throw below; the block returns
        // only when every lookup succeeds.
        bind: {
            missingId = R.id.bottom_button_bichg;
            Button bottomButtonBichg = (Button) ViewBinder.findChildViewById(view, missingId);
            if (bottomButtonBichg == null) break bind;
            missingId = R.id.bottom_button_delete;
            Button bottomButtonDelete = (Button) ViewBinder.findChildViewById(view, missingId);
            if (bottomButtonDelete == null) break bind;
            missingId = R.id.bottom_button_deptchg;
            Button bottomButtonDeptchg = (Button) ViewBinder.findChildViewById(view, missingId);
            if (bottomButtonDeptchg == null) break bind;
            missingId = R.id.bottom_button_docpreview;
            Button bottomButtonDocpreview = (Button) ViewBinder.findChildViewById(view, missingId);
            if (bottomButtonDocpreview == null) break bind;
            missingId = R.id.bottom_button_layout;
            LinearLayout bottomButtonLayout = (LinearLayout) ViewBinder.findChildViewById(view, missingId);
            if (bottomButtonLayout == null) break bind;
            missingId = R.id.button_layout;
            LinearLayout buttonLayout = (LinearLayout) ViewBinder.findChildViewById(view, missingId);
            if (buttonLayout == null) break bind;
            missingId = R.id.button_reset;
            Button buttonReset = (Button) ViewBinder.findChildViewById(view, missingId);
            if (buttonReset == null) break bind;
            missingId = R.id.button_search;
            Button buttonSearch = (Button) ViewBinder.findChildViewById(view, missingId);
            if (buttonSearch == null) break bind;
            missingId = R.id.checkbox;
            AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBinder.findChildViewById(view, missingId);
            if (checkbox == null) break bind;
            missingId = R.id.editTextName;
            EditText editTextName = (EditText) ViewBinder.findChildViewById(view, missingId);
            if (editTextName == null) break bind;
            missingId = R.id.editTextNumber;
            EditText editTextNumber = (EditText) ViewBinder.findChildViewById(view, missingId);
            if (editTextNumber == null) break bind;
            missingId = R.id.frame_layout;
            FrameLayout frameLayout = (FrameLayout) ViewBinder.findChildViewById(view, missingId);
            if (frameLayout == null) break bind;
            missingId = R.id.label0;
            TextView label0 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label0 == null) break bind;
            missingId = R.id.label1;
            TextView label1 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label1 == null) break bind;
            missingId = R.id.label10;
            TextView label10 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label10 == null) break bind;
            missingId = R.id.label11;
            TextView label11 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label11 == null) break bind;
            missingId = R.id.label12;
            TextView label12 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label12 == null) break bind;
            missingId = R.id.label13;
            TextView label13 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label13 == null) break bind;
            missingId = R.id.label14;
            TextView label14 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label14 == null) break bind;
            missingId = R.id.label15;
            TextView label15 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label15 == null) break bind;
            missingId = R.id.label16;
            TextView label16 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label16 == null) break bind;
            missingId = R.id.label17;
            TextView label17 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label17 == null) break bind;
            missingId = R.id.label2;
            TextView label2 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label2 == null) break bind;
            missingId = R.id.label3;
            TextView label3 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label3 == null) break bind;
            missingId = R.id.label4;
            TextView label4 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label4 == null) break bind;
            missingId = R.id.label5;
            TextView label5 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label5 == null) break bind;
            missingId = R.id.label6;
            TextView label6 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label6 == null) break bind;
            missingId = R.id.label7;
            TextView label7 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label7 == null) break bind;
            missingId = R.id.label8;
            TextView label8 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label8 == null) break bind;
            missingId = R.id.label9;
            TextView label9 = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (label9 == null) break bind;
            missingId = R.id.linear_label;
            LinearLayout linearLabel = (LinearLayout) ViewBinder.findChildViewById(view, missingId);
            if (linearLabel == null) break bind;
            // The inflated root is cast, not looked up, so the layout's top element must be a
            // LinearLayout or this throws ClassCastException.
            LinearLayout rootLayout = (LinearLayout) view;
            missingId = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBinder.findChildViewById(view, missingId);
            if (progressBar == null) break bind;
            missingId = R.id.recycler_view_top;
            RecyclerView recyclerViewTop = (RecyclerView) ViewBinder.findChildViewById(view, missingId);
            if (recyclerViewTop == null) break bind;
            missingId = R.id.root;
            HorizontalScrollView root = (HorizontalScrollView) ViewBinder.findChildViewById(view, missingId);
            if (root == null) break bind;
            missingId = R.id.spinner1;
            AppCompatSpinner spinner1 = (AppCompatSpinner) ViewBinder.findChildViewById(view, missingId);
            if (spinner1 == null) break bind;
            missingId = R.id.spinner2;
            AppCompatSpinner spinner2 = (AppCompatSpinner) ViewBinder.findChildViewById(view, missingId);
            if (spinner2 == null) break bind;
            missingId = R.id.spinnerFrame2;
            FrameLayout spinnerFrame2 = (FrameLayout) ViewBinder.findChildViewById(view, missingId);
            if (spinnerFrame2 == null) break bind;
            missingId = R.id.textDate;
            TextView textDate = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (textDate == null) break bind;
            missingId = R.id.txt_no_result;
            TextView txtNoResult = (TextView) ViewBinder.findChildViewById(view, missingId);
            if (txtNoResult == null) break bind;

            // Arguments are positional and must match FragmentMainBinding's constructor;
            // rootLayout fills both the first slot and the one after linearLabel.
            binding = new FragmentMainBinding(rootLayout, bottomButtonBichg, bottomButtonDelete,
                    bottomButtonDeptchg, bottomButtonDocpreview, bottomButtonLayout, buttonLayout,
                    buttonReset, buttonSearch, checkbox, editTextName, editTextNumber,
                    frameLayout, label0, label1, label10, label11,
                    label12, label13, label14, label15, label16,
                    label17, label2, label3, label4, label5,
                    label6, label7, label8, label9, linearLabel,
                    rootLayout, progressBar, recyclerViewTop, root, spinner1,
                    spinner2, spinnerFrame2, textDate, txtNoResult);
            return rootLayout;
        }
        // 필수 뷰가 없으면 예외 발생
        String resourceName = view.getResources().getResourceName(missingId);
        // Throwing here stops view creation outright, so onViewCreated never runs with a
        // half-bound layout.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // onDestroyView
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter keeps the RecyclerView from holding it. Afterwards binding stays
        // null until onCreateView runs again, which getSelectedDate and the search listener check
        // for.
        binding.recyclerViewTop.setAdapter(null);
        adapter = null;
        binding = null;
        apiService = null;
    }

    // onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Starts the calendar at the current moment; dateSetListener later replaces only year,
        // month and day.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Without arguments, sectionNumber keeps its current value, which is 0 for a new instance.
        Bundle bundle = getArguments();
        if (bundle != null)
            sectionNumber = bundle.getInt(ARG_SECTION_NUMBER);

        if (getActivity() instanceof MainActivity)
            apiService = ((MainActivity) getActivity()).apiService;

        // 입원중 체크박스
        if (sectionNumber == 1) {
            // Section 1 opens with the date disabled and marked as inpatient, which matches the
            // initial true value of ignoreDate.
            binding.textDate.setText("[입원중]");
            binding.textDate.setEnabled(false);

            binding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking clears the date filter and locks the date text. Unchecking unlocks
                    // it and shows the placeholder, which getSelectedDate still treats as no date
                    // until a day is picked.
                    ignoreDate = isChecked;
                    binding.textDate.setEnabled(!isChecked);
                    binding.textDate.setText(isChecked ? "[입원중]" : "날짜 선택");
                }
            });

        } else {
            // Outside section 1 the date always filters, so the checkbox is forced off and hidden.
            ignoreDate = false;
            binding.checkbox.setChecked(false);
            binding.checkbox.setVisibility(View.GONE);
            // set margin : checkbox(visibility gone)
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.buttonSearch.getLayoutParams();
            // The dp value is scaled by the system display density, e.g. density 2.0 gives a
            // 10-pixel start margin.
            layoutParams.setMarginStart((int) (5 * Resources.getSystem().getDisplayMetrics().density)); // 5dp
        }

        // 섹션별 버튼 표시
        if (sectionNumber == 3) {
            binding.buttonLayout.setVisibility(View.GONE);
            binding.bottomButtonLayout.setVisibility(View.VISIBLE);
            binding.bottomButtonDelete.setVisibility(View.VISIBLE);
            binding.bottomButtonBichg.setVisibility(View.VISIBLE);
            binding.bottomButtonDeptchg.setVisibility(View.VISIBLE);
            binding.bottomButtonDocpreview.setVisibility(View.GONE);
        } else if (sectionNumber == 4) {
            binding.buttonLayout.setVisibility(View.VISIBLE);
            binding.bottomButtonLayout.setVisibility(View.VISIBLE);
            binding.bottomButtonDelete.setVisibility(View.GONE);
            binding.bottomButtonBichg.setVisibility(View.GONE);
            binding.bottomButtonDeptchg.setVisibility(View.GONE);
            binding.bottomButtonDocpreview.setVisibility(View.VISIBLE);
        } else {
            binding.buttonLayout.setVisibility(View.VISIBLE);
            binding.bottomButtonLayout.setVisibility(View.GONE);
            binding.bottomButtonDelete.setVisibility(View.GONE);
            binding.bottomButtonBichg.setVisibility(View.GONE);
            binding.bottomButtonDeptchg.setVisibility(View.GONE);
            binding.bottomButtonDocpreview.setVisibility(View.GONE);
        }

        // ActionClickListener takes this fragment and an action number: 0 for the preview button,
        // 1 for reset and 2 for the date text.
        binding.bottomButtonDocpreview.setOnClickListener(new ActionClickListener(this, 0));

        // The second spinner's frame is hidden in every section.
        binding.spinnerFrame2.setVisibility(View.GONE);
        binding.buttonReset.setOnClickListener(new ActionClickListener(this, 1));

        // 결과 목록
        binding.recyclerViewTop.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh adapter is made per view; getSelectedData, showResults and the section-3 buttons
        // all read this field.
        adapter = new DataAdapter();
        binding.recyclerViewTop.setAdapter(adapter);

        // 조회하기 버튼이벤트
        binding.buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 키보드를 숨깁니다.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, even when the search then returns early.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Covers a click that arrives after onDestroyView or when the host gave no API
                // service.
                if (binding==null || apiService==null)
                    return;

                // The list stays hidden and search stays disabled until showResults makes them
                // usable again.
                binding.recyclerViewTop.setVisibility(View.INVISIBLE);
                binding.txtNoResult.setVisibility(View.GONE);
                ((MainActivity)getActivity()).showProgress();
                binding.buttonSearch.setEnabled(false);

                String hospitalNumber = binding.editTextNumber.getText().toString().trim();      // 환자번호
                String patientName = binding.editTextName.getText().toString().trim();           // 환자명
                String date = getSelectedDate();                                                  // 선택일자

                // codes[0] is the department code and codes[1] the ward code. "" means no filter,
                // and it stays "" when initSet is null or no name matches.
                String [] codes = {"", ""};
                if(initSet!=null) {
                    // deptIndex and wardIndex are spinner positions from spinnerListener, so
                    // deptNames and wardNames must list the spinners' entries in the same order.
                    String selectedDepartment =deptNames[deptIndex];
                    // The first CodeName whose name equals the selected text supplies the code.
                    for (CodeName data : initSet.getDeptcode())
                        if (data.getName().equals(selectedDepartment)) {
                            codes[0] = data.getCode();
                            break;
                        }

                    String selectedWard = wardNames[wardIndex];
                    for (CodeName data : initSet.getWardcode())
                        if (data.getName().equals(selectedWard)) {
                            codes[1] = data.getCode();
                            break;
                        }
                }

                String category = "1";
                // Every case overwrites the initial "1": sections 0, 1 and 2 give "1", "2" and
                // "3", and any other section, such as 3 or 4, gives "5".
                switch (sectionNumber) {
                    case 0: category = "1"; break;
                    case 1: category = "2"; break;
                    case 2: category = "3"; break;
                    default: category = "5"; break;
                }
                // 데모모드이면
                if (((MainActivity)getActivity()).getMode().equals("demo")) {
                    // 임시저장 파일 조회
                    if (category.equals("5")) {
                        // Category "5" reads the demo directory instead of filtering records.
                        loadTempFiles();
                    // 데모데이터 필터링
                    } else {
                        List<Object> demoDataList = new ArrayList<>();

                        // 기본필터링 데이터를 필터링합니다.
                        Date nowDate = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        // With no usable date the demo filter compares against today, e.g. an
                        // empty selection in section 0 keeps only records whose 진료일 is today.
                        String today = sdf.format(nowDate), dateOfSearch = "";
                        if (!getSelectedDate().equals(""))
                            dateOfSearch = getSelectedDate();
                        else
                            dateOfSearch = today;

                        for (Object row : records) {
                            // A record is kept only if it passes every filter below, and a filter
                            // whose value is "" or "전체" lets all records through. Patient numbers
                            // match by substring, e.g. "123" keeps "0012345", and names test 성명
                            // when the record has it and 환자명 otherwise.
                            Map<String, String> map = (Map<String, String>) row;
                            // 환자번호 필터
                            if (!map.get("환자번호").contains(hospitalNumber) &&
                                !hospitalNumber.equals("") && !hospitalNumber.equals("전체"))
                                continue;

                            // 성명 필터
                            if ((map.containsKey("성명") && !map.get("성명").contains(patientName) &&
                                !patientName.equals("") && !patientName.equals("전체")) ||
                                (!map.containsKey("성명") && !map.get("환자명").contains(patientName) &&
                                !patientName.equals("") && !patientName.equals("전체")))
                                continue;

                            // The date filter below runs only while the checkbox is unchecked,
                            // which outside section 1 is always; department and ward then need
                            // exact code equality.
                            if (!category.equals("5")) {
                                // 날짜 필터
                                if (!binding.checkbox.isChecked()) {
                                    // The date key depends on the section: 진료일 for 0, 입원일 for 1
                                    // and 수술일자 otherwise. A record without that key makes the
                                    // equals below throw.
                                    String dateToCompare = null;
                                    if (sectionNumber == 0)
                                        dateToCompare = map.get("진료일");
                                    else if (sectionNumber == 1)
                                        dateToCompare = map.get("입원일");
                                    else
                                        dateToCompare = map.get("수술일자");

                                    // A record passes only when its date string exactly equals the
                                    // search date in yyyy-MM-dd form. So the demo dates set below and
                                    // the picker text of dateSetListener must use the same pattern.
                                    if (!dateToCompare.equals(dateOfSearch))
                                        continue;
                                }

                                // 진료과, 병동 필터
                                if ((!map.get("DEPT").equals(codes[0]) && !codes[0].equals("") && !codes[0].equals("전체")) ||
                                    (!map.get("WARD").equals(codes[1]) && !codes[1].equals("") && !codes[1].equals("전체")))
                                    continue;
                            }

                            demoDataList.add(row);
                        }

                        // showResults re-enables the search button and makes the list visible
                        // again.
                        showResults(demoDataList);
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    // Demo mode never reaches the API call.
                    return;
                }

                // Empty date, department or ward strings are sent as they are; the reply goes to a
                // FormListCallback built with this fragment.
                apiService.getData(category, hospitalNumber, patientName, date, codes[0], codes[1], null)
                        .enqueue(new FormListCallback(TempDocFragment.this));
            }
        });

        binding.bottomButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 서류삭제
                final Data data = getSelectedData();
                // Every section-3 action needs a row picked in the list first.
                if (data==null) {
                    AppUtils.showToast(getContext(), "임시저장 정보를 선택하세요. ");
                    return ;
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setCancelable(false);
                alert.setTitle("");
                // The prompt names the patient from the selected row's 성명 value.
                alert.setMessage(data.getMap().get("성명")+" - "+"임시저장을 삭제하시겠습니까?");
                alert.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 삭제 합니다.
                        ((MainActivity) getActivity()).showProgress();
                        // The saved file is located by the row's 파일위치 path and removed only if it
                        // still exists; the row leaves the list either way.
                        File file = new File(data.get("파일위치"));
                        if (file.exists())
                            file.delete();

                        // adapter 초기화
                        adapter.rows.remove(data);
                        // Clearing selected makes later bottom-button clicks ask for a new pick.
                        adapter.selected = null;
                        adapter.notifyDataSetChanged();
                        binding.recyclerViewTop.setSelected(false);
                        ((MainActivity) getActivity()).hideProgress();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).hideProgress();
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        binding.bottomButtonBichg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Data data = getSelectedData();
                if (data==null) {
                    AppUtils.showAlert(getContext(), "오류발생", "임시데이터가 선택되지 않았습니다.");
                    return ;
                }

                // Rows already marked 완료 cannot be edited.
                if (data.get("저장여부").equals("완료")) {
                    AppUtils.showAlert(getContext(), "오류발생", "저장이 완료된 임시데이터 입니다.");
                    return ;
                }

                final EditText editText = new EditText(getContext());
                // The edit box starts with the current insurance value.
                editText.setText(data.get("보험구분"));

                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setCancelable(false);
                alert.setTitle("보험구분변경");
                alert.setMessage("기존 : "+data.get("보험구분"));
                alert.setView(editText);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).showProgress();
                        // Builder buttons close the dialog once their handler returns, so a blank
                        // value ends with only the error alert and no change.
                        if (editText.getText().toString().trim().equals("")) {
                            ((MainActivity) getActivity()).hideProgress();
                            AppUtils.showAlert(getContext(),"오류발생", "변경값이 비어있습니다.");
                            return ;
                        }

                        // 변경 합니다.
                        ((MainActivity) getActivity()).updateDocumentField(getSelectedData().get("파일위치"), "보험구분", data.get("보험구분"), editText.getText().toString());
                        ((MainActivity) getActivity()).hideProgress();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        binding.bottomButtonDeptchg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Data data = getSelectedData();
                if (data==null) {
                    AppUtils.showAlert(getContext(), "오류발생", "임시데이터가 선택되지 않았습니다.");
                    return ;
                }

                if (data.get("저장여부").equals("완료")) {
                    AppUtils.showAlert(getContext(), "오류발생", "저장이 완료된 임시데이터 입니다.");
                    return ;
                }

                // The spinner lists department codes, not names, and skips empty codes and the
                // "전체" entry. selectedDept is the position of the row's current DEPT, or 0 if
                // absent; e.g. entries ("", 전체), (IM), (GS) with DEPT GS give the list [IM, GS]
                // and position 1.
                final Spinner spinner = new Spinner(getContext());
                ArrayList<String> deptNames = new ArrayList<>();
                // selectedCount counts only kept entries, so positions line up with the spinner
                // list.
                int selectedDept = 0, selectedCount = 0;

                // The codes come from MainActivity's initSet, not this fragment's field.
                for (CodeName cn : ((MainActivity) getActivity()).initSet.getDeptcode()) {
                    if (cn.getCode().equals("") || cn.getName().equals("전체"))
                        continue;

                    deptNames.add(cn.getCode());
                    if (cn.getCode().equals(data.get("DEPT")))
                        selectedDept = selectedCount;
                    selectedCount++;
                }
                // This local adapter and the local deptNames shadow the fragment's fields, which
                // stay untouched.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, deptNames);
                spinner.setAdapter(adapter);
                spinner.setSelection(selectedDept);

                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setCancelable(false);
                alert.setTitle("과 변경");
                alert.setMessage("기존 : "+data.get("DEPT"));
                alert.setView(spinner);
                alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).showProgress();
                        // Picking the current code is rejected, and the dialog closes without a
                        // change.
                        if (spinner.getSelectedItem().toString().equals(data.get("DEPT"))) {
                            ((MainActivity) getActivity()).hideProgress();
                            AppUtils.showAlert(getContext(),"오류발생", "변경값과 기존값이 같습니다.");
                            return ;
                        }

                        // 변경 합니다.
                        ((MainActivity) getActivity()).updateDocumentField(getSelectedData().get("파일위치"), "DEPT", data.get("DEPT"), spinner.getSelectedItem().toString());
                        ((MainActivity) getActivity()).hideProgress();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        binding.textDate.setOnClickListener(new ActionClickListener(this, 2));

        // 데모모드 데이터 처리
        if (((MainActivity)getActivity()).getMode().equals("demo") && sectionNumber != 3 && sectionNumber != 4) {
            // Sections 3 and 4 skip this block, so their records stay empty.
            DemoData demoData = null;

            // Each section loads its own demo list, and any section other than 0 to 2 that reaches
            // here uses the "s" list.
            switch (sectionNumber) {
                case 0: demoData = new DemoData("demo_list_o_init"); break;
                case 1: demoData = new DemoData("demo_list_i_init"); break;
                case 2: demoData = new DemoData("demo_list_e_init"); break;
                default: demoData = new DemoData("demo_list_s_init"); break;
            }
            // records are replaced every time the view is created, and the dates below are
            // rewritten each time.
            records = demoData.getList("demo");

            Date nowDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            String today = sdf.format(nowDate);

            // Yesterday is now minus 86,400,000 ms; 1000*60*60*24 fits in an int, so the product
            // does not overflow.
            Date yesterdayDate = new Date(nowDate.getTime() + (1000 * 60 * 60 * 24 * -1));
            String yesterday = sdf.format(yesterdayDate);

            // Records 0 to 6 get today's date and later ones get yesterday's. For example, 10
            // records give 7 today and 3 yesterday, so a search by today's date finds at most 7.
            int index = 0;
            for (Object d : records) {
                Map<String, Object> map = (Map<String, Object>)d;
                // Entry.setValue writes into the record itself, so the map type returned by
                // getList must support it.
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    // equals alone decides the match; the == check only short-cuts identical
                    // strings.
                    if ((e.getKey()=="수술일자" || e.getKey().equals("수술일자")))
                        e.setValue(index <= 6 ? today : yesterday);
                    if (e.getKey()=="입원일" || e.getKey().equals("입원일"))
                        e.setValue(index <= 6 ? today : yesterday);
                    if (e.getKey()=="진료일" || e.getKey().equals("진료일"))
                        e.setValue(index <= 6 ? today : yesterday);
                }
                index ++;
            }
        }
    }

    /**
     * Shows images stored as Base64 strings under keys "0", "1" and so on, starting at "0", with
     * next, previous and close buttons.
     */
    public final void showImagePager(Map<String, Object> data) {

        // A one-element array lets NextImageListener and the previous-button handler share and
        // change the same index.
        int[] index = { 0 };
        byte[] decodedString = Base64.decode((String)data.get(String.valueOf(index[0])), Base64.DEFAULT);
        ImageView imageView = new ImageView(getContext());
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(decodedByte);

        // dialog 생성
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        // custom view 지정
        dialog.setView(imageView);
        // These empty listeners only make the builder create the buttons. After show() their click
        // handlers are replaced, which also stops those buttons from closing the dialog.
        dialog.setPositiveButton("다음", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        dialog.setNegativeButton("이전", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        dialog.setNeutralButton("종료", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // dialog 화면 표시
        AlertDialog alertDialog = dialog.create();
        // getButton returns the buttons only after show(), so the handlers below are set after
        // this call.
        alertDialog.show();

        // next button click event
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new NextImageListener(this, alertDialog, index, data, imageView));

        // previous button click event
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Stops at index 0, so previous on the first image does nothing.
                if ((index[0]-1) < 0)
                    return ;

                index[0] -= 1;
                byte[] decodedString = Base64.decode((String)data.get(String.valueOf(index[0])), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imageView.setImageBitmap(decodedByte);
            }
        });
    }

    // 임시저장 파일 목록 조회
    public void loadTempFiles() {
        // Lists a saved temp file from MainActivity's demo directory as one row, building its
        // fields from the file name.
        try {
            ((MainActivity) getActivity()).showProgress();
            ArrayList<Object> demoDataList = new ArrayList<>();
            new CryptoHelper(3);

            // 폴더 확인
            if (!Files.exists(Paths.get(((MainActivity)getActivity()).demoDir))) {
                try {
                    Files.createDirectory(Paths.get(((MainActivity)getActivity()).demoDir));
                } catch (Exception e) {
                    AppUtils.showAlert(getContext(), "오류발생", "파일초기화에 실패했습니다.");
                }
            }

            // 파일리스트 조회
            File fdir = new File(((MainActivity)getActivity()).demoDir);
            File[] flist = fdir.listFiles();
            // 첫 번째 파일만 읽습니다.
            if (flist.length > 0) {
                File file = flist[0];
                // 파일명: 환자번호_환자명_입원/외래_입원/진료일_진료과_병동_서식명_작성자_작성일자_작성시간_서식지순번
                Map<String, Object> demoData = new TreeMap<>();
                // The name must hold at least 11 "_"-separated parts. With fewer, the index fails
                // and the outer catch empties the list and shows a toast. Parts 8 and 9 are joined
                // into one "작성일시" value, so 11 parts fill the 10 fileNameFieldKeys.
                String[] nameArray = file.getName().split("_");
                demoData.put("환자번호", nameArray[0]);
                demoData.put("환자명", nameArray[1]);
                demoData.put("입원/외래", nameArray[2]);
                demoData.put("입원/진료일", nameArray[3]);
                demoData.put("진료과", nameArray[4]);
                demoData.put("병동", nameArray[5]);
                demoData.put("서식명", nameArray[6]);
                demoData.put("작성자", nameArray[7]);
                // Parts 8 and 9 become one value, and the dashes in part 9 turn into colons, e.g.
                // "10-30-00" becomes "10:30:00" after a space.
                demoData.put("작성일시", nameArray[8]+" "+nameArray[9].replace("-", ":"));
                demoData.put("서식지순번", nameArray[10]);
                demoDataList.add(demoData);
            }

            // showResults also enables search again and hides progress; the catch below calls it
            // too.
            showResults(new ArrayList<>(demoDataList));
            adapter.sortBy("임시저장일시", "desc");
            // Nothing is selected after a reload, so the section-3 buttons need a new pick.
            adapter.selected = null;
        } catch(Exception e) {
            // The null list clears the rows and shows a generic toast, followed by a second toast
            // with the exception message.
            showResults(null);
            AppUtils.showToast(getContext(), "오류가 발생하였습니다. - "+e.getMessage());
        }
    }

    /**
     * Spinner positions set by spinnerListener, which the search uses to index deptNames and
     * wardNames.
     */
    public int deptIndex, wardIndex;
    public String [] deptNames, wardNames;
    /**
     * When null, the search sends no department or ward filter.
     */
    public InitSet initSet;

    /**
     * The list adapter; this class changes its rows and selected fields directly.
     */
    public DataAdapter adapter;

    public Data getSelectedData() {
        // Null before the view exists, after it is destroyed, or when no row is selected.
        return adapter!=null ? adapter.selected : null;
    }

    /**
     * The 17 IDs label1 to label17 in numeric order; label0 is not included.
     */
    public static final int[] labelIds = {
        R.id.label1, R.id.label2, R.id.label3, R.id.label4,
        R.id.label5, R.id.label6, R.id.label7, R.id.label8,
        R.id.label9, R.id.label10, R.id.label11, R.id.label12,
        R.id.label13, R.id.label14, R.id.label15, R.id.label16,
        R.id.label17
    };

    /**
     * Holds 진료일, the date key the demo filter reads in section 0.
     */
    public static String[] outpatientKeys = new String[]{
        "환자번호", "성명", "생년월일", "진", "임", "처", "진료과",
        "성별", "나이", "의사", "진료일", "보험구분", "진단명", "수술명", "JUMIN_NO", "PT_BIRTHDAY",
        "PT_ADDRESS", "PT_PHONE", "PT_HOME_PHONE", "DEPT", "WARD", "DR_NAME", "ROOM", "PT_EMAIL"
    };

    /**
     * Holds 입원일, the date key the demo filter reads in section 1.
     */
    public static String[] inpatientKeys = new String[]{
        "병동", "호실", "환자번호", "성명", "생년월일", "진", "임", "처", "재원과", "성별", "나이",
        "의사", "입원일", "보험구분", "진단명", "수술명", "JUMIN_NO", "PT_BIRTHDAY", "PT_ADDRESS",
        "PT_PHONE", "PT_HOME_PHONE", "DEPT", "WARD", "DR_NAME", "ROOM", "PT_EMAIL"
    };

    /**
     * Holds 수술일자, the date key the demo filter reads in section 2.
     */
    public static String[] surgeryKeys = new String[]{
        "병동", "호실", "환자번호", "성명", "생년월일", "임", "처", "수술일자", "확정일자", "집도의1",
        "수술과", "성별", "나이", "의사", "입원/진료일", "주치의1과목", "집도의1전문", "집도의1진료",
        "집도의2", "주치의2과목", "집도의2전문", "집도의2진료", "IPDOPD", "SURGEONID", "보험구분",
        "진단명", "수술명", "JUMIN_NO", "PT_BIRTHDAY", "PT_ADDRESS", "PT_PHONE", "PT_HOME_PHONE",
        "DEPT", "WARD", "DR_NAME", "ROOM", "PT_EMAIL"
    };

    /**
     * Includes the keys the section-3 buttons read: 파일위치, 저장여부 and 보험구분.
     */
    public static String[] tempSaveKeys = new String[] {
        "환자번호", "성명", "생년월일", "성별", "나이", "보험구분",
        "서식명", "작성타입", "임시저장일시", "저장여부", "저장일시", "파일위치",
        "JUMIN_NO"
    };

    /**
     * The same ten keys, in the same order, that loadTempFiles fills from a file name.
     */
    public static String[] fileNameFieldKeys = new String[] {
        "환자번호", "환자명", "입원/외래", "입원/진료일", "진료과", "병동",
        "서식명", "작성자", "작성일시", "서식지순번"
    };

    /**
     * Key for the section number in the fragment arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    public final void showResults(List<Object> list) {
        if (list != null) {
            ArrayList<Data> data = new ArrayList<>();

            // Nulls are serialized, so each Data keeps every key even when its value is null
            // rather than losing it.
            final GsonBuilder jsonConfig = new GsonBuilder();
            jsonConfig.serializeNulls();
            final Gson jsonSerializer = jsonConfig.create();

            // Each row goes through JSON once, e.g. one map from loadTempFiles becomes one Data.
            for (Object obj : list)
                data.add(new Data(jsonSerializer.toJson(obj)));

            // Rows are replaced in place, so the adapter object stays the same; with no adapter,
            // only the empty-result text updates.
            if (adapter!=null) {
                adapter.rows.clear();
                adapter.rows.addAll(data);
                adapter.notifyDataSetChanged();
            }

            // An empty list shows the no-result text instead of a blank list.
            if (data.size() == 0)
                binding.txtNoResult.setVisibility(View.VISIBLE);
            else
                binding.txtNoResult.setVisibility(View.GONE);
        } else {
            // A null list means failure: the rows are cleared and a generic error toast shows.
            if (adapter!=null) {
                ArrayList<Data> data = new ArrayList<>();
                adapter.rows.clear();
                adapter.rows.addAll(data);
                adapter.notifyDataSetChanged();
            }
            AppUtils.showToast(getContext(), "오류가 발생하였습니다.");
        }

        // Runs on every path so a search started by the search button always ends with it enabled and
        // the list visible.
        binding.buttonSearch.setEnabled(true);
        binding.recyclerViewTop.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).hideProgress();
    }

    // Date Select
    public String getSelectedDate() {
        // Returns "" for no date in three cases: no view, the placeholder text, or ignoreDate set.
        // Otherwise it returns the text as shown, e.g. the yyyy-MM-dd value set by
        // dateSetListener.
        if (binding==null)
            return "";

        String dateString = binding.textDate.getText().toString();
        if ("날짜 선택".equals(dateString))
            return "";

        // In section 1 with the box checked, the text reads [입원중], but ignoreDate makes the result
        // "".
        if (ignoreDate)
            return "";
        else
            return dateString;
    }

    // 날짜형식 지정
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months start at 0, as Calendar.MONTH does, so the values are stored
            // unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            // This yyyy-MM-dd text is what getSelectedDate returns and what the demo filter
            // compares.
            binding.textDate.setText(android.text.format.DateFormat.format("yyyy-MM-dd", calendar));
        }
    };

    // 진료과, 병동 스피너 이벤트
    public final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first child is the view showing the current choice; setting it black colors the
            // closed spinner's text.
            final TextView tv = (TextView)parent.getChildAt(0);
            tv.setTextColor(Color.BLACK); // 스피너 열기전 표시될 글자 색상

            // Positions are kept per spinner ID and later index deptNames and wardNames.
            if (parent.getId() == R.id.spinner1)
                deptIndex = position;
            else if (parent.getId() == R.id.spinner2)
                wardIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    // 스피너 지정
    public final void setupSpinner(AppCompatSpinner spinner, String[] list) {
        // This local adapter shadows the fragment's list adapter field.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Every spinner set up here shares spinnerListener, which tells them apart by ID.
        spinner.setOnItemSelectedListener(spinnerListener);
    }
}
