/*
 * Runs the main screen after login: it builds the tab pages and the bottom form lists, loads the
 * setup lists from the server (or builds them from bundled demo data), and pushes them into the
 * adapters and list fragments. Loading runs fetchInitSet, then prepareInitSet, which waits for the
 * fragments and then calls applyInitSet. To open a form, buildFormData fills the static formData
 * map and a config XML is handed to the form viewer. The viewer's results come back through
 * completeDocument, writeDocument, finalizeSave and tempSave, which all read that same formData.
 * Saved documents are an encrypted string: a key:"value" header, the marker /rowdata, then the
 * viewer's form data.
 */
package com.example.jaitsign;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.jaitsign.api.RetrofitService;
import com.example.jaitsign.data.Data;
import com.example.jaitsign.data.DemoData;
import com.example.jaitsign.data.initSet.CodeName;
import com.example.jaitsign.data.initSet.InitSet;
import com.example.jaitsign.data.initSet.Middlelist_e;
import com.example.jaitsign.data.initSet.Middlelist_i;
import com.example.jaitsign.data.initSet.Middlelist_o;
import com.example.jaitsign.data.initSet.Middlelist_s;
import com.example.jaitsign.data.initSet.Middlelist_t;
import com.example.jaitsign.data.login.LoginUser;
import com.example.jaitsign.ui.activity.AutoSetActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import adapters.BottomListAdapter;
import adapters.CodeAdapter;
import adapters.FavoriteAdapter;
import adapters.MainPagerAdapter;

import app.eform.AppUtils;
import app.eform.FormXmlBuilder;
import app.eform.SharedPrefs;
import app.eform.ViewerSetup;
import app.form.SortHeaderClickListener;
import app.form.TempDocFragment;

import databinding.ActivityMainBinding;

import listeners.ButtonClickListener;
import listeners.SwipeRefreshListener;

import util.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.information.ResultRecordFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* 초기설정
    - 임시저장데이터 읽기
 */
public class MainActivity extends FragmentActivity{
    /**
     * All of these sit under a jaitsign folder at the external storage root. None is created here:
     * onCreate, fetchInitSet, openForm and the save methods create the ones they need just before
     * using them.
     */
    public final String baseDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign";
    public final String eptDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"ept";
    public final String mp4Dir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"mp4";
    public final String docSaveDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"doc_save";
    public final String docTempDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"doc_temp_save";
    public final String docCompleteDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"doc_complete_save";
    public final String tempDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"temp";
    public final String demoDir = Environment.getExternalStorageDirectory() + File.separator+"jaitsign"+File.separator+"demo";
    /**
     * These three are fixed absolute paths, not built from getExternalStorageDirectory. After a
     * save, the code empties them by file suffix (jpg, mp4, ept) through
     * AppUtils.clearFilesWithSuffix.
     */
    public File eFormDir = new File("/storage/emulated/0/CLIPe-Form");
    public File audioDir = new File("/storage/emulated/0/CLIPe-Form/Audio");
    public File tempFormDir = new File("/storage/emulated/0/CLIPe-Form/Temp");
    /**
     * Both paths end with a slash because completeDocument joins them straight to a generated file
     * name, as imageDir + imageName, with no separator in between.
     */
    public String imageDir = "/storage/emulated/0/jaitsign/img/";
    public String recordDir = "/storage/emulated/0/jaitsign/record/";


    // 초기설정 : 서버에서 받아온 리스트를 읽는다.
    public InitSet initSet = null;
    // 로그인설정 : 서버에서 받아온 정보를 읽는다.
    public LoginUser loginUser;
    // 폼버전정보
    public String formVersion;

    // 현재 활성화된 Tab의 위치
    public int currentTab = 0;

    // eForm 관련 객체
    public EFormToolkit eFormToolkit;
    /**
     * Its saving field is set to 1 wherever a save or upload attempt in this class ends, on
     * success or on error.
     */
    public ViewerSetup eFormController;

    // FormXml문서 작성을 위해 사용한다.
    public FormXmlBuilder requestBuilder;

    // UI 관리에 사용되는 adapter
    public BottomListAdapter bottomAdapter;
    /**
     * Only onCreate assigns this, and only in demo mode or when the cst number is 999 or more. In
     * favorites mode it stays null, yet handleAutoSet and the activity result callback read it.
     */
    public CodeAdapter autoSetAdapter;

    // SwipeRefresh : 서버와 동기화에 사용된다.
    public SwipeRefreshLayout swipeRefresh;

    // Retrofit
    public RetrofitService apiService;

    /**
     * Static and rebuilt from scratch by every buildFormData call. completeDocument, writeDocument
     * and finalizeSave all read it later, so they always work on the data of the form opened most
     * recently.
     */
    public static Map<String, String> formData;
    /**
     * Cleared when the shared alert's confirm button is pressed. completeDocument and
     * showTempSaveDialog compare it with the literal result texts to decide whether to skip work.
     */
    public static String resultMessage = "";

    /**
     * The builder and dialog are static and shared. showTempSaveDialog reconfigures the builder
     * and replaces alertDialog, and AppUtils.showResultDialog is passed the current alertDialog.
     */
    public static AlertDialog.Builder alertBuilder;
    public static AlertDialog alertDialog;

    // 메인화면의 바인딩
    public ActivityMainBinding binding;
    /**
     * prepareInitSet sets both from the setup entry whose code contains SERVER_IP_1. buildFormData
     * then passes serverAddress to new forms as serverInfo.
     */
    public String serverIp;
    public String serverAddress;

    /**
     * Copied from loginUser after onCreate has overwritten its hos_logo with
     * MainApplication.serverName. buildFormData passes it to new forms as hos_logo.
     */
    public String hospitalLogo;

    /**
     * A small worker/callback pair. run() executes on the worker thread and calls
     * doInBackground(input). An empty message on handler then calls onPostExecute(result) on the
     * handler's thread. Callers must set input before starting the thread, and every caller here
     * passes "".
     */
    public abstract class BackgroundTask<T1, T2> implements Runnable{
        public T1 input;
        public T2 result;

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that creates the
         * task. All tasks here are created on the main thread, so onPostExecute runs on the UI
         * thread, where it may touch views.
         */
        public Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onPostExecute(result);
            }
        };

        public abstract T2 doInBackground(T1 data);

        public abstract void onPostExecute(T2 data);

        @Override
        public void run() {
            // result is stored before the message is sent, so onPostExecute sees the finished
            // value. The message code 0 itself is ignored by handleMessage.
            result = doInBackground(input);
            handler.sendEmptyMessage(0);
        }
    }

    // 업로드 결과 콜백(UploadCallback, RetryUploadCallback)이 돌려받는 작성 문서 정보
    public class UploadState {
        /**
         * UploadState bundles the outer activity with the three values a temp save needs: the form
         * name, the viewer's returned XML (dataXml, passed as returnString) and the viewer's data
         * file path. The upload callbacks can then fall back to showTempSaveDialog or tempSave.
         */
        public final MainActivity activity = MainActivity.this;
        public final String docName;     // 서식명
        public final String dataXml;     // 결과 data xml
        public final String eptFilePath; // ept 파일 경로

        public UploadState(String docName, String dataXml, String eptFilePath) {
            this.docName = docName;
            this.dataXml = dataXml;
            this.eptFilePath = eptFilePath;
        }
    }

    /**
     * Setup runs in this order: dialogs and the form toolkit, window styling, reading the login
     * intent, tabs, the bottom lists for the current mode, listeners, preparing the folders, demo
     * data if needed, and finally fetchInitSet. Everything after the intent block dereferences
     * loginUser, so it must arrive in the "user" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // alert 기본설정
        alertBuilder = new AlertDialog.Builder(this);
        // A single base alert with an empty title and message and one confirm button. Other
        // methods reuse the dialog it creates instead of building their own.
        alertBuilder
                .setTitle("")
                .setMessage("")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing resultMessage here stops a stale result text from suppressing
                        // the next temp-save dialog or demo completion check.
                        resultMessage = "";
                        dialog.dismiss();
                    }
                })
        ;
        alertDialog = alertBuilder.create();

        // eForm 관련 설정
        eFormToolkit = new EFormToolkit(this);
        // ViewerSetup receives the toolkit and this activity. Its saving flag is the one that
        // every save path in this class resets to 1.
        eFormController = new ViewerSetup(eFormToolkit, this);
        requestBuilder = new FormXmlBuilder(0);
        // 중복호출 방지 시간을 2초로 설정합니다.
        eFormToolkit.setMilisecondToPreventDuplicateCalls(2000L);
        // buildFormData passes "-1" to new forms as formVersion. writeDocument does not read this
        // field: it takes the version from the viewer's returned XML into a local variable of the
        // same name.
        formVersion = "-1";

        // window 상태바 색상 지정
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Light status-bar icons are requested because the bar is painted with the light main_bg
        // color on the next line.
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);
        window.setStatusBarColor(getColor(R.color.main_bg));

        // binding
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        // The binding has to be set as the content view before the intent block writes the user
        // line into binding.txtUser.
        setContentView(binding.getRoot());

        // 로그인화면에서 입력받은 정보들을 가져온다.
        if (getIntent() != null) {
            // This is the LoginUser that the login screen passed in as the "user" extra. getMode,
            // the demo checks and the cst checks all read it for the rest of the activity's life.
            loginUser = (LoginUser) getIntent().getSerializableExtra("user");
            // The logo value is taken from MainApplication.serverName, and the static is then
            // cleared, so it is used only once per login.
            loginUser.sethos_logo(MainApplication.serverName);
            MainApplication.serverName = "";
            hospitalLogo = loginUser.gethos_logo();
            binding.txtUser.setText(loginUser.gethospital() + "     " + loginUser.getName() + "(" + loginUser.getIdnumber() + ")    " + loginUser.getDeptcode());
            // The same "ip" extra builds the Retrofit service and is stored on loginUser.
            // completeDocument later reads it back to ask the server for its Date header.
            apiService = RetrofitService.create(this.getIntent().getStringExtra("ip"));
            loginUser.setIp(this.getIntent().getStringExtra("ip"));
        }

        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());

        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(adapter);
        // A limit of 5 keeps all five tab fragments alive. prepareInitSet polls until the fragment
        // manager holds at least five fragments, and applyInitSet walks every TempDocFragment, so
        // the off-screen pages must exist too.
        viewPager.setOffscreenPageLimit(5);

        TabLayout tabs = binding.tabLayout;
        tabs.setupWithViewPager(viewPager);

        // Bottom UI 구성
        if(getMode().equals("demo") || Integer.parseInt(loginUser.getcst().replace("cst","")) >=999) {
            binding.recyclerViewBl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            bottomAdapter = new BottomListAdapter(this);
            binding.recyclerViewBl.setAdapter(bottomAdapter);

            binding.recyclerViewBr.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            autoSetAdapter = new CodeAdapter(this);
            binding.recyclerViewBr.setAdapter(autoSetAdapter);
        }else{
            // Bottom - FavoriteList
            binding.recyclerViewBr.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // In favorites mode, the right-hand list shows favorites instead of auto-sets.
            FavoriteAdapter favoriteAdapter = new FavoriteAdapter(this);
            binding.recyclerViewBr.setAdapter(favoriteAdapter);

            // Bottom - 서식 List
            binding.recyclerViewBl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The form list holds the favorites adapter, so applyInitSet can fill it through
            // bottomAdapter.favoriteAdapter.
            bottomAdapter = new BottomListAdapter(favoriteAdapter);
            binding.recyclerViewBl.setAdapter(bottomAdapter);

            // The right-hand heading is relabelled "favorites", and the auto-set edit, add and
            // remove buttons are hidden, because autoSetAdapter is never created in this mode.
            binding.txtAutoset.setText("즐겨찾기");
            binding.autosetEdit.setVisibility(View.GONE);
            binding.autosetPlus.setVisibility(View.GONE);
            binding.autosetMinus.setVisibility(View.GONE);
        }

        ProgressBar progressBar = binding.progressBar;
        swipeRefresh = binding.swipeRefresh;
        // setDistanceToTriggerSync takes a distance in pixels. The listener on the next line
        // starts a server sync when the pull reaches it.
        swipeRefresh.setDistanceToTriggerSync(135);
        // refresh listener 설정
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        // 검색에 사용되는 EditText
        binding.editTextSearch.addTextChangedListener(searchWatcher);
        // 자동설정 추가 버튼
        binding.autosetPlus.setOnClickListener(new ButtonClickListener(this, 0));
        // 자동설정 삭제 버튼
        binding.autosetMinus.setOnClickListener(new ButtonClickListener(this, 1));
        // 자동설정 편집 버튼
        binding.autosetEdit.setOnClickListener(new ButtonClickListener(this, 2));

        // Tab 전환에 대한 이벤트처리
        // => 선택한 Tab으로 변경, TabIndex가 3인경우 임시저장 목록 불러오기
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // currentTab must be updated first, because loadTempList and the loop below pick
                // the fragment whose sectionNumber equals currentTab.
                currentTab = tab.getPosition();
                if(currentTab == 3){
                    loadTempList();
                    // This clears the temp list's selection even when loadTempList returned early
                    // because doc_save does not exist. On a successful load, loadTempList clears
                    // it as well.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof TempDocFragment) {
                            TempDocFragment tempDocFragment = (TempDocFragment)fragment;
                            if(tempDocFragment.sectionNumber == currentTab){
                                tempDocFragment.adapter.selected = null;
                                break;
                            }
                        }
                    }
                }else if(currentTab ==4 && loginUser.getIdnumber().equals("demo")){
                    if(new File(demoDir).exists()) {
                        showProgress();
                        TempDocFragment currentFragment = null;
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof TempDocFragment) {
                                TempDocFragment tempDocFragment = (TempDocFragment) fragment;
                                if (tempDocFragment.sectionNumber == currentTab) {
                                    currentFragment = tempDocFragment;
                                    break;
                                }
                            }
                        }
                        showProgress();
                        currentFragment.loadTempFiles();
                        hideProgress();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabs.addOnTabSelectedListener(onTabSelectedListener);

        // 페이지 전환에 대한 이벤트처리
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping between pages does not go through the tab listener, so currentTab is
                // synced here as well.
                currentTab = position;
            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // 하단 버튼
        binding.buttonBottom.setOnClickListener(new ButtonClickListener(this, 3));

        // 기본 Locale을 한국으로 설정
        Locale.setDefault(Locale.KOREA);

        // 프로그램 시작시 ProgressBar 설정
        showProgress();
        // docTempDir is created with createDirectories, which also creates the jaitsign base
        // folder. That lets the later createDirectory calls for demo and doc_complete_save
        // succeed, since createDirectory needs an existing parent. Any failure shows one alert and
        // skips the remaining steps.
        try {
            if(!Files.exists(Paths.get(docTempDir))){
                Files.createDirectories(Paths.get(docTempDir));
            }
            if(!Files.exists(Paths.get(demoDir))){
                Files.createDirectory(Paths.get(demoDir));
            }
            if(!Files.exists(Paths.get(docCompleteDir))){
                Files.createDirectory(Paths.get(docCompleteDir));
            }
            // Each launch empties temp and demo, dropping temp ept copies and demo images left
            // from the last session. listFiles only covers direct children, and delete fails
            // silently on a subfolder that is not empty.
            if(Files.exists(Paths.get(tempDir))){
                for (File f : new File(tempDir).listFiles())
                    f.delete();
            }
            if(Files.exists(Paths.get(demoDir))){
                for (File f : new File(demoDir).listFiles())
                    f.delete();
            }
        } catch (Exception e) {
            AppUtils.showAlert(this, "오류발생", "파일초기화에 실패했습니다.");
        }

        // The demo account skips the server. Bundled ept and mp4 assets are copied into eptDir and
        // mp4Dir, and the setup lists are built from the demo JSON.
        if(loginUser.getIdnumber().equals("demo")){
            String[] eptList = AppUtils.copyAssets(this,"demoept",eptDir);
            AppUtils.copyAssets(this,"demomp4",mp4Dir);

            DemoData demoData = new DemoData("initJson");
            ArrayList<CodeName> lstbottom = new ArrayList<>();
            ArrayList<CodeName> lstDeptCode = new ArrayList<>();
            ArrayList<CodeName> lstWardCode = new ArrayList<>();

            // The three passes read the bottomlist, deptcode and wardcode arrays in turn. Each
            // element is a map with code and name, and every entry starts out as not a favorite.
            for(int i=0;i<3;i++) {
                for (Object object : demoData.getList(i==0?"bottomlist":i==1?"deptcode":"wardcode")) {
                    CodeName codeName = new CodeName();
                    codeName.setCode(((Map)object).get("code").toString());
                    codeName.setName(((Map)object).get("name").toString());
                    codeName.setFavorite(false);

                    if(i==0){
                        lstbottom.add(codeName);
                    }else if(i==1){
                        lstDeptCode.add(codeName);
                    }else if(i==2){
                        lstWardCode.add(codeName);
                    }
                }
            }

            // Each copied ept file whose name is not already in the bottom list is added with an
            // empty code. For example, "consent.ept" is added as "consent" unless an entry with
            // that name exists. A name without ".ep" makes indexOf return -1, and substring
            // throws.
            for(String ept : eptList){
                if(lstbottom.stream().map(CodeName::getName)
                        .filter(ept.substring(0,ept.indexOf(".ep"))::equals)
                        .findFirst()
                        .isPresent()
                ){
                    continue;
                }else{
                    String ept3 = ept.substring(0, ept.indexOf(".ep"));
                    lstbottom.add(new CodeName("",ept3));
                }
            }

            // Codes are replaced by list positions, "0", "1", and so on. applyInitSet builds
            // codeNames from these codes, and openForm resolves multi-form codes through that map.
            for(CodeName codeName:lstbottom){
                codeName.setCode(String.valueOf(lstbottom.indexOf(codeName)));
            }

            initSet = new InitSet();
            initSet.setBottomlist(lstbottom);
            initSet.setDeptcode(lstDeptCode);
            initSet.setWardcode(lstWardCode);
            // The demo setup has no doctor list. Each middle-list visibility string is taken from
            // the demo JSON.
            initSet.setDrcode(null);

            initSet.setMiddlelist_o(new Middlelist_o(demoData.getVisible("middlelist_o")));
            initSet.setMiddlelist_i(new Middlelist_i(demoData.getVisible("middlelist_i")));
            initSet.setMiddlelist_e(new Middlelist_e(demoData.getVisible("middlelist_e")));
            initSet.setMiddlelist_t(new Middlelist_t(demoData.getVisible("middlelist_t")));
            initSet.setMiddlelist_s(new Middlelist_s(demoData.getVisible("middlelist_s")));

            // Fixed entries under the codes HOS_ADMIN_1, hos_sign_1, hos_sign_2 and hos_txt_1
            // stand in for the server's initdata list.
            ArrayList<CodeName> hoslist = new ArrayList<>();
            hoslist.add(new CodeName("HOS_ADMIN_1", "admin"));
            hoslist.add(new CodeName("hos_sign_1", "iVBORw0KGgoAAAANSUhEUgAAAGgAAAAeCAIAAABPBcwqAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJMSURBVGhD7ZjbgawgDECti4Kox2pohmJmCUQIkGBwnIeznq"));
            hoslist.add(new CodeName("hos_sign_2", "iVBORw0KGgoAAAANSUhEUgAAAGgAAAAeCAIAAABPBcwqAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJMSURBVGhD7ZjbgawgDECti4Kox2pohmJmCUQIkGBwnIeznq"));
            hoslist.add(new CodeName("hos_txt_1", ""));
            initSet.setinitdata(hoslist);
        }

        // For a normal login initSet is still null at this point, and the server response replaces
        // it. The demo account passes the set just built.
        fetchInitSet(initSet);
        binding.buttonBottom.setMaxHeight(170);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms open the exit dialog. A press at 5000 only stores 5000, and a
        // press at 5600 is within 6000, so the dialog opens. Later presses within that window open
        // it again, because the stamp is not refreshed in this branch.
        if(System.currentTimeMillis() > lastBackPressTime + 1000) {
            lastBackPressTime = System.currentTimeMillis();
        } else if(System.currentTimeMillis() <= lastBackPressTime + 1000) {
            AlertDialog.Builder builderExit = new AlertDialog.Builder(this);
            builderExit
                    .setCancelable(false)
                    .setTitle("")
                    .setMessage("앱을 종료하시겠습니까?")
                    .setPositiveButton("종료", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // System.exit ends the process and does not return, so the dismiss
                            // call after it never runs.
                            finishAndRemoveTask();
                            System.exit(0);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling resets the stamp to 0, so the next single press only
                            // starts a new two-press window.
                            lastBackPressTime = 0;
                            dialog.dismiss();
                        }
                    })
            ;
            builderExit.create().show();
        }
    }

    /**
     * Holds the time of the last back press that started a window, in milliseconds.
     */
    public long lastBackPressTime = 0;

    /**
     * This is registered as a field initializer, so it exists before the activity is started, as
     * registerForActivityResult requires. AutoSetActivity must return an Intent with a "type"
     * extra even when it is cancelled, because that extra is read before the result code is
     * checked.
     */
    public ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // 결과값을 직접 이곳으로 전달 후 처리한다.
        @Override
        public void onActivityResult(ActivityResult result) {
            String type = result.getData().getExtras().get("type").toString();

            if(result.getResultCode() == RESULT_OK){
                if(type.equals("edit")){
                }else if(type.equals("plus")){
                }

                // 다시 읽은 목록에는 예전 선택 항목이 없다
                autoSetAdapter.selected = null;
                // On RESULT_OK the auto-set list is re-read, so any change AutoSetActivity saved
                // shows up.
                autoSetAdapter.loadCodes();
            }
        }
    });

    /**
     * The search text is lowercased and trimmed, so "  ABC " filters as "abc". The null check
     * covers the window after onDestroy, which clears bottomAdapter.
     */
    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // 텍스트가 변경될 때마다 검색 수행
            String searchText = s.toString().toLowerCase().trim();
            if (bottomAdapter != null) {
                bottomAdapter.filter(searchText);
            }
        }
    };

    /**
     * A null initSet, as on a failed fetch, only stops the refresh spinner. Otherwise the form
     * list, the favorites, the lookup map and each list fragment's headers and filters are rebuilt
     * from it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void applyInitSet(InitSet initSet) {
        if (initSet != null) {
            if (bottomAdapter != null) {
                List<CodeName> initList = initSet.getBottomlist();

                // items gets a copy of the server list, but initList is the same object as
                // initSet's bottom list. The favorite reordering below therefore changes initSet
                // itself.
                bottomAdapter.items.clear();
                bottomAdapter.items.addAll(initList);

                // 즐겨찾기 리스트 불러오기
                if(bottomAdapter.favoriteCodes.size() > 0) {
                    // Favorites are collected by iterating items while removing from initList.
                    // These are different lists, so the loop is not disturbed. For example, with
                    // [A,B,C] and favorites {C}, the full mode ends with initList = [C,A,B].
                    List<CodeName> favorite = new ArrayList<>();
                    for(CodeName item:bottomAdapter.items){
                        if(bottomAdapter.favoriteCodes.contains(item.getCode())){
                            item.setFavorite(true);
                            favorite.add(item);
                            if(bottomAdapter.activity.getMode().equals("demo") || Integer.parseInt(bottomAdapter.activity.loginUser.getcst().replace("cst","")) >=999)
                                initList.remove(item);
                            else
                                continue;
                        }
                    }
                    // In full mode the favorites move to the top of the main list. In favorites
                    // mode the main list is left alone and the favorites adapter gets its own
                    // copy.
                    if(bottomAdapter.activity.getMode().equals("demo") || Integer.parseInt(bottomAdapter.activity.loginUser.getcst().replace("cst","")) >=999)
                        initList.addAll(0, favorite);
                    else {
                        bottomAdapter.favoriteAdapter.items.clear();
                        bottomAdapter.favoriteAdapter.items.addAll(favorite);
                        bottomAdapter.favoriteAdapter.notifyDataSetChanged();
                    }
                }
                // Without an active search the visible list becomes the whole list. With one, the
                // filter is re-applied so the new data respects the current search text.
                if(bottomAdapter.filterText == null) {
                    bottomAdapter.visibleItems.clear();
                    bottomAdapter.visibleItems.addAll(initList);
                    bottomAdapter.notifyDataSetChanged();
                }else{
                    bottomAdapter.filter(bottomAdapter.filterText);
                }
                // openForm needs the code-to-name map to name each part of a comma-separated
                // multi-form code, so it is built only in the modes that keep the auto-set list.
                if(bottomAdapter.activity.getMode().equals("demo") || Integer.parseInt(bottomAdapter.activity.loginUser.getcst().replace("cst", "")) >= 999) {
                    bottomAdapter.codeNames = new HashMap<>();
                    for (CodeName item : bottomAdapter.items) {
                        bottomAdapter.codeNames.put(item.getCode(), item.getName());
                    }
                }
            }
            // Every list fragment receives the new setup. Headers and spinners are built only
            // once, while deptNames is still null, and only when the fragment's view exists, so a
            // fragment without a view keeps only the initSet reference.
            for (Fragment view : getSupportFragmentManager().getFragments()) {
                if(!(view instanceof TempDocFragment))
                    continue;

                ((TempDocFragment)view).initSet = initSet;

                TempDocFragment fragment = (TempDocFragment)view;

                if(fragment.deptNames != null || fragment.getView() == null) continue;

                // The spinner entries are the department and ward names in server order.
                fragment.deptNames = new String[initSet.getDeptcode().size()];
                fragment.wardNames = new String[initSet.getWardcode().size()];

                for(int i=0; i<initSet.getDeptcode().size(); i++){
                    fragment.deptNames[i] = initSet.getDeptcode().get(i).getName();
                }
                for(int i=0; i<initSet.getWardcode().size(); i++){
                    fragment.wardNames[i] = initSet.getWardcode().get(i).getName();
                }
                fragment.setupSpinner(fragment.binding.spinner1, fragment.deptNames);
                fragment.setupSpinner(fragment.binding.spinner2, fragment.wardNames);

                String visible;
                String[] colnms;
                // sectionNumber chooses the middle list: 1 uses i, 2 uses e, 3 uses t, 4 uses s,
                // and all others use o. The demo account takes the column names from
                // TempDocFragment's fixed key arrays instead of the server's "-"-separated colnm.
                switch (fragment.sectionNumber){
                    case 1:
                        visible = initSet.getMiddlelist_i().getVisible();
                        colnms = loginUser.getIdnumber().equals("demo")?TempDocFragment.inpatientKeys:initSet.getMiddlelist_i().getcolnm().split("-");
                        break;
                    case 2:
                        visible = initSet.getMiddlelist_e().getVisible();
                        colnms = loginUser.getIdnumber().equals("demo")?TempDocFragment.surgeryKeys:initSet.getMiddlelist_e().getcolnm().split("-");
                        break;
                    case 3:
                        visible = initSet.getMiddlelist_t().getVisible();
                        colnms = loginUser.getIdnumber().equals("demo")?TempDocFragment.tempSaveKeys:initSet.getMiddlelist_t().getcolnm().split("-");
                        break;
                    case 4:
                        visible = initSet.getMiddlelist_s().getVisible();
                        colnms = loginUser.getIdnumber().equals("demo")?TempDocFragment.fileNameFieldKeys:initSet.getMiddlelist_s().getcolnm().split("-");
                        break;
                    default:
                        visible = initSet.getMiddlelist_o().getVisible();
                        colnms = loginUser.getIdnumber().equals("demo")?TempDocFragment.outpatientKeys:initSet.getMiddlelist_o().getcolnm().split("-");
                        break;
                }

                if(fragment.getView() != null){
                    // Visibility is a "-"-separated string of flags. With visible "1-0-1" and
                    // columns [A,B,C], A goes to the first label and C to the second, giving
                    // columns [A,C]. Flags beyond the column count are ignored, and the number of
                    // "1" flags must not exceed labelIds.length.
                    String[] visibles = visible.split("-");
                    List<String> columns = new ArrayList<>();

                    int pos = 0;
                    for(int i=0; i<visibles.length;i++){
                        if("1".equals(visibles[i])) {
                            if(i < colnms.length) {
                                // pos counts only the visible columns, so the header labels fill
                                // from the left without gaps.
                                TextView nm = fragment.getView().findViewById(TempDocFragment.labelIds[pos]);
                                nm.setText(colnms[i]);
                                columns.add(colnms[i]);
                                AppUtils.applyColumnWidth(colnms[i],nm);
                                nm.setVisibility(View.VISIBLE);
                                nm.setOnClickListener(new SortHeaderClickListener(fragment));
                                pos++;
                            }
                        }
                    }

                    if(fragment.binding != null && fragment.binding.linearLabel != null) {
                        fragment.binding.linearLabel.setVisibility(View.VISIBLE);
                    }

                    if(fragment.adapter != null){
                        // The adapter's column keys are replaced in header order, so each row cell
                        // matches the label above it.
                        fragment.adapter.columns.clear();
                        fragment.adapter.columns.addAll(columns);
                    }
                }
            }
        }

        // This runs for a null set too, so a failed fetch never leaves the pull-to-refresh spinner
        // spinning.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    // 자동설정 추가/편집/삭제 처리
    public final void handleAutoSet(String type) {
        // "edit" needs a selected auto-set, or it falls through to the toast. "minus" deletes the
        // selected one in place. Any other type opens AutoSetActivity with the full form list and
        // the current selection, adding the "plus" type extra only for "plus".
        if (!type.equals("minus")) {
            Intent intent = new Intent(this, AutoSetActivity.class);
            if (!type.equals("edit")) {
                if (type.equals("plus")) {
                    intent.putExtra("type", "plus");
                }
                // The whole form list and the current selection, which may be null when adding,
                // are passed to AutoSetActivity. The result comes back through activityLauncher.
                intent.putExtra("data", bottomAdapter.items);
                intent.putExtra("selcode", autoSetAdapter.selected);
                activityLauncher.launch(intent, null);
                return;
            }
            // Editing needs a selection. Without one, control falls through to the toast at the
            // end.
            if (autoSetAdapter.selected != null) {
                intent.putExtra("type", "edit");
                intent.putExtra("data", bottomAdapter.items);
                intent.putExtra("selcode", autoSetAdapter.selected);
                activityLauncher.launch(intent, null);
                return;
            }
        } else {
            // The selection is cleared and removed from both the full list and the visible list
            // before the saved text is rewritten.
            CodeAdapter codeAdapter = autoSetAdapter;
            CodeName selected = codeAdapter.selected;
            if (selected != null) {
                codeAdapter.selected = null;
                codeAdapter.allItems.remove(selected);
                codeAdapter.visibleItems.remove(selected);
                // Saved auto-sets are entries separated by ",-", each a comma list with the name
                // first. For "A,1,2,-B,3,-" with B selected, the entry "B,3" matches, and removing
                // "B,3,-" leaves "A,1,2,-". Only the first part of each entry is compared with the
                // name.
                String saved = SharedPrefs.getAutoSets();
                for (String entry : SharedPrefs.getAutoSets().split(",-")) {
                    String[] parts = entry.split(",");
                    int index = 0;
                    for (String part : parts) {
                        if (index == 0 && part.equals(selected.getName())) {
                            saved = saved.replace(entry + ",-", "");
                        }
                        index++;
                    }
                }
                // The adapter's source text is rebuilt from the trimmed string and saved back to
                // SharedPrefs, so a later reload no longer shows the deleted entry.
                codeAdapter.sourceText = new StringBuilder();
                codeAdapter.sourceText.append(saved);
                SharedPrefs.setAutoSets(codeAdapter.sourceText.toString());
                codeAdapter.notifyDataSetChanged();
                return;
            }
        }
        // This is reached only when edit or minus was pressed with no auto-set selected.
        Toast.makeText(this, "AutoSet 중 하나를 선택해야합니다.", Toast.LENGTH_SHORT).show();
    }

    // 임시저장 목록을 읽어 현재 Tab의 목록에 표시한다.
    public void loadTempList() {
        // The guard checks doc_save, although the files are read from doc_temp_save below.
        if(!new File(docSaveDir).exists())
            return;

        showProgress();
        TempDocFragment currentFragment = null;
        // The target fragment is the one whose sectionNumber equals currentTab, so the list loads
        // into whichever tab is open.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TempDocFragment) {
                TempDocFragment tempDocFragment = (TempDocFragment)fragment;
                if (tempDocFragment.sectionNumber == currentTab) {
                    currentFragment = tempDocFragment;
                    break;
                }
            }
        }
        showProgress();
        try {
            // Each file becomes one TreeMap row of header fields. The row also gets "파일위치" (file
            // location), which buildFormData later reads to reopen the document.
            ArrayList rows = new ArrayList<>();
            CryptoHelper cryptoHelper = new CryptoHelper(3);
            if (!Files.exists(Paths.get(docTempDir))) {
                try {
                    Files.createDirectory(Paths.get(docTempDir));
                } catch (Exception e) {
                    AppUtils.showAlert(currentFragment.getContext(), "오류발생", "파일초기화에 실패했습니다.");
                }
            }
            File[] files = new File(docTempDir).listFiles();
            for (File file : files) {
                TreeMap<String, String> row = new TreeMap<>();
                // The decrypted text is header + "/rowdata" + form data. writeDocument ends the
                // header with a closing quote before "/rowdata", so splitting on quote-/rowdata
                // strips that quote. For `a:"1",b:"2"/rowdata...` the header becomes `a:"1",b:"2`,
                // which splits on `",` into `a:"1` and `b:"2`, and each then splits on `:"` into
                // key and value. A header item without `:"` throws, and the catch below turns that
                // into a toast.
                String[] items = cryptoHelper.decrypt(new String(Files.readAllBytes(Paths.get(file.getPath())))).split("\"/rowdata")[0]
                        .split("\",", -1);
                int count = 1;
                for (String item : items) {
                    String[] cols = item.split(":\"", -1);
                    // The JUMIN_NO value is never kept. Its row entry holds the field's 1-based
                    // position in the header instead.
                    if (cols[0].equals("JUMIN_NO")) {
                        row.put(cols[0], String.valueOf(count));
                    } else {
                        row.put(cols[0], cols[1]);
                    }
                    count++;
                }
                // The full path of the source file is stored so the row can be reopened or
                // rewritten later.
                row.put("파일위치", file.getPath());
                rows.add(row);
            }
            currentFragment.showResults(new ArrayList<>(rows));
            // Rows are shown newest first by 임시저장일시 (temp save time), and the selection is cleared
            // because the old selected row is gone.
            currentFragment.adapter.sortBy("임시저장일시", "desc");
            currentFragment.adapter.selected = null;
        } catch (Exception e) {
            AppUtils.showToast(currentFragment.getContext(), "오류가 발생하였습니다. - " + e.getMessage());
        }
        hideProgress();
    }

    public final void prepareInitSet(InitSet initSet) {
        // The five tab fragments may not exist yet, so this checks again every 500 ms until at
        // least five are attached. Only then does applyInitSet run, so it can reach all the list
        // fragments.
        if(getSupportFragmentManager().getFragments().size()<5){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareInitSet(initSet);
                }
            }, 500L);
        }else{

            applyInitSet(initSet);

            File file = new File(docSaveDir);
            if(!file.exists())
                file.mkdir();

        // Server IP and form files come only from a real server setup. The demo set has no such
        // data.
        if(!loginUser.getIdnumber().equals("demo")){

            // server ip 설정
            for(CodeName codeName : initSet.getinitdata()){
                // contains is used, so any code including SERVER_IP_1 matches, and the last match
                // wins. With no match serverIp stays null and so does serverAddress.
                if(codeName.getCode().contains("SERVER_IP_1"))
                    serverIp = codeName.getName();
            }
                serverAddress = serverIp;

            for(CodeName codeName : initSet.getBottomlist()){
                // Forms are cached as code_version.ept. For example, code "A01" with version "3"
                // gives doc_save/A01_3.ept, the name that openForm matches with code_docCode.
                file = new File(docSaveDir + File.separator + codeName.getCode() + "_" + codeName.getVersion() + ".ept");
                // Entries whose code or version would resolve outside doc_save, such as one
                // containing "../", are skipped without writing.
                if(!isInsideDir(new File(docSaveDir), file))
                    continue;
                // Existing files are never overwritten. Only missing ones that came with formdata
                // are written, and fetchInitSet reports the existing names to the server.
                if(!file.exists() && codeName.formdata != null){
                    try {
                        FileWriter fileWriter = new FileWriter(file, false);
                        fileWriter.write(codeName.formdata);
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e) {
                        AppUtils.showAlert(this, "오류발생", "파일초기화 실패 - 안드로이드서버를 확인해주십시오.");
                        // Failing to cache any form is fatal: an alert is queued, and then all
                        // activities are finished and the process exits.
                        finishAffinity();
                        System.exit(0);
                    }
                }
            }
        }
            hideProgress();
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so "/x/doc_save2/f" does not count as
     * inside "/x/doc_save". Any IOException while resolving counts as outside.
     */
    private boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    // 초기설정 데이터를 서버에서 가져오는 함수
    public final void fetchInitSet(InitSet initSet) {
        // Without a user or API service there is nothing to request, so only the refresh spinner
        // is stopped. This also covers a refresh after onDestroy has cleared apiService.
        if (loginUser == null || apiService == null){
            if(swipeRefresh != null) {swipeRefresh.setRefreshing(false);}
            return;
        }

        // The demo account already has its setup from onCreate, so it goes straight to
        // prepareInitSet.
        if(loginUser.getIdnumber().equals("demo")) {
            prepareInitSet(initSet);
            return;
        }else if(!Files.exists(Paths.get(baseDir))){
            try {
                Files.createDirectory(Paths.get(baseDir));
            } catch (Exception e) {
                AppUtils.showAlert(this, "오류발생", "파일초기화에 실패했습니다.");
            }
        }

        // The request carries the names of cached forms without ".ept", each followed by a comma.
        // Files A01_3.ept and B02_1.ept give "A01_3,B02_1,". An empty folder sends "".
        StringBuilder sb = new StringBuilder();

        if(!Files.exists(Paths.get(docSaveDir))){
            try {
                Files.createDirectory(Paths.get(docSaveDir));
            } catch (Exception e) {
                AppUtils.showAlert(this, "오류발생", "파일초기화에 실패했습니다.");
            }
        }

        // doc_save 안에 있는 ept파일명 목록
        for(File ept : new File(docSaveDir).listFiles()){
            sb.append(ept.getName().replace(".ept", "")+",");
        }

        // Retrofit delivers these callbacks on the main thread, which applyInitSet needs because
        // it touches views.
        Call<InitSet> call = apiService.getInitSetById(loginUser.getIdnumber(), sb.toString());
        call.enqueue(new Callback<InitSet>() {
            @Override
            public void onResponse(Call<InitSet> call, Response<InitSet> response) {
                // Only a 200 status with a body counts as success. The new set is kept on the
                // activity for later use by buildFormData.
                if(response.code() == 200 && response.body() != null) {
                    InitSet initSet = response.body();
                    MainActivity.this.initSet = initSet;
                    prepareInitSet(initSet);
                } else {
                    // Every other status takes the failure path. onFailure ignores the throwable,
                    // so passing null is harmless.
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<InitSet> call, Throwable t) {
                // applyInitSet(null) only stops the refresh spinner, so the lists keep their
                // previous contents.
                applyInitSet(null);
                hideProgress();
            }
        });
    }

    // 작성완료된 문서의 이미지/녹음파일을 처리하고 저장한다.
    public void completeDocument(String docName, ArrayList<String> imagePaths, ArrayList<ResultRecordFile> recordFiles, String returnString, String epstFilePath) {
        // In demo mode, if the last result message already reports success or completion, the
        // document is not processed again and only the progress bar is hidden.
        if (loginUser.getIdnumber().equals("demo") && (resultMessage.equals("성공") || resultMessage.contains("작성완료"))) {
            hideProgress();
            return;
        }
        // The worker asks the server for its Date header to get the save time. The UI-thread part
        // copies the images and recordings, then either saves locally (demo) or uploads JSON to
        // the server.
        BackgroundTask<String, String> task = new BackgroundTask<String, String>() {
            @Override
            public String doInBackground(String data) {
                String serverDate = "";
                try {
                    // The demo account gets 2-second timeouts, so a missing server fails fast.
                    // Everyone else waits up to 15 seconds per phase.
                    OkHttpClient client;
                    if (loginUser.getIdnumber().equals("demo")) {
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.connectTimeout(2L, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(2L, TimeUnit.SECONDS);
                        clientBuilder.writeTimeout(2L, TimeUnit.SECONDS);
                        client = clientBuilder.build();
                    } else {
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
                        clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
                        client = clientBuilder.build();
                    }
                    // A plain GET to the jaitsign path on the login IP. Only the response's
                    // headers are used.
                    Request request = new Request.Builder()
                            .url("http://" + loginUser.getIp() + "/jaitsign/")
                            .build();
                    // 서버 응답의 date 헤더로 저장시각을 정한다.
                    try (okhttp3.Response response = client.newCall(request).execute()) {
                        serverDate = response.headers().get("date");
                    }
                    // The Date header is parsed in Locale.US so the English weekday and month
                    // names are read. Any failure, such as a timeout, a missing header or a bad
                    // format, is swallowed and leaves "" as the result.
                    Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(serverDate);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
                    // save_date is written in Seoul time as "yyyy-MM-dd HH:mm:ss". The returned
                    // string uses "yyyy-MM-dd_HH-mm-ss", which suits file names and matches the
                    // pattern writeDocument and finalizeSave parse.
                    formData.put("save_date", format.format(date));
                    SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.KOREA);
                    fileFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
                    serverDate = fileFormat.format(date);
                } catch (Exception e) {
                }
                return serverDate;
            }

            @Override
            public void onPostExecute(String dateStr) {
                if (loginUser.getIdnumber().equals("demo")) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.KOREA);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
                    dateStr = format.format(new Date());
                } else if (dateStr.equals("")) {
                    // Without a server time, a non-demo document is not saved. The user is offered
                    // a temp save with the reason "server unreachable".
                    showTempSaveDialog(docName, returnString, epstFilePath, "(서버확인불가)");
                    return;
                }
                File recordFolder = new File(recordDir);
                if (!recordFolder.exists()) {
                    recordFolder.mkdirs();
                }
                File imageFolder = new File(imageDir);
                if (!imageFolder.exists()) {
                    imageFolder.mkdirs();
                }
                // Three JSON objects are sent as nested strings: formInfo, imgstr (Base64 PNG
                // pages keyed "0", "1", ...) and record_json (Base64 audio keyed by file name).
                JsonObject imageJson = new JsonObject();
                JsonObject contents = new JsonObject();
                JsonObject requestJson = new JsonObject();
                JsonObject recordJson = new JsonObject();
                if (imagePaths.size() > 0) {
                    int index = 0;
                    for (String imagePath : imagePaths) {
                        // Image names are date_ptno_ptname_form_tail. Runs of | \ ? * < " : > / in
                        // the form name become "_", so "A/B:C" becomes "A_B_C". The tail is the
                        // two characters before ".jpg" with underscores removed: ".../p_01.jpg"
                        // gives "01.jpg", and ".../p_1.jpg" gives "1.jpg".
                        String imageName = dateStr + "_" + formData.get("ptno") + "_" + formData.get("ptname") + "_"
                                + docName.replaceAll("[|\\\\?*<\":>/]+", "_") + "_"
                                + imagePath.substring(imagePath.indexOf(".jpg") - 2).replace("_", "");
                        File source = new File(imagePath);
                        File target = new File(imageDir + imageName);
                        try {
                            // Files.copy without REPLACE_EXISTING throws if the target already
                            // exists. That is treated like any copy failure and aborts the whole
                            // completion.
                            Files.copy(source.toPath(), target.toPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (!loginUser.getIdnumber().equals("demo")) {
                                AppUtils.showAlert(MainActivity.this, "동의서작성 실패", "이미지파일처리에 실패하였습니다.");
                            }
                            hideProgress();
                            return;
                        }
                        // imagePaths.get(index) is the same path as imagePath, because index
                        // advances once per loop pass. The PNG quality argument is ignored, since
                        // PNG is lossless.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(index));
                        String key = "" + index;
                        Base64.Encoder encoder = Base64.getEncoder();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                        imageJson.addProperty(key, encoder.encodeToString(stream.toByteArray()));
                        bitmap.recycle();
                        index++;
                    }
                }
                if (recordFiles.size() > 0) {
                    for (ResultRecordFile recordFile : recordFiles) {
                        // Recording names follow the image rule, with the tail taken from the two
                        // characters before ".mp4".
                        String recordName = dateStr + "_" + formData.get("ptno") + "_" + formData.get("ptname") + "_"
                                + docName.replaceAll("[|\\\\?*<\":>/]+", "_") + "_"
                                + recordFile.getPath().substring(recordFile.getPath().indexOf(".mp4") - 2).replace("_", "");
                        File source = new File(recordFile.getPath());
                        File target = new File(recordDir + recordName);
                        try {
                            Files.copy(source.toPath(), target.toPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showAlert(MainActivity.this, "동의서작성 실패", "녹음파일처리에 실패하였습니다.");
                            hideProgress();
                            return;
                        }
                        // If the recording cannot be read, the entry is still added with an empty
                        // string.
                        String encoded = new String();
                        try {
                            FileInputStream input = new FileInputStream(source);
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = input.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }
                            input.close();
                            encoded = new String(Base64.getEncoder().encode(output.toByteArray()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        recordJson.addProperty(recordName, encoded);
                    }
                }
                // The demo account keeps only the latest document: demo is emptied and this
                // document's pages are copied in under a descriptive name ending in _1_index.jpg.
                if (loginUser.getIdnumber().equals("demo")) {
                    try {
                        for (File file : new File(demoDir).listFiles()) {
                            file.delete();
                        }
                        int index = 0;
                        for (String imagePath : imagePaths) {
                            try {
                                String fileName = formData.get("ptno") + "_" + formData.get("ptname") + "_"
                                        + (formData.get("tab") == "tp_out" ? "외래" : formData.get("tab") == "tp_in" ? "입원" : "수술")
                                        + "_" + formData.get("today") + "_" + formData.get("DEPT") + "_"
                                        + formData.get("병동") + "_" + docName + "_"
                                        + formData.get("writer") + "_" + dateStr + "_1";
                                Files.copy(Paths.get(imagePath),
                                        Paths.get(demoDir + File.separator + fileName + "_" + index + ".jpg"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            index++;
                        }
                        // The viewer's working files are cleared by suffix. Images and recordings
                        // older than the limit of 30 passed to deleteExpiredFiles are removed from
                        // the archive folders. Any exception here is ignored.
                        AppUtils.clearFilesWithSuffix(MainActivity.this, eFormDir, "jpg");
                        AppUtils.clearFilesWithSuffix(MainActivity.this, audioDir, "mp4");
                        AppUtils.clearFilesWithSuffix(MainActivity.this, tempFormDir, "ept");
                        AppUtils.deleteExpiredFiles(MainActivity.this, new File(imageDir), "jpg", 30);
                        AppUtils.deleteExpiredFiles(MainActivity.this, new File(recordDir), "mp4", 30);
                    } catch (Exception e) {
                    }
                    eFormController.saving = 1;
                    hideProgress();
                    AppUtils.showResultDialog(MainActivity.this, "    ",
                            "작성완료\r\n\r\n데모버전 - 이전의 서식은 삭제됩니다.\r\n(하나의 서식만 저장)",
                            resultMessage, alertDialog);
                    // A demo completion from the temp list also marks the temp document as
                    // complete.
                    if (currentTab == 3) {
                        finalizeSave(null);
                    }
                } else {
                    // put and replace have the same effect here. Either way doc_name ends up
                    // holding this form's name.
                    if (formData.get("doc_name") == null) {
                        formData.put("doc_name", docName);
                    } else {
                        formData.replace("doc_name", docName);
                    }
                    // serializeNulls keeps keys whose value is null in the formInfo JSON, so every
                    // formData key is sent.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    contents.addProperty("formInfo", String.valueOf(gsonBuilder.create().toJson(formData)));
                    contents.addProperty("imgstr", String.valueOf(imageJson));
                    contents.addProperty("record_json", String.valueOf(recordJson));
                    // contents is itself a JSON string inside requestJson, so the server receives
                    // two levels of string-encoded JSON.
                    requestJson.addProperty("contents", String.valueOf(contents));
                    RetrofitService service = apiService;
                    if (service != null) {
                        Call<Object> call;
                        Callback<Object> callback;
                        // Tab 4, the completed-record tab, goes to saveimg. All other tabs go to
                        // saveData. Both callbacks get the UploadState they need for a temp-save
                        // fallback.
                        if (currentTab == 4) {
                            call = service.saveimg(requestJson);
                            callback = new UploadCallback(new UploadState(docName, returnString, epstFilePath));
                        } else {
                            call = service.saveData(requestJson);
                            callback = new RetryUploadCallback(new UploadState(docName, returnString, epstFilePath));
                        }
                        call.enqueue(callback);
                    }
                }
            }
        };
        // Progress is shown before the worker starts, and each ending path in onPostExecute or the
        // upload callbacks is left to hide it.
        task.input = "";
        showProgress();
        new Thread(task).start();
    }

    // 선택한 서식을 연다.
    public final void openForm(final Data data, final String selectedCode, final String selectedName, final String docCode) {
        // A non-demo user with no network gets no feedback, because the method returns before the
        // progress bar is shown.
        if(!loginUser.getIdnumber().equals("demo") && !MainApplication.isNetworkConnected())
            return;

        showProgress();

        // code에 ","가 포함된 경우 분리된 데이터 입력
        String[] doccodes = null;
        String[] docnames = null;
        String[] savedir = null;

        // 다중서식인 경우
        if (selectedCode.contains(",")) {
            // A multi-form code such as "A,B" becomes ["A","B"]. split has already removed the
            // commas, so the replace on the next line changes nothing. Names come from codeNames,
            // which exists only in demo and full modes.
            doccodes = selectedCode.split(",");
            docnames = new String[doccodes.length];
            int n = 0;
            for(int i=0;i < doccodes.length; i++) {
                String doccode = doccodes[i].replace(",", "");
                docnames[n] = bottomAdapter.codeNames.get(doccode);
                n++;
            }
            // The demo account finds each form file in eptDir whose name contains the form name,
            // and the last match in listing order wins. Any unknown name aborts with an alert.
            if(loginUser.getIdnumber().equals("demo")){
                savedir = new String[doccodes.length];
                int d = 0;
                for(String loc : docnames){
                    if(loc == null){
                        AppUtils.showAlert(this, "오류발생", "서식열기실패");
                        hideProgress();
                        return;
                    }
                    if(!Files.exists(Paths.get(eptDir))){
                        try {
                            Files.createDirectory(Paths.get(eptDir));
                        } catch (Exception e) {
                            AppUtils.showAlert(this, "오류발생", "파일초기화에 실패했습니다.");
                        }
                    }
                    File fDir = new File(eptDir);
                    File[] files = fDir.listFiles();
                    for (File file : files) {
                        // If no file matches, that slot of savedir stays null.
                        if(file.getName().contains(loc)){
                            savedir[d] =  eptDir+File.separator+file.getName();
                        }
                    }
                    d++;
                }
            }
        } else {
            // A single form uses the code and name as given.
            doccodes = new String[]{selectedCode};
            docnames = new String[]{selectedName};
            if(loginUser.getIdnumber().equals("demo")){
                if(!Files.exists(Paths.get(eptDir))){
                    try {
                        Files.createDirectory(Paths.get(eptDir));
                    } catch (Exception e) {
                        AppUtils.showAlert(this, "오류발생", "파일초기화에 실패했습니다.");
                    }
                }

                File fDir = new File(eptDir);
                File[] files = fDir.listFiles();
                for (File file : files) {
                    if(file.getName().contains(selectedName)){
                        savedir = new String[]{eptDir+File.separator+file.getName()};
                    }
                }
            }else{
                // Other accounts find the cached form whose name contains code_docCode, such as
                // "A01_3" in A01_3.ept, as prepareInitSet named it. The last match in listing
                // order wins, and with no match savedir stays null.
                File files = new File(docSaveDir);
                if(!files.exists()){
                    files.mkdirs();
                }
                File[] file2 = files.listFiles();
                for (File file : file2) {
                    if(file.getName().contains(selectedCode+"_"+docCode)){
                        savedir = new String[]{files.getPath()+File.separator+file.getName()};
                    }
                }
            }
        }

        // 서식 데이터를 만들지 못한 경우 (buildFormData가 안내를 띄움) 여기서 멈춘다.
        Map userParams = buildFormData(data);
        // buildFormData has already shown an alert when it returns null, so only the progress bar
        // needs hiding here.
        if (userParams == null) {
            hideProgress();
            return;
        }

        // 사용자가 선택한 서식의 configXml을 만들어 viewer를 실행시킨다.
        if(currentTab == 3) {
            // The temp tab reopens the decrypted copy that buildFormData wrote to 임시파일위치 (temp
            // file location) instead of a cached form file.
            openEForm(requestBuilder.buildFosXml("temp", userParams, doccodes, docnames, new String[]{(String) userParams.get("임시파일위치")}));
        }else{
            // New forms use mode "demo" or "new". ServerCheckTask receives the built XML and runs
            // on its own worker thread.
            String message = requestBuilder.buildFosXml(loginUser.getIdnumber().equals("demo")?"demo":"new", userParams, doccodes, docnames, savedir);

            BackgroundTask task = new ServerCheckTask(MainActivity.this, message);
            task.input = "";
            new Thread(task).start();
        }
    }

    /**
     * doInBackground does nothing, so the worker thread only delays the viewer launch to a later
     * main-thread message. startEFormViewer then runs on the UI thread.
     */
    public final void openEForm(String message) {
        BackgroundTask<String, String> task = new BackgroundTask<String, String>() {
            @Override
            public String doInBackground(String data) {
                return "";
            }
            @Override
            public void onPostExecute(String result2) {
                String result = eFormToolkit.startEFormViewer(message);

                // Progress is hidden only on failure. On success the viewer is up, and the later
                // save callbacks end the session.
                if(!result.equals("SUCCESS")) {
                    String msg = "동의서를 읽지못하였습니다.";
                    // ERROR_004 is the toolkit's duplicate-call result, under the 2000 ms window
                    // set in onCreate, so the user is asked to open forms more slowly.
                    if(result.equals("ERROR_004"))
                        msg = "천천히 동의서를 열어주십시오.(2초이내 중복오류)";

                    AppUtils.showAlert(MainActivity.this, "오류발생", msg + " - " + result);
                    hideProgress();
                }
            }
        };
        task.input = "";
        new Thread(task).start();
    }

    // 저장에 실패한 경우 작성중인 문서를 임시저장하도록 안내한다.
    public void showTempSaveDialog(String docName, String returnString, String epstFilePath, String reason) {
        // If an alert is already up and the last result was the failure text, that alert is left
        // alone and no second dialog is shown.
        if (alertDialog.isShowing()) {
            if (resultMessage.equals("실패")) {
                return;
            }
            alertDialog.dismiss();
        }
        // The shared static builder is changed for good. Any later create() from it keeps this
        // title, message, non-cancelable state and temp-save button.
        alertBuilder
                .setCancelable(false)
                .setTitle("오류발생 - 임시저장처리")
                .setMessage("보험구분/과가 바뀌었거나 네트워크연결이 불안정 합니다, \n작성중인 동의서를 임시저장하였습니다. \n" + reason)
                .setPositiveButton("임시저장 확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        tempSave(docName, returnString, epstFilePath);
                        hideProgress();
                        dialog.dismiss();
                    }
                });
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the static formData for the form being opened. Tabs 3 and 4 reload a saved document's
     * fields and write its form data to a temp ept. The other tabs build a new form's fields from
     * the patient row and the setup lists. It returns null after an alert when the data cannot be
     * prepared.
     */
    public final Map buildFormData(Data data) {
        // A fresh map every call, so nothing from the last opened form carries over.
        formData = new HashMap<>();
        switch (currentTab) {
            case 3:
            case 4: {
                Map<String, String> map = data.getMap();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // "today" is always replaced by the current date, so a reopened document does
                    // not keep the date it was first written.
                    if (entry.getKey().equals("today"))
                        formData.put(entry.getKey(), LocalDate.now().toString());
                    else
                        formData.put(entry.getKey(), entry.getValue());
                }

                File file = new File(tempDir);
                if(!file.exists()){
                    file.mkdirs();
                }

                if(currentTab == 4) {
                    // A time of "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd-HH-mm-ss", followed by
                    // _patientNo_patientName. That is the prefix finalizeSave uses when naming
                    // files in doc_complete_save. The last file containing it wins.
                    String imgcode = formData.get("작성일시").trim().replace(" ", "-").replace(":", "-") + "_" + formData.get("환자번호") + "_" + formData.get("환자명");
                    String completePath = docCompleteDir + File.separator;
                    if(!Files.exists(Paths.get(completePath))) {
                        AppUtils.showAlert(this, "오류발생", "해당 기록의 대한 정보는 이 디바이스에 없습니다.");
                        return null;
                    }

                    File[] files = new File(completePath).listFiles();
                    String filename = null;
                    for (File file2 : files) {
                        if (file2.getName().contains(imgcode)) {
                            filename = file2.getName();
                        }
                    }
                    if(filename != null)
                        formData.put("파일위치", completePath + filename);
                    else{
                        AppUtils.showAlert(this, "오류발생", "해당 기록의 대한 정보는 이 디바이스에 없습니다.");
                        return null;
                    }
                    // The completed-record tab copies the patient name and number into 성명 and
                    // sign_code, the keys the temp file name below is built from.
                    formData.put("성명", formData.get("환자명"));
                    formData.put("sign_code", formData.get("환자번호"));
                }
                try {
                    CryptoHelper cryptoHelper = new CryptoHelper(3);
                    // The saved file is header + "/rowdata" + form data. content[1] is the form
                    // data the viewer reopens, and content[0] is the header.
                    String[] content = cryptoHelper.decrypt(new String(Files.readAllBytes(Paths.get(formData.get("파일위치"))))).split("\"/rowdata");

                    // The temp copy is named temp + today's date + name + sign_code + .ept, so
                    // reopening the same document on the same day overwrites it.
                    File tempFile = new File(tempDir+File.separator + "temp" + LocalDate.now().toString() +formData.get("성명") + formData.get("sign_code") +".ept");
                    FileWriter writer2 = new FileWriter(tempFile, false);
                    writer2.write(content[1]);
                    writer2.flush();
                    writer2.close();
                    formData.put("임시파일위치", tempFile.getPath());

                    // The completed-record tab also takes header fields it does not yet have,
                    // parsed as in loadTempList. The stored temp path is excluded so it cannot
                    // replace the new one.
                    if(currentTab == 4){
                        String[] rows = content[0].split("\",",-1);
                        for(String row: rows){
                            String[] cols = row.split(":\"",-1);
                            if(!cols[0].equals("임시파일위치")){
                                if(formData.containsKey(cols[0]) != true){
                                    formData.put(cols[0], cols[1]);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    hideProgress();
                    AppUtils.showAlert(this, "오류발생", "파일초기화 실패 - 임시저장데이터 열기가 실패했습니다.");
                    return null;
                }
                break;
            }
            default: {
                // Tab 0 is outpatient (tp_out) and tab 1 inpatient (tp_in). Every other tab that
                // reaches this branch is treated as tp_emergency.
                String sel = "";
                if (currentTab == 0)
                    sel = "tp_out";
                else if (currentTab == 1)
                    sel = "tp_in";
                else
                    sel = "tp_emergency";

                formData.put("tab", sel);

                // serverAddress, formVersion and hospitalLogo come from prepareInitSet and
                // onCreate. They may still be null if no setup has been applied yet.
                formData.put("serverInfo",serverAddress);
                formData.put("formVersion",formVersion);
                formData.put("hos_logo",hospitalLogo);
                formData.put("hos_sign_1", "");
                formData.put("hos_sign_2", "");
                formData.put("hos_txt_1", "");
                // Hospital signs and text are chosen by the row's 의사 (doctor) value. For doctor
                // "D1" the matching codes are HOS_SIGN_D1, HOS_SIGN_2_D1 and HOS_TXT_1_D1. With no
                // match they stay "".
                if(initSet.getinitdata() != null){
                    for(CodeName codeName: initSet.getinitdata()){
                        if(codeName.getCode().equals("HOS_SIGN_"+data.getMap().get("의사")))
                            formData.replace("hos_sign_1",codeName.getName());
                        if(codeName.getCode().equals("HOS_SIGN_2_"+data.getMap().get("의사")))
                            formData.replace("hos_sign_2",codeName.getName());
                        if(codeName.getCode().equals("HOS_TXT_1_"+data.getMap().get("의사")))
                            formData.replace("hos_txt_1",codeName.getName());
                    }
                }else{
                    // With no initdata, both sign slots get the built-in PNG images below and the
                    // text stays empty.
                    String imgsign1_png = "iVBORw0KGgoAAAANSUhEUgAAAGgAAAAeCAIAAABPBcwqAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJMSURBVGhD7ZjbgawgDECti4Kox2pohmJmCUQIkGBwnIeznq/rEJJwRHHv8rg5xA+J86tZlsWsHq+fx1k54f8Rl4aHtHOvL061mW5xPeeJk4ZZR7c4QCGORS3Ou9WaxTq8fB0Tha4gLuV/g7iZQm8S1w5OPapfLG4n9hbXgw+SKCXyKXG4kI5movfOmhxpjF0dmzi+wdg4ZSECeqtD8o81YhaFOBZhxpw4IabNLYTh5poWRxZFYr5GHILL4p4gTE43j0MJNDtmMJZsxbhP1yrnoFBNKmtw+8rxYzNbvRHt3Fj5aXGorRtoJ2iFKONKGP5rx8zXiUve2GXWQ1KCFlUcBmHzeO+EpaRYUdwBzhA38NZ2jBnoI80hFKJsmUpM+aXP3LRxAieI2xoeQAvQ8HCgOs/U5gsRcH81ETl15y6NTIgLb2g4+cvZHwnXFm75TprXiAPSX1SZ6qwAhuLCWRJnseO5mXDckJwz4nzVm0DXMuWMR3VMEVivSRQHB3CMH1gg7nKEWly+KeFlAlurnhCuySeomE4rTt0VD5NVKFTWtVMM/FaTlS1i3f047KNvMKIVp67Hw2SVCgXCg2Tn66SEew3qohKjx6wTt93wPnXeCdXLHnd2yQ6vj/rl6sNPcWbdgljoIJ8WlwUhpAZuEg4qjg+qnytALnQIpRLsbz8O2+O9ceLinLL4pgKMUTNwejffa/TlCoz+J0AuNI16L+UbBn2ddjhcF7W4wAs+R67LjLhI2FmwtU76AL4u0+Ke4ofEvZdb3EFucYd4PP4ACLjyA+SQXkMAAAAASUVORK5CYII=";
                    formData.replace("hos_sign_1", imgsign1_png);
                    String imgsign2_png = "iVBORw0KGgoAAAANSUhEUgAAAGgAAAAeCAIAAABPBcwqAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJMSURBVGhD7ZjbgawgDECti4Kox2pohmJmCUQIkGBwnIeznq/rEJJwRHHv8rg5xA+J86tZlsWsHq+fx1k54f8Rl4aHtHOvL061mW5xPeeJk4ZZR7c4QCGORS3Ou9WaxTq8fB0Tha4gLuV/g7iZQm8S1w5OPapfLG4n9hbXgw+SKCXyKXG4kI5movfOmhxpjF0dmzi+wdg4ZSECeqtD8o81YhaFOBZhxpw4IabNLYTh5poWRxZFYr5GHILL4p4gTE43j0MJNDtmMJZsxbhP1yrnoFBNKmtw+8rxYzNbvRHt3Fj5aXGorRtoJ2iFKONKGP5rx8zXiUve2GXWQ1KCFlUcBmHzeO+EpaRYUdwBzhA38NZ2jBnoI80hFKJsmUpM+aXP3LRxAieI2xoeQAvQ8HCgOs/U5gsRcH81ETl15y6NTIgLb2g4+cvZHwnXFm75TprXiAPSX1SZ6qwAhuLCWRJnseO5mXDckJwz4nzVm0DXMuWMR3VMEVivSRQHB3CMH1gg7nKEWly+KeFlAlurnhCuySeomE4rTt0VD5NVKFTWtVMM/FaTlS1i3f047KNvMKIVp67Hw2SVCgXCg2Tn66SEew3qohKjx6wTt93wPnXeCdXLHnd2yQ6vj/rl6sNPcWbdgljoIJ8WlwUhpAZuEg4qjg+qnytALnQIpRLsbz8O2+O9ceLinLL4pgKMUTNwejffa/TlCoz+J0AuNI16L+UbBn2ddjhcF7W4wAs+R67LjLhI2FmwtU76AL4u0+Ke4ofEvZdb3EFucYd4PP4ACLjyA+SQXkMAAAAASUVORK5CYII=";
                    formData.replace("hos_sign_2", imgsign2_png);

                    formData.replace("hos_txt_1", "");
                }

                // Defaults that the patient row may override follow. The date fields start empty
                // and are filled only if the row has the matching column.
                formData.put("today", LocalDate.now().toString());
                formData.put("hos_name", loginUser.gethospital());
                formData.put("blood_1", "");
                formData.put("blood_2", "");
                formData.put("writer", loginUser.getName());

                formData.put("surgery_date", "");
                formData.put("admission_date", "");
                formData.put("oder_date", "");
                formData.put("writer_id", loginUser.getIdnumber());
                if(currentTab == 1) {
                    formData.put("입원정보ID", "");
                }

                Map<String, String> map = data.getMap();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey(), value = entry.getValue();
                    // An age stored as a decimal keeps its whole part, so "34.0" becomes "34".
                    if("나이".equals(key) && value.contains(".")) {
                        value = value.substring(0, value.indexOf("."));
                    }
                    if(key == "성명" || key.equals("성명"))
                        key = "ptname";
                    else if(key == "나이" || key.equals("나이"))
                        key = "age";
                    else if(key == "성별" || key.equals("성별")) {
                        // Sex "M" becomes "남 " (male) and anything else "여 " (female), both with a
                        // trailing space.
                        if(value.equals("M"))
                            value = "남 ";
                        else
                            value = "여 ";
                        key = "sex";
                    }
                    else if(key == "환자번호" || key.equals("환자번호"))
                        key = "ptno";

                    // The original keys are checked after renaming, so the surgery, admission and
                    // visit dates are copied into the English keys and also kept under their own
                    // names.
                    if(key == "수술일자" || key.equals("수술일자"))
                        formData.replace("surgery_date", value);
                    if(key == "입원일" || key.equals("입원일"))
                        formData.replace("admission_date", value);
                    if(key == "진료일" || key.equals("진료일"))
                        formData.replace("oder_date", value);
                    // Null values are stored as "", so later string building writes "" rather than
                    // "null" for them.
                    if(value == null)
                        value = "";
                    if(key == "입원정보ID" || key.equals("입원정보ID"))
                        formData.replace("입원정보ID", value);

                    formData.put(key, value);
                }
            }
        }

        return formData;
    }

    /**
     * The account ID doubles as the mode. "demo" switches on all the offline demo paths.
     */
    public String getMode() {
        return this.loginUser.getIdnumber();
    }

    // 서식 작성 세션 종료 : 저장 플래그 초기화, ProgressBar 해제
    public void resetForm() {
        // Resetting the saving flag and hiding the progress bar ends the current form session.
        eFormController.saving = 1;
        hideProgress();
    }

    /**
     * Hiding the progress bar also lets touches through again. show and hide are not counted, so
     * one hide undoes any number of shows.
     */
    public void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE blocks touch input to the whole window while work is running, so no
        // second action can start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapters and clearing these references lets the views and the API client
        // be released. Callbacks that run later find null values.
        binding.recyclerViewBl.setAdapter(null);
        binding.recyclerViewBr.setAdapter(null);
        bottomAdapter = null;
        binding = null;
        apiService = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 임시저장 및 로컬 저장 공통 함수
    // 파일을 쓰지 못하면 안내를 띄우고 false를 돌려준다.
    public boolean writeDocument(String type, String savePath, String docname, String epstFilePath, String returnString, String dateStr) {
        // Writes one encrypted document: a header from formData, then "/rowdata", then the
        // viewer's form data. Tabs 3 and 4 overwrite the reopened file in place. Other tabs create
        // a new file in savePath. On failure it resets the flag, shows an alert and returns false.
        File file = new File(savePath);
        if(!file.exists()){
            file.mkdir();
        }

        String epstData;
        try {
            // The viewer's data file is read into memory first, so its working folder can be
            // cleared right away.
            epstData = new String(Files.readAllBytes(Paths.get(epstFilePath)));
            AppUtils.clearFilesWithSuffix(this, tempFormDir, "ept");
        } catch (IOException e) {
            eFormController.saving = 1;
            hideProgress();
            AppUtils.showAlert(this, "오류발생", "파일초기화 실패 - 저장이 실패하였습니다.");
            return false;
        }
        // The form id and version come from the viewer's returned XML. For `<form-info id="F01"
        // version="2">` sign_code is "F01" and the version "2". The id must be followed by a quote
        // and a space, and the version by quote-greater-than, or the splits and substrings throw.
        String formInfo = returnString.split("<form-info ")[1];
        String formInfo1 = formInfo.substring(0, formInfo.indexOf("</form-info>"));
        String formInfo2 = formInfo1.split("id=\"")[1];
        String formInfo3 = formInfo2.split("version=\"")[1];
        String sign_code = formInfo2.substring(0, formInfo2.indexOf("\" "));
        String formVersion = formInfo3.substring(0, formInfo3.indexOf("\">"));

        StringBuilder dataMap = new StringBuilder();

        Date date;
        // The incoming time has the "yyyy-MM-dd_HH-mm-ss" form that completeDocument returns. A
        // null or unparsable value falls back to the device time.
        if (dateStr != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                date = new Date();
            }
        } else {
            date = new Date();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.KOREA);

        switch (currentTab) {
            case 3 :
            case 4 : {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                int i = 0;
                // A reopened document keeps its header keys, except the temp path, and its
                // save-time fields are restamped with the new time.
                for (Map.Entry<String, String> item : formData.entrySet()) {
                    if (!item.getKey().equals("임시파일위치")) {
                        if (i != 0)
                            dataMap.append(",");

                        if (item.getKey().equals("임시저장일시") || item.getKey().equals("최종저장일시"))
                            dataMap.append(item.getKey() + ":\"" + format.format(date) + "\"");
                        else
                            dataMap.append(item.getKey() + ":\"" + item.getValue() + "\"");
                        i++;
                    }
                }
                dataMap.append("/rowdata");
                // The save target becomes the reopened file's own path, so the savePath argument
                // only affects the folder check above.
                savePath = formData.get("파일위치");
                break;
            }
            default: {
                // New files are named time_ptno_ptname_formId_version, for example
                // "...-12-30-05_123_Kim_F01_2" with no extension. finalizeSave builds names for
                // doc_complete_save the same way.
                String filename = sdf2.format(date) + "_" + formData.get("ptno") + "_" + formData.get("ptname") + "_" + sign_code + "_" + formVersion;
                savePath += File.separator + filename;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);

                // "작성저장" (complete save) marks the document complete with a save time and a final
                // save time. "임시저장" (temp save) marks it incomplete with an empty save time and a
                // temp save time.
                if (type.equals("작성저장")) { // 완료
                    dataMap.append("저장여부:\"" + "완료\"");
                    dataMap.append(",저장일시:\"" + format.format(date) + "\"");
                    dataMap.append(",최종저장일시:\"" + format.format(date) + "\"");
                }
                if (type.equals("임시저장")) { // 미완료
                    dataMap.append("저장여부:\"" + "미완료\"");
                    dataMap.append(",저장일시:\"\"");
                    dataMap.append(",임시저장일시:\"" + format.format(date) + "\"");
                }

                dataMap.append(",환자번호:\"" + formData.get("ptno") + "\"");
                dataMap.append(",서식명:\"" + docname + "\"");
                dataMap.append(",작성타입:\"" + (formData.get("tab") == "tp_out" ? "외래" : (formData.get("tab") == "tp_in" ? "입원" : "수술")) + "\"");
                dataMap.append("," + "sign_code:\"" + sign_code + "\"");
                dataMap.append("," + "서식버전:\"" + formVersion + "\"");
                dataMap.append("," + "patid:\"" + formData.get("ptno") + "\"");
                dataMap.append("," + "성명:\"" + formData.get("ptname") + "\"");
                dataMap.append("," + "성별:\"" + formData.get("sex") + "\"");
                dataMap.append("," + "나이:\"" + formData.get("age") + "\"");
                // After the fixed fields, every formData entry except sel and hos_logo is
                // appended. Visit, admission and reservation dates are also written a second time
                // under the key "date".
                for (Map.Entry<String, String> entry : formData.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.toLowerCase().equals("sel") || key.toLowerCase().equals("hos_logo")) {
                        continue;
                    }
                    if (key.toLowerCase().equals("dept")) {
                        key = "dept";
                    }
                    if (key.toLowerCase().equals("예약일자") || key.toLowerCase().equals("진료일") || key.toLowerCase().equals("입원일")) {
                        dataMap.append(",");
                        dataMap.append("date:\"" + entry.getValue() + "\"");
                    }

                    dataMap.append(",");
                    dataMap.append(entry.getKey() + ":\"" + entry.getValue() + "\"");
                }
                dataMap.append("/rowdata");
                break;
            }
        }

        CryptoHelper cryupto;
        try {
            cryupto = new CryptoHelper(3);
        } catch (NoSuchPaddingException e) {
            eFormController.saving = 1;
            hideProgress();
            AppUtils.showAlert(this, "오류발생", " NoSuchPaddingException - 저장이 실패하였습니다.");
            return false;
        } catch (NoSuchAlgorithmException e) {
            eFormController.saving = 1;
            hideProgress();
            AppUtils.showAlert(this, "오류발생", " NoSuchAlgorithmException - 저장이 실패하였습니다.");
            return false;
        }
        try {
            File saveFile = new File(savePath);
            // The header and the form data are encrypted together as one string and written over
            // any existing file.
            String encrypted = cryupto.encrypt(dataMap.toString() + epstData);
            FileWriter writer = new FileWriter(saveFile, false);
            writer.write(encrypted);
            writer.flush();
            writer.close();
        } catch (Exception e){
            eFormController.saving = 1;
            hideProgress();
            AppUtils.showAlert(this, "오류발생", "파일초기화 실패 - 저장이 실패하였습니다.");
            return false;
        }
        return true;
    }

    /**
     * Marks the reopened temp document as complete: its header is rebuilt with the completion time
     * and state, and the file is rewritten in place and copied to doc_complete_save. The temp list
     * is then reloaded.
     */
    public void finalizeSave(String dateStr) {
        String epstFilePath;
        String epstData;
        StringBuilder dataMap = new StringBuilder();
        Date date;
        // The same time handling as writeDocument: a "yyyy-MM-dd_HH-mm-ss" string, or the device
        // time when it is null or unparsable.
        if (dateStr != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                date = new Date();
            }
        } else {
            date = new Date();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        int i = 0;
        for (Map.Entry<String, String> item : formData.entrySet()) {
            if (!item.getKey().equals("임시파일위치")) {
                if (i != 0)
                    dataMap.append(",");

                // Only the 저장일시 (save time) and 저장여부 (save state) keys already in formData are
                // restamped. The state becomes 완료 (complete), and all other fields keep their
                // values.
                if (item.getKey().equals("저장일시"))
                    dataMap.append(item.getKey() + ":\"" + format.format(date) + "\"");
                else if (item.getKey().equals("저장여부"))
                    dataMap.append(item.getKey() + ":\"완료\"");
                else
                    dataMap.append(item.getKey() + ":\"" + item.getValue() + "\"");
                i++;
            }
        }
        // Documents first saved as temp have no final-save time, so one is added with the
        // completion time.
        if(formData.containsKey("최종저장일시") != true)
            dataMap.append(",최종저장일시:\""+format.format(date)+"\"");
        dataMap.append("/rowdata");
        // The form data part is kept from the file on disk, not from the viewer, so only the
        // header changes.
        epstFilePath = formData.get("파일위치");
        try {
            CryptoHelper cryupto = new CryptoHelper(3);
            epstData = cryupto.decrypt(new String(Files.readAllBytes(Paths.get(epstFilePath)))).split("\"/rowdata")[1];
            File writer = new File(epstFilePath);
            String str = dataMap.toString()+epstData;
            String str2 = cryupto.encrypt(str);
            FileWriter writer2 = new FileWriter(writer, false);
            writer2.write(str2);
            writer2.flush();
            writer2.close();

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.KOREA);

            // This name uses the header keys of a reopened document (환자번호, 성명, sign_code, 서식버전).
            // Its time prefix is what buildFormData searches for when tab 4 opens a completed
            // record.
            String filename = sdf2.format(date) + "_" + formData.get("환자번호") + "_" + formData.get("성명") + "_" + formData.get("sign_code") + "_" + formData.get("서식버전");

            File completeWriter = new File(docCompleteDir+File.separator+filename);
            FileWriter completeWriter2 = new FileWriter(completeWriter, false);
            completeWriter2.write(str2);
            completeWriter2.flush();
            completeWriter2.close();
        } catch (Exception e) {
            AppUtils.showAlert(this, "오류발생", " NoSuchAlgorithmException - 임시저장/저장파일초기화 실패하였습니다.\r\ncomplete");
            return;
        }
        // The list is reloaded so the row shows its new state. A failure returns before this,
        // leaving the list unchanged.
        loadTempList();
    }

    // 임시저장 처리 함수
    public void tempSave(final String docname, final String returnString, final String epstFilePath){
        // Records opened from the completed tab cannot be saved as temp, so only the flag is reset
        // and the progress bar stays as it was.
        if(currentTab == 4) {
            // 저장되지 않았으므로 이후 종료가 서식 작업을 끝내도록 한다
            eFormController.saving = 1;
            AppUtils.showAlert(this, "오류발생", "기록변경은 임시저장이 불가능합니다.");
            return;
        }else if(returnString == null || returnString.equals("")) {
            // Without the viewer's returned XML, writeDocument could not read the form id and
            // version, so the save is refused.
            eFormController.saving = 1;
            hideProgress();
            AppUtils.showAlert(this, "오류발생", " data null - 임시저장이 실패하였습니다.");
            return;
        }else{
            // On tab 3 writeDocument overwrites the reopened file. On other tabs it creates a new
            // file in doc_temp_save. It has already alerted on failure.
            if (!writeDocument("임시저장", docTempDir, docname, epstFilePath, returnString, null)) {
                return;
            }
            // Only the temp tab shows this folder, so only it needs reloading.
            if(currentTab == 3) {
                loadTempList();
            }
        }
        eFormController.saving = 1;
        hideProgress();
        AppUtils.showResultDialog(this, "    ", "임시저장 완료", resultMessage, alertDialog);
    }

    // 저장된 문서의 보험구분 또는 DEPT 값을 변경한다.
    public void updateDocumentField(String path, String orgpart, String orgkey, String newkey) {
        // Changes a field across a saved document with plain text replacement over the whole
        // decrypted string, header and form data alike. Every occurrence is replaced.
        showProgress();
        try {
            CryptoHelper cryupto = new CryptoHelper(3);
            String content = cryupto.decrypt(new String(Files.readAllBytes(Paths.get(path))));

            File writer = new File(path);
            String str = "";
            FileWriter writer2 = new FileWriter(writer, false);
            // For 보험구분 (insurance type) only the header field 보험구분:"old" is changed.
            if(orgpart.equals("보험구분")){
                str = content.replace(orgpart+":\"" + orgkey + "\"", orgpart+":\"" + newkey + "\"");
                writer2.write(cryupto.encrypt(str));
            }else if(orgpart.equals("DEPT")){
                 // For DEPT, orgkey "IM" and newkey "GS" turn DEPT:"IM" into DEPT:"GS", value="IM"
                 // into value="GS", and value="IM/ into value="GS/. The same applies to the 진료과,
                 // 재원과 and 수술과 department header fields.
                 str = content
                        .replace("DEPT:\"" + orgkey + "\"", "DEPT:\"" + newkey + "\"")
                        .replace("value=\"" + orgkey + "\"", "value=\"" + newkey + "\"")
                        .replace("value=\"" + orgkey + "/", "value=\"" + newkey + "/")
                        .replace("진료과:\"" + orgkey + "\"", "진료과:\"" + newkey + "\"")
                        .replace("재원과:\"" + orgkey + "\"", "재원과:\"" + newkey + "\"")
                        .replace("수술과:\"" + orgkey + "\"", "수술과:\"" + newkey + "\"");
                writer2.write(cryupto.encrypt(str));
            }
            writer2.flush();
            writer2.close();
        } catch (Exception e) {
            AppUtils.showAlert(this, "오류발생", " NoSuchAlgorithmException - 임시저장/저장파일초기화 실패하였습니다.");
            return;
        }
        // The list is reloaded so the new value appears, but only after a successful write. The
        // error path returns before this, and the progress bar stays up.
        loadTempList();
    }


}
