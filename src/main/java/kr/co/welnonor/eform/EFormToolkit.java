package kr.co.welnonor.eform;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.PenDrawingEventArgs;
import kr.co.welnonor.eform.event.PrintEventArgs;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.event.ViewerActionEventArgs;
import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.PrintEventData;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.observer.ResultContentObserver;
import kr.co.welnonor.eform.receiver.ResultReceiver;
import kr.co.welnonor.eform.type.enumtype.ProcessType;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.util.FileDeleteUtility;

/**
 * CLIP e-Form Viewer를 호출하는 Toolkit입니다.
 *
 */
public class EFormToolkit {
	private static String TAG = "kr.co.welnonor.eform.EFormToolkit";
	/**CLIP e-Form Viewer의 최소 버전코드*/
	private final int minViewerVersionCode = 568;
	/**CLIP e-Form Toolkit 버전*/
	private final int toolkitVersion = 568;

	private Event<ResultEventArgs> resultEvent = new Event<ResultEventArgs>();
	private Event<ExitEventArgs> exitEvent = new Event<ExitEventArgs>();
	private Event<ViewerActionEventArgs> viewerActionEvent = new Event<ViewerActionEventArgs>();
	private Event<PenDrawingEventArgs> penDrawingEvent = new Event<PenDrawingEventArgs>();
	private Event<PrintEventArgs> printEvent = new Event<PrintEventArgs>();

	private Context context = null;
	private final Uri contentEFormUri = Uri.parse("content://kr.co.welnonor.clipeform.data");
	private String sessionKey = "";
	private ContentResolver contentResolver = null;

	private ResultContentObserver resultObserver = null;
	private ResultContentObserver viewerActionEventObserver = null;
	private ResultContentObserver penDrawingObserver = null;
	private ResultContentObserver printObserver = null;

	private RunOption runOption = null;
	private FileDeleteUtility fileDeleteUtility = null;
	/** 중복호출을 방지하기 위한 시간 */
	private long millisecondToPreventDuplicateCalls = 3000;
	/** 중복호출 방지 여부 */
	private boolean preventDuplicateCalls = true;

	/** EFormResultData 인텐트 리시버 */
	private ResultReceiver resultDataReceiver = null;
	/** PenDrawingData 인텐트 리시버 */
	private ResultReceiver penDrawingReceiver = null;
	/** ViewerActionEventData 인텐트 리시버 */
	private ResultReceiver viewerActionEventReceiver = null;
	/** PrintEventData 인텐트 리시버 */
	private ResultReceiver printEventReceiver = null;

	/**
	 * @param context
	 */
	public EFormToolkit(Context context) {
		initializeFileDeleteUtility();

		this.context = context;
		contentResolver = context.getContentResolver();
	}

	/**
	 * android.Manifest.permission
	 * @param context
	 * @param checkPermission
	 * @return
	 */
	private boolean checkHavePermission(Context context, String checkPermission) {
		boolean hasPermission = false;

		int permissionResult = context.checkCallingOrSelfPermission(checkPermission);
		if (permissionResult == PackageManager.PERMISSION_GRANTED) {
			hasPermission = true;
		} else {
			hasPermission = false;
		}

		return hasPermission;
	}

	/**
	 * 데이터를 sessionKey로 AES 암호화합니다. 실패시 원본 데이터를 리턴합니다.
	 * @param key
	 * @param data
	 * @return
	 */
	@SuppressLint("TrulyRandom")
	private String encodeData(String key, String data) {
		String encodeData = data;

		try {
			byte[] keyData = {0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
			IvParameterSpec ivParameterSpec = new IvParameterSpec(keyData);

			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

			encodeData = "CPPUBLIC_" + Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
		} catch (Exception e) {
			Log.e(TAG, "encodeData Crypto Error", e);
		}

		return encodeData;
	}

	/**
	 * @return
	 */
	private String getDataFromViewer() {
		String result = "";

		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", sessionKey);

		// data list 개수 구하기
		Bundle countBundle = contentResolver.call(contentEFormUri, "", ProviderAction.GET_DATA_LIST_COUNT.toString(), bundle);
		int dataListCount = countBundle.getInt("dataListCount");

		StringBuffer data = new StringBuffer();
		// data 가져오기
		for (int index = 0; index < dataListCount; index++) {
			bundle.putInt("dataListIndex", index);
			Bundle dataBundle = contentResolver.call(contentEFormUri, "", ProviderAction.GET_DATA_LIST_DATA.toString(), bundle);
			data.append(dataBundle.getString("data"));
		}

		// data 초기화
		contentResolver.call(contentEFormUri, "", ProviderAction.CLEAR_DATA_LIST.toString(), bundle);

		result = data.toString();
		data.setLength(0);

		Log.d(TAG + " provider", "getDataFromViewer data 사이즈." + result.length());

		return result;
	}
	
	/**
	 * CLIP e-Form Viewer의 버전코드를 리턴합니다.
	 * @return 실패시 -1
	 */
	private int getEFormViewerVersionCode(){
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", 0);
			return pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * CLIP e-Form Viewer와 연동을 위한 Key Value 설정
	 */
	private void initializeContentProviderKey() {
		initializeSessionKey();

		// provider에 세션 생성
		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", sessionKey);
		contentResolver.call(contentEFormUri, "", ProviderAction.CREATE_SESSION.toString(), bundle);
	}

	private void initializeFileDeleteUtility() {
		fileDeleteUtility = new FileDeleteUtility(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
	}

	/**
	 * sessionKey 초기화
	 */
	private void initializeSessionKey() {
		sessionKey = UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 최상위 Activity가 CLIP e-Form Viewer인지 확인
	 * 
	 * @param context
	 */
	private boolean isRunningActivity(final Context context) {
		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		AppTask task = activityManager.getAppTasks().get(0);
		ComponentName componentName = task.getTaskInfo().topActivity;
		if (componentName.getClassName().equals("kr.co.welnonor.eform.ViewerActivity")) {
			isRunning = true;
		}

		return isRunning;
	}

	/**
	 * CLIP e-Form Viewer의 설치 유무
	 * 
	 * @return
	 */
	private boolean isSetupEFormViewer() {
		try {
			context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Provider에서 데이터가 발생 했는지 체크하는 콘텐츠 옵져버 등록<br>
	 * (이벤트 : 완료,임시저장 등)
	 */
	private void registerDataContentObserver() {
		Uri uri = Uri.parse(contentEFormUri + "/" + sessionKey);
		resultObserver = new ResultContentObserver(resultHandler);
		contentResolver.registerContentObserver(uri, true, resultObserver);
	}

	/**
	 * observer 등록
	 */
	private void registerObservers() {
		registerDataContentObserver();
		registerViewerActionEventObserver();
		registerPenDrawingDataContentObserver();
		registerPrintEventObserver();
	}



	/**
	 * Provider에서 펜 드로잉 데이터 발생 했는지 체크하는 콘텐츠 옵져버 등록<br>
	 */
	private void registerPenDrawingDataContentObserver() {
		Uri uri = Uri.parse(contentEFormUri + "/" + ProviderAction.PENDRAWING_DATA_SAVE_EVENT.toString() + "/" + sessionKey);
		penDrawingObserver = new ResultContentObserver(penDrawingHandler);
		contentResolver.registerContentObserver(uri, true, penDrawingObserver);
	}

	/**
	 * CLIP e-Form Viewer의 펜 드로잉 데이터를 가져오는 Reciever 등록
	 */
	private void registerPenDrawingReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kr.co.welnonor.clipeform.data" + ProviderAction.PENDRAWING_DATA_SAVE_EVENT.toString() + "/" + sessionKey);
		penDrawingReceiver = new ResultReceiver(penDrawingHandler);
		context.registerReceiver(penDrawingReceiver, intentFilter);
	}

	/**
	 * Provider에서 인쇄 이벤트가 발생 했는지 체크하는 콘텐츠 옵져버 등록
	 */
	private void registerPrintEventObserver() {
		Uri uri = Uri.parse(contentEFormUri + "/" + ProviderAction.PRINT_DATA_SAVE_EVENT.toString() + "/" + sessionKey);
		printObserver = new ResultContentObserver(printHandler);
		contentResolver.registerContentObserver(uri, true, printObserver);
	}

	/**
	 * CLIP e-Form Viewer의 인쇄 이벤트 데이터를 가져오는 Reciever 등록
	 */
	private void registerPrintEventReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kr.co.welnonor.clipeform.data" + ProviderAction.PRINT_DATA_SAVE_EVENT.toString() + "/" + sessionKey);
		printEventReceiver = new ResultReceiver(printHandler);
		context.registerReceiver(printEventReceiver, intentFilter);
	}

	/**
	 * Reciever 등록
	 */
	private void registerReceivers() {
		registerResultDataReceiver();
		registerPenDrawingReceiver();
		registerViewerActionEventReceiver();
		registerPrintEventReceiver();
	}

	/**
	 * CLIP e-Form Viewer의 결과 데이터를 가져오는 Reciever 등록
	 */
	private void registerResultDataReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kr.co.welnonor.clipeform.data" + ProviderAction.RESULT_DATA_EVENT.toString() + "/" + sessionKey);

		resultDataReceiver = new ResultReceiver(resultHandler);


		context.registerReceiver(resultDataReceiver, intentFilter);
	}

	/**
	 * Android 11 미만은 observer, 이상은 Reciever를 등록합니다.
	 */
	private void registerSignalHandlers() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			registerObservers();
		} else {
			registerReceivers();
		}
	}



	/**
	 * UI변경에 대한 이벤트 observer
	 */
	private void registerViewerActionEventObserver() {
		Uri uri = Uri.parse(contentEFormUri + "/" + ProviderAction.VIEWER_ACTION_EVENT.toString() + "/" + sessionKey);
		viewerActionEventObserver = new ResultContentObserver(viewerActionEventHandler);
		contentResolver.registerContentObserver(uri, true, viewerActionEventObserver);
	}



	/**
	 * UI변경에 대한 이벤트 Reciever
	 */
	private void registerViewerActionEventReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kr.co.welnonor.clipeform.data" + ProviderAction.VIEWER_ACTION_EVENT.toString() + "/" + sessionKey);
		viewerActionEventReceiver = new ResultReceiver(viewerActionEventHandler);
		context.registerReceiver(viewerActionEventReceiver, intentFilter);
	}

	/**
	 * 결과 데이터 observer 등록 해제
	 */
	private void releaseDataObserver() {
		if (resultObserver != null) {
			contentResolver.unregisterContentObserver(resultObserver);
			resultObserver = null;
		}
	}

	/**
	 * 옵저버 해제
	 */
	private void releaseObservers() {
		releaseDataObserver();
		releaseViewerActionEventObserver();
		releasePenDrawingObserver();
		releasePrintObserver();
	}

	/**
	 * 펜 드로잉 observer 등록 해제
	 */
	private void releasePenDrawingObserver() {
		if (penDrawingObserver != null) {
			contentResolver.unregisterContentObserver(penDrawingObserver);
			penDrawingObserver = null;
		}
	}

	/**
	 * CLIP e-Form Viewer의 펜 드로잉 데이터를 가져오는 Reciever 등록 해제
	 */
	private void releasePenDrawingReceiver() {
		if (penDrawingReceiver != null) {
			context.unregisterReceiver(penDrawingReceiver);
			penDrawingReceiver = null;
		}
	}

	/**
	 * CLIP e-Form Viewer의 인쇄 이벤트 데이터를 가져오는 Reciever 등록 해제
	 */
	private void releasePrintEventReceiver() {
		if (printEventReceiver != null) {
			context.unregisterReceiver(printEventReceiver);
			printEventReceiver = null;
		}
	}

	/**
	 * 옵저버 해제
	 */
	private void releasePrintObserver() {
		if (printObserver != null) {
			contentResolver.unregisterContentObserver(printObserver);
			printObserver = null;
		}
	}

	/**
	 * Reciever 등록 해제
	 */
	private void releaseReceivers() {
		releaseResultDataReceiver();
		releasePenDrawingReceiver();
		releaseViewerActionEventReceiver();
		releasePrintEventReceiver();
	}

	/**
	 * CLIP e-Form Viewer의 결과 데이터를 가져오는 Reciever 등록 해제
	 */
	private void releaseResultDataReceiver() {
		if (resultDataReceiver != null) {
			context.unregisterReceiver(resultDataReceiver);
			resultDataReceiver = null;
		}
	}

	/**
	 * Android 11 미만은 observer, 이상은 Reciever를 해제합니다.
	 */
	private void releaseSignalHandlers() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			releaseObservers();
		} else {
			releaseReceivers();
		}
	}

	/**
	 * UI변경에 대한 이벤트 observer 해제
	 */
	private void releaseViewerActionEventObserver() {
		if (viewerActionEventObserver != null) {
			contentResolver.unregisterContentObserver(viewerActionEventObserver);
			viewerActionEventObserver = null;
		}
	}

	/**
	 * UI변경에 대한 이벤트 Reciever 해제
	 */
	private void releaseViewerActionEventReceiver() {
		if (viewerActionEventReceiver != null) {
			context.unregisterReceiver(viewerActionEventReceiver);
			viewerActionEventReceiver = null;
		}
	}

	/**
	 * provider의 현재 세션 제거
	 */
	private void removeData() {
		if(!sessionKey.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);
			contentResolver.call(contentEFormUri, "", ProviderAction.REMOVE_SESSION.toString(), bundle);
		}
	}

	/**
	 * @param processType
	 * @param message
	 */
	private void sendEFormViewerEvent(ProcessType processType, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", sessionKey);
		bundle.putString("processType", processType.toString());
		bundle.putString("message", message);

		contentResolver.call(contentEFormUri, "", ProviderAction.SEND_EFORM.toString(), bundle);
	}

	/**
	 * FOS를 나누어 provider로 전송합니다.
	 * @param fos
	 */
	private void sendFosToEFormViewer(String fos) {
		Log.d(TAG, "FOS 전송 시작 데이터 총 길이 : 약 [" + fos.length() + "] byte");

		long start = new Date().getTime();

		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", sessionKey);
		contentResolver.call(contentEFormUri, "", ProviderAction.FOS_UPLOAD_START.toString(), bundle);

		int limitSize = 400000;
		while (fos.length() > 0) {
			if (fos.length() < limitSize) {
				limitSize = fos.length();
			}

			String sendFos = fos.substring(0, limitSize);
			bundle.putString("fos", sendFos);
			contentResolver.call(contentEFormUri, "", ProviderAction.FOS_UPLOAD.toString(), bundle);

			fos = fos.substring(limitSize);
		}

		contentResolver.call(contentEFormUri, "", ProviderAction.FOS_UPLOAD_END.toString(), bundle);

		Log.d(TAG, "FOS 전송 끝. 전송 시간 [" + (new Date().getTime() - start) + "] ms");
	}

	/**
	 * 임시 폴더에 있는 파일중 정해진 일자 범위가 지난 파일을 삭제합니다.
	 * @param passDays 정해진 일자 범위 (ex: 3일 : 3)
	 * @return 삭제된 파일의 갯수
	 */
	public int deleteTempFilesForDaysFromToday(int passDays){
		return fileDeleteUtility.deleteFilesForDaysFromToday(passDays);
	}

	/**
	 * CLIP e-Form Viewer를 강제 종료합니다.
	 * @return
	 */
	public boolean forceExitEFormViewer() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);
			contentResolver.call(contentEFormUri, "", ProviderAction.FORCE_EXIT.toString(), bundle);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "CLIP e-Form Viewer 강제 종료 실패", e);
			return false;
		}
	}

	/**
	 * 설치된 CLIP e-Form Viewer의 버전을 리턴합니다.
	 * @return
	 */
	public String getEFormViewerVersion(){
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", 0);
			return pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "버전 정보를 가져오지 못했습니다.";
		}
	}

	/**
	 * 이전에 실행 된 CLIP e-Form Viewer 세션을 모두 제거합니다.
	 * @return
	 */
	public boolean removeAllSession() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);
			contentResolver.call(contentEFormUri, "", ProviderAction.REMOVE_ALL_SESSION.toString(), bundle);
			Log.d("provider", "removeAllSession 툴킷에서 신호 보냄");
			return true;
		} catch (Exception e) {
			Log.e(TAG, "CLIP e-Form Viewer 모든 세션 종료 실패", e);
			return false;
		}
	}

	/**
	 * CLIP e-Form Viewer에 취소 이벤트를 보냅니다.
	 * @param message
	 */
	public void sendEFormViewerCancelEvent(String message) {
		sendEFormViewerEvent(ProcessType.Cancel, message);
	}

	/**
	 * CLIP e-Form Viewer에 확인 이벤트를 보냅니다.
	 */
	public void sendEFormViewerOkEvent() {
		sendEFormViewerEvent(ProcessType.OK, "");
	}

	/**
	 * CLIP e-Form Viewer 종료 이벤트 설정
	 * @param eventHandler
	 */
	public void setExitEventHandler(IEventHandler<ExitEventArgs> eventHandler) {
		exitEvent.removeAllEventHandler();
		exitEvent.addEventHandler(eventHandler);
	}

	/** 중복호출을 방지하기 위한 Milisecond 설정<br> 기본은 3000(3초) 입니다.
	 * @param milisecond <br>
	 * - ex1 : 1초 = 1000<br>
	 * - ex2 : 3초 = 3000<br>
	 * - ex2 : 5초 = 5000 */
	public void setMilisecondToPreventDuplicateCalls(long milisecond){
		millisecondToPreventDuplicateCalls = milisecond;
	}

	/**
	 * CLIP e-Form Viewer의 펜 드로잉 데이터 이벤트 설정
	 * @param eventHandler
	 */
	public void setPenDrawingEventHandler(IEventHandler<PenDrawingEventArgs> eventHandler) {
		penDrawingEvent.removeAllEventHandler();
		penDrawingEvent.addEventHandler(eventHandler);
	}

	/** 중복호출을 방지 하는 여부를 설정합니다.<br> 기본은 true 입니다.
	 * @param preventDuplicateCalls <br>
	 * - true : 중복호출 방지<br>
	 * - false : 중복호출 허용 */
	public void setPreventDuplicateCalls(boolean preventDuplicateCalls){
		this.preventDuplicateCalls = preventDuplicateCalls;
	}

	/**
	 * CLIP e-Form Viewer 인쇄 이벤트 설정
	 * @param eventHandler
	 */
	public void setPrintEventHandler(IEventHandler<PrintEventArgs> eventHandler) {
		printEvent.removeAllEventHandler();
		printEvent.addEventHandler(eventHandler);
	}

	/**
	 * CLIP e-Form Viewer 결과 이벤트 설정
	 * @param eventHandler
	 */
	public void setResultEventHandler(IEventHandler<ResultEventArgs> eventHandler) {
		resultEvent.removeAllEventHandler();
		resultEvent.addEventHandler(eventHandler);
	}

	/**
	 * CLIP e-Form Viewer 실행 옵션을 설정
	 * @param runOption
	 */
	public void setRunOption(RunOption runOption) {
		this.runOption = runOption;
	}

	/**
	 * CLIP e-Form Viewer 뷰어내 동작 이벤트 설정
	 * @param eventHandler
	 */
	public void setViewerActionEventHandler(IEventHandler<ViewerActionEventArgs> eventHandler) {
		viewerActionEvent.removeAllEventHandler();
		viewerActionEvent.addEventHandler(eventHandler);
	}

	/**
	 * CLIP e-Form Viewer를 실행합니다.<br>
	 * ※ 결과 정보 이벤트 핸들러는 setResultEventHandler 메소드를 사용하여 등록합니다.
	 * @param eFormString(폼 오브젝트 스트림)
	 * @return SUCCESS 또는 ERROR_001 ~ ERROR_006 (006: 뷰어 호출 실패)
	 */
	public String startEFormViewer(String eFormString) {
		long start = new Date().getTime();

		Log.d(TAG, "CLIP e-Form Viewer 호출 시작.");

		// 1. Viewer 설치 유무 확인
		if (isSetupEFormViewer() == false) {
			Log.e(TAG, "CLIP e-Form Viewer를 설치하세요.");
			return "ERROR_001";
		}

		// 2. Viewer 버전 확인
		if(minViewerVersionCode > getEFormViewerVersionCode()){
			Log.e(TAG, "CLIP e-Form Viewer 버전이 Toolkit보다 낮습니다.");
			return "ERROR_002";
		}

		// 3. FOS 파라미터 빈값 체크
		if (eFormString == null || eFormString.isEmpty()) {
			Log.e(TAG, "FOS 값이 비어있습니다.");
			return "ERROR_003";
		}

		// 4. 중복호출 체크
		if(preventDuplicateCalls && DuplicateCallCheck.getInstance().isDuplicateCall(millisecondToPreventDuplicateCalls)){
			Log.e(TAG, "CLIP e-Form Viewer 지정된 시간 [" + millisecondToPreventDuplicateCalls + "] milisecond 안에 다시 호출되었습니다.");
			return "ERROR_004";		
		}

		// 5. 뷰어 구동 중 체크
		if (isRunningActivity(context)) {
			Log.e(TAG, "현재 CLIP e-Form Viewer가 실행중입니다. 뷰어를 종료 후 다시 실행해 주십시오.");
			return "ERROR_005";
		}
		// Viewer Activity 동작

		// 1. 새 sessionKey를 생성하고 provider에 세션을 생성.
		initializeContentProviderKey();

		// 1. 킷에서 생성된 오페레이션 결과, viewer 이벤트 listener들을 제거. 
		releaseSignalHandlers();
		// 2. 킷에서 생성된 sessionKey로 provider에 새로운 리스너를 등록.
		registerSignalHandlers();

		if (runOption == null) {
			runOption = new RunOption();
		}

		try {
			Log.d(TAG, "런옵션 암호화 시작.");
			long startRunOption = new Date().getTime();

			// 0. runOption 설정 값을 암호화 한다.
			String optionEncodeString = encodeData(sessionKey, runOption.getJson());

			Log.d(TAG, "런옵션 암호화 끝. 암호화 시간 [" + (new Date().getTime() - startRunOption) + "] ms");
			
			Log.d(TAG, "FOS 암호화 시작.");
			long startFOSTime = new Date().getTime();

			String eFormEncodeString = encodeData(sessionKey, eFormString);
			Log.d(TAG, "FOS 암호화 끝. 암호화 시간 [" + (new Date().getTime() - startFOSTime) + "] ms");

			// 0-1. FOS를 업로드 전송한다.
			sendFosToEFormViewer(eFormEncodeString);


			// 1. 동작시킨다.
			Intent intent = new Intent("kr.co.welnonor.eform.ViewerActivity");

			intent.putExtra("eFormType", "fos");
			intent.putExtra("localOpen", false);
			intent.putExtra("RunOption", optionEncodeString);
			intent.putExtra("sessionKey", sessionKey);
			intent.putExtra("toolkitVersion", toolkitVersion);

			// 2. 이미 최상위에 있는 Activity는 새로 만들지 않고 onNewIntent(Intent intent)를 호출
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 3. 기존 Activity 위에 있는 Activity들을 제거
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "CLIP e-Form Viewer 호출 실패", e);
			releaseSignalHandlers();
			return "ERROR_006";
		} finally {
			Log.d(TAG, "CLIP e-Form Viewer 호출 끝. 뷰어 실행시까지 걸린 시간 [" + (new Date().getTime() - start) + "] ms");
		}

		return "SUCCESS";
	}

	/**
	 * CLIP e-Form Viewer 종료를 기다린 후 종료 이벤트를 발생시키는 작업
	 *
	 */
	public class EFormViewerExitCheck extends AsyncTask<ResultData, Void, Void> {
		private ResultData resultData;

		@Override
		public Void doInBackground(ResultData... params) {
			resultData = params[0];
			int timeout = 50;

			while (isRunningActivity(context) && (timeout-- > 0)) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			Log.d(TAG, "CLIP e-Form Viewer 가 종료 되었습니다.");

			// 종료 이벤트
			exitEvent.raiseEvent(this, new ExitEventArgs(resultData));
		}
	}

	private Handler resultHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Log.d(TAG, "resultHandler 이벤트 발생");

			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);

			Bundle collBackBundle = contentResolver.call(contentEFormUri, "", ProviderAction.GET_RESULT_DATA.toString(), bundle);

			if (collBackBundle != null && collBackBundle.containsKey("resultData")) {
				ResultData resultData = (ResultData) collBackBundle.get("resultData");
				switch (resultData.getResultCode()) {
					case SAVE:
					case TEMP_SAVE:
					case TEMP_SAVE2:
						resultData.setDataXml(getDataFromViewer());

						// 결과 이벤트
						resultEvent.raiseEvent(this, new ResultEventArgs(resultData));
						break;
					case EXIT:
					case ERROR_EXIT:
					case INACTIVITY_EXIT://비활동성 시간 초과로 인한 종료
						// 데이터 삭제
						removeData();
						
						releaseSignalHandlers();
						
						new EFormViewerExitCheck().execute(resultData);
						break;
				}
			}
		}
	};

	private Handler penDrawingHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Log.d(TAG, "penDrawingHandler 이벤트 발생");
			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);

			Bundle collBackBundle = contentResolver.call(contentEFormUri, "", ProviderAction.GET_PENDRAWING_DATA.toString(), bundle);

			if (collBackBundle != null && collBackBundle.containsKey("penDrawingData")) {
				PenDrawingData penDrawing = (PenDrawingData) collBackBundle.get("penDrawingData");

				// 결과 이벤트
				penDrawingEvent.raiseEvent(this, new PenDrawingEventArgs(penDrawing));
			}
		}
	};

	private Handler viewerActionEventHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Log.d(TAG + " viewerActionEventHandler", "viewerEventHandler 이벤트 발생");

			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);

			Bundle callBackBundle = contentResolver.call(contentEFormUri, "", ProviderAction.GET_VIEWER_ACTION_EVENT_DATA.toString(),
					bundle);
			if (callBackBundle != null && callBackBundle.containsKey("viewerActionEventData")) {
				ViewerActionEventData eventData = (ViewerActionEventData) callBackBundle.get("viewerActionEventData");

				// 결과 이벤트
				viewerActionEvent.raiseEvent(this, new ViewerActionEventArgs(eventData));
			}
		}
	};

	private Handler printHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Log.d(TAG, "printHandler 이벤트 발생");

			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);

			Bundle collBackBundle = contentResolver.call(contentEFormUri, "", ProviderAction.GET_PRINT_EVENT_DATA.toString(), bundle);

			if (collBackBundle != null && collBackBundle.containsKey("printEventData")) {
				PrintEventData printEventData = (PrintEventData) collBackBundle.get("printEventData");

				// 결과 이벤트
				printEvent.raiseEvent(this, new PrintEventArgs(printEventData));
			}
		}
	};
}
