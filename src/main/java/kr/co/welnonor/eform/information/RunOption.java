/*
 * Holds the run options of an EForm session as typed fields with built-in defaults, and converts
 * them to and from one flat JSON object whose keys are "set" followed by the capitalised field
 * name. The JSON constructor reads that object in two tiers. The earlier keys must all be present,
 * while the later ones are applied only when present and not null, so their initial values
 * survive. getJson writes each option field back under the same key and then merges the free-form
 * entries collected by appendJson, which win over a fixed key of the same name. Two options are
 * kept as comma-joined enum names and are split back into lists only when their getters run, so a
 * bad name surfaces there rather than at parse time.
 */
package kr.co.welnonor.eform.information;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Notification;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;
import kr.co.welnonor.eform.type.enumtype.SectionType;
import kr.co.welnonor.eform.type.enumtype.TempSaveCheck;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EForm 실행 환경을 결정하기 위한 정보의 집합체입니다.
 */
public class RunOption {
    /**
     * Comma-joined SaveType names, for example "A,B" after setPreventSaveAtInitializationError(A,
     * B). Unlike every other option field it has no initializer, so it starts as null. getJson
     * then puts null, which makes org.json drop the key, and the constructor's isNull guard keeps
     * the field null on the way back in. getPreventSaveAtInitializationError turns null or an
     * empty string into an empty list.
     */
    private String preventSaveAtInitializationError;
    /**
     * Extra key/value pairs added through appendJson, keyed by the exact JSON key to emit. getJson
     * copies them after all fixed options, so an entry whose key matches a fixed key such as
     * "setLogLevel" replaces that option in the output. The JSON constructor never fills this map,
     * so these entries do not survive a getJson-then-constructor round trip unless their keys
     * coincide with keys it reads.
     */
    private HashMap<String, Object> jsonMap = new HashMap<>();

    /**
     * 상단 툴바의 저장 버튼 표시여부
     *
     */
    @Deprecated
    private boolean topToolbarSaveButtonVisible = true;

    /**
     * 상단 툴바의 임시 저장 버튼 표시여부
     *
     */
    @Deprecated
    private  boolean topToolbarTempSaveButtonVisible = true;

    /**
     * 상단 툴바의 필기 토글 버튼 표시여부
     *
     */
     @Deprecated
    private  boolean topToolbarDrawingToggleButtonVisible = true;

    /**
     * 상단 툴바의 녹음 버튼 표시여부
     *
     */
    @Deprecated
    private  boolean topToolbarRecordButtonVisible = false;

    /**
     * 상단 툴바의 저장버튼에 표시될 글자
     *
     */
    @Deprecated
     private  String topToolbarSaveButtonText = "";

    /**
     * 상단 툴바의 임시저장버튼에 표시될 글자
     *
     */
    @Deprecated
     private  String topToolbarTempSaveButtonText = "";

    /**
     * 상단 툴바의 종료버튼에 표시될 글자
     *
     */
    @Deprecated
     private  String topToolbarExitButtonText = "";

    /**
     * 다음 문서로 이동시 사용하는 다이얼로그 버튼들  <br>
     */
    @Deprecated
    private  String nextDocumentOpenDialogButtonsVisible = "{\"savemove\":\"true\",\"tempsavemove\":\"true\",\"move\":\"true\"}";

    /**
     * 상단 툴바의 버튼들 표시방법
     *
     */
    @Deprecated
    private  String topToolbarButton = "";

    /**
     * 필수 오류 팝업창의 제목
     *
     */
    @Deprecated
    private  String requiredErrorPopupTitle = "";

    /**
     * 문서의 이동시나 다이얼로그에서 다음문서 버튼의 명칭 변경.<br>
     *
     */
    @Deprecated
    private  String moveNextFormConfirmButton = "";

    /**
     * 다이얼로그에 표출되는 메시지를 변경.<br>
     *
     */
    @Deprecated
    private  String dialogMessage = "";

    /**
     * 시큐어 저장시 개체들과 저장 내용을 암호화 하는데 사용될 키 값.<br>
     *
     */
    @Deprecated
    private  String secure16ByteKey = "";

    /**
     * 저장시 pdf 파일을 함께 반환할지의 여부.<br>
     *
     */
    @Deprecated
    private  boolean returnPdfOnSave = false;

    /**
     * pdf 저장시 pdf 라이브러리 선택
     *
     */
    @Deprecated
    private  String pdfLibraryName = "";

    /**
     * pdf 저장시 사용할 암호
     *
     */
    @Deprecated
    private  String passwordOnPdfSave = "";

    /**
     * pdf 암호 입력 기능 사용 여부
     *
     */
    @Deprecated
    private  boolean usePasswordOnPdfSave = false;

    /**
     * 양식 데이터 압축 여부
     *
     */
    @Deprecated
    private  boolean dataXmlCompressionSave = false;

    /**
     * 상단 툴바의 표시 여부
     *
     */
    @Deprecated
    private  boolean topToolbarVisible = true;

    /**
     * 하단 툴바의 표시 여부
     *
     */
    @Deprecated
    private  boolean bottomToolbarVisible = true;

    /**
     * 필기모드시 하단 툴바의 버튼들을 표시할지 설정
     *
     */
    @Deprecated
    private  boolean bottomToolbarButtonsVisibleOnPenDrawMode = false;

    /**
     * 카메라 첨부 페이지 사용 여부
     *
     */
    @Deprecated
    private  boolean useCameraAttachPage = false;

    /**
     * 더블탭으로 상단 툴바의 숨김을 사용
     */
    private boolean toolbarDoubleTapHide = true;

    /**
     * 화면 회전 설정 정보
     */
    private ScreenOrientation screenOrientation = ScreenOrientation.Sensor;

    /**
     * 페이지 이동시 셀렉트 팝업 표시 여부.
     */
    private boolean showNumberPopupOnPageMove = true;

    /**
     * 문서 열기시 첫페이지 로드 여부.
     */
    private boolean firstPageLoad = false;

    /**
     * 문서 페이지 쓰기모드 터치 이벤트 사용여부.
     */
    private boolean pageTouchEnable = true;

    /**
     * 기본 확대 비율.
     */
    private float defaultZoomRate = -1f;

    /**
     * 페이지 이동시 스크롤을 원점.
     */
    private boolean initializeScrollOnPageMove = false;

    /**
     * 페이지 이동시 줌 1.
     */
    private boolean initializeScaleOnPageMove = false;

    /**
     * 매개변수 기본값 적용시 기본값 이외의 항목을 삭제.
     */
    private boolean parameterDefaultValueClear = true;

    /**
     * 로그 출력 수준
     */
    private LogLevel logLevel = LogLevel.ERROR;

    /**
     * 파일쓰기 로그 출력여부
     *
     */
    private boolean fosLogging = false;

    /**
     * 캐시의 사용여부
     *
     */
    private boolean useCaching = false;

    /**
     * 저장 확인 다이얼로그의 사용여부
     *
     */
    private boolean useSaveConfirmDialog = true;

    /**
     * 임시 저장 확인 다이얼로그의 사용여부
     *
     */
    private boolean useTempSaveConfirmDialog = true;

    /**
     * tempSave2 확인 다이얼로그의 사용여부
     *
     */
    private boolean useTempSave2ConfirmDialog = true;

    /**
     * 종료 확인 다이얼로그의 사용여부
     *
     */
    private boolean useExitConfirmDialog = true;

    /**
     * 저장시 문서 데이터를 전달할지 여부
     *
     */
    private boolean returnDataXmlOnSave = true;

    /**
     * 전달되는 저장 이미지의 여부
     *
     */
    private boolean returnImageOnSave = true;

    /**
     * 임시 저장시 문서 데이터를 전달할지 여부
     *
     */
    private boolean returnDataXmlOnTempSave = false;

    /**
     * TempSave2 문서 데이터 반환 여부
     *
     */
    private boolean returnDataXmlOnTempSave2 = false;

    /**
     * 임시 저장시 이미지 데이터 전달할지 여부
     *
     */
    private boolean returnImageOnTempSave = false;

    /**
     * TempSave2 이미지 데이터 반환 여부
     *
     */
    private boolean returnImageOnTempSave2 = false;

    /**
     * 양식데이터에 필기데이터 포함 여부.
     */
    private boolean includesDrawingOnDataXml = true;

    /**
     * 저장 이미지의 포맷
     *
     */
    private String imageSaveOption = "";

    /**
     * 저장시 데이터XML을 파일로 반환 여부
     *
     */
    private boolean dataXmlSaveAsFileOnSave = true;

    /**
     * 임시 저장시 데이터XML을 임시파일로 반환 타입 사용 여부.
     */
    private boolean dataXmlSaveAsFileOnTempSave = true;

    /**
     *
     * TempSave2 저장시 데이터XML을 임시파일로 반환 타입 사용 여부.
     */
    private boolean dataXmlSaveAsFileOnTempSave2 = true;

    /**
     * 임시 파일에 필기데이터 포함 여부
     *
     */
    private boolean includesDrawingOnTempDocument = true;

    /**
     * 파일 이름으로 사용되는 매개변수의 이름 목록
     *
     */
    private String parameterAsFileNameOnSave = "";

    /**
     * 펜 설정
     *
     */
    private String drawingPen = "";

    /**
     * 화면 캡쳐 금지.
     */
    private boolean preventScreenCapture = false;

    /**
     * HTTP/HTTPS url로부터 데이터를 가져오는 기능을 가진 개체들의 TimeOut 시간.
     */
    private int urlConnectTimeoutInMilisecond = 5000;

    /**
     * 데이터XML에 변경된양식 포함여부.
     */
    private  boolean includesChangedFormOnDataXml = true;

    /**
     * 음성녹음 파일을 여러 부분으로 나누어 저장.
     */
    private  boolean saveRecordFileIntoMultipleParts = false;

    /**
     * 임시저장시 보안 처리기능 사용.
     */
    private boolean secureTempSave = false;

    /**
     * 저장시 보안 처리기능 사용.
     */
    private boolean secureSave = false;

    /**
     * 보안 문서를 생성한 기기에서만 열람이 가능하도록 처리.
     */
    private boolean openOnlyDeviceGeneratesAnSecureTempFile = false;

    /**
     * 문서 로드시 임시저장 파일 확인 여부
     */
    private boolean checkTempSaveFileWhenDocumentLoad = false;

    /**
     * 문서반환 타입으로 임시 파일 경로 반환 옵션.
     */
    private boolean returnTempDocumentOnSave = false;

    /**
     *저장시 로컬에 저장한 임시 파일 삭제 여부
     *
     */
    private boolean deleteLocalTempFileOnSave = false;

    /**
     * 필드 설명값을 데이터 XML 개체 항목에 포함.
     */
    private boolean includesDataFieldDescriptionOnDataXml = false;

    /**
     * 손가락 터치 이벤트를 막을 항목 설정.
     */
    private String preventFingerTouchEvent = "{\"signature\" : \"false\"}";

    /**
     * 외부 콘트롤 호출시 반환되어야할 정의서 정보.
     */
    private String externalControlDefinedPath = "";

    /**
     * 협력사 정보
     */
    private String collaborativeCompanyInformation = "";

    /**
     * 임시저장 필수 요소 체크 여부.
     */
    private boolean requiredCheckOnTempSave = false;

    /**
     * TempSave2 필수 요소 체크 여부.
     */
    private boolean requiredCheckOnTempSave2 = false;

    /**
     * 임시저장시 TempDocument반환 여부
     */
    private boolean returnTempDocumentOnTempSave = true;

    /**
     * tempSave2 임시파일 출력 여부
     */
    private boolean returnTempDocumentOnTempSave2 = true;
    
    /**
     * 임시파일 저장 위치를 private path로 변경
     */
    private boolean tempFileSaveOnPrivateFolder = false;


    /**
     * 저장 후 문서 이동 시 다른 문서 열기 다이얼로그 사용 유무.
     */
    private boolean useNextDocumentOpenDialogAfterSave = true;

    /**
     * 문서 로드 실패시 다시 열기 다이얼로그 사용 유무
     */
    private boolean useReLoadDialogOnDocumentLoadFail = false;

    /**
     * 자동 임시저장 사용 유무
     */
    private boolean autoTempSave = false;

    /**
     * 자동 임시저장 시간(초)
     */
    private int autoTempSaveTimeInSecond = 600;

    /**
     * 마지막 페이지에서 다음 페이지 이동시 저장 이벤트 호출.
     */
    private boolean callSaveEventOnNextPageMoveAtLastPage = false;

    /**
     * 필수 오류 팝업창의 여러줄 사용 유무
     */
    private boolean enableRequiredErrorPopupContentsLineFeed = true;

    /**
     * 보안 키보드 설정
     */
    private String securityKeyboardOption = "";

    /**
     * 입력순서제어 아이콘 모드
     */
    private boolean iconModeToInputOrderButton = false;

    /**
     * 서명 버튼 아이콘 모드
     */
    private boolean iconModeToSignatureButton = false;

    /**
     * 현재 날짜를 기준으로 설정한 날짜 이전의 private 임시 파일 삭제
     */
    private int deletePrivateTempFilesForDaysFromToday = -1;

    /**
     * UI Style 변경
     */
    private String uiStyle = "";

    /**
     * 필수 항목 체크전 저장 확인창 표시
     */
    private boolean displaySaveConfirmDialogBeforeRequiredCheck = true;

    /**
     * 필수 항목 입력 남음 표시
     */
    private boolean alwaysDisplayRequiredInput = false;

    /**
     * 첨부 페이지 위치
     */
    private Position attachPagePosition = Position.Confirm;

    /**
     * 첨부 페이지에서 배경 표시 여부
     */
    private boolean backgroundVisibleAtAttachPage = false;

    /**
     * 페이지 템플릿 위치
     */
    private Position pageTemplatePosition = Position.Confirm;

    /**
     * 새 파일 열기시 로컬 임시 파일 삭제 여부
     */
    private boolean deleteLocalTempFileOnNewFileOpen = false;

    /**
     * Document열때 시작 페이지 번호 지정
     */
    private String firstVisiblePageOnDocumentLoad = "FirstPage";

    /**
     * Document열때 스크롤 위치를 상단,중앙,하단 으로 지정
     */
    private VerticalAlign scrollPositionOnDocumentLoad = VerticalAlign.Top;

    /**
     * 보안키
     */
    private String secureKey = "";

    /**
     * Document열때 필기 내용을 불러옴
     */
    private boolean penDrawingLoadOnDocumentLoad = false;

    /**
     * 지정한 항목에 필기하지 않음
     */
    private String preventPenDrawingOnSection = "";

    /**
     * 반복구간 내부의 개체 사용
     */
    private boolean useInputControlsInRepeatSection = false;

    /**
     * 반복구간 최초 펼침 시에만 입력순서제어 설정 적용
     */
    private boolean useInputControlOrderInFirstActivationRepeatSection = false;

    /**
     * 저장 압축 사용
     */
    private boolean compressionSave = false;

    /**
     * 임시저장 압축 사용
     */
    private boolean compressionTempSave = false;

    /**
     * TempSave2 압축 사용
     */
    private boolean compressionTempSave2 = false;

    /**
     * Repository V2 방식으로 실행
     */
    private boolean runAsRepositoryV2 = false;

    /**
     * 임시저장시 저장과 같은 검사 수행 방식
     */
    private TempSaveCheck sameCheckAsSaveWhenTempSave = TempSaveCheck.None;

    /**
     * TempSave2 저장시 저장과 같은 검사 수행 방식
     */
    private TempSaveCheck sameCheckAsSaveWhenTempSave2 = TempSaveCheck.None;

    /**
     * 다음 문서 이동시 작성중인 문서에 대한 저장을 강제 할지의 여부
     */
    private boolean forceSaveToPerformBeforeMovingToTheNextDocument = false;

    /**
     * 입력영역 글자수 제한
     */
    private TextInputAreaLimit textInputAreaLimit = TextInputAreaLimit.None;

    /**
     * 설정된 글자수를 컨트롤 별로 설정한 글자수에 따를지의 여부
     */
    private boolean textInputAreaLimitContainControlsSetting = false;

    /**
     * 입력영역 글자수 제한을 넘었을 경우에 대한 표시 유형.
     */
    private Notification textInputAreaLimitNotification = Notification.None;

    /**
     * 배포 여부 무시
     */
    private boolean ignorePublish = false;

    /**
     * Navigation Bar 보이기 여부
     */
    private boolean systemNavigationBarVisible = true;

    /**
     * 자동 시간초과 사용 유무
     */
    private boolean inactivityTimeoutExit = false;

    /**
     * 자동 시간초과 대기시간 지정 (기본값:30분)
     */
    private int inactivityTimeoutInMilisecond = 1800000;

    /**
     * 텍스트 크기 조건이 맞지 않을 때, 강제로 상단으로 텍스트 Align을 설정
     */
    private boolean forceRenderTextToTopWhenControlSmallerThanTextArea = true;

    /**
     * Font 설정.
     */
    private String externalFontInformation = "";

    /**
     * 문서 로드시 이미지 개체 초기화 오류 검사 사용
     */
    private boolean checkImageBoxInitializeErrorOnDocumentLoad = false;

    /**
     * 필수 체크 검사에 걸리는 값을 설정
     */
    private String blankWordValueAsRequiredCheckError = "";

    /**
     * 텍스트 크기 조건이 맞지 않을 때, 강제로 좌측으로 텍스트 Align을 설정
     */
    private boolean forceRenderTextToLeftWhenControlSmallerThanTextArea = false;

    /**
     * 인쇄전 팝업 표시 사용
     */
    private boolean usePrintConfirmDialog = true;

    /**
     * Leaves every option at its field initializer and jsonMap empty;
     * preventSaveAtInitializationError stays null until its setter is called.
     */
    public RunOption() {
    }

    /**
     * Builds the options from a JSON text in the format getJson produces. A malformed text or any
     * missing mandatory key ends construction with JSONException. An enum value that names no
     * constant ends it with the unchecked IllegalArgumentException from valueOf, which this
     * signature does not list.
     */
    public RunOption(String runOptionJson) throws JSONException {
        initializeRunOption(runOptionJson);
    }

    /**
     * Fills fields straight from the parsed object in one pass. Keys up to
     * setDisplaySaveConfirmDialogBeforeRequiredCheck are read with the throwing getters, so each
     * must be present with a usable value; the keys after it are optional. Because this runs only
     * from the constructor, a failure part-way leaves no half-filled instance in the caller's
     * hands.
     */
    private void initializeRunOption(String runOptionJson) throws JSONException {
        // Parses once up front; a text that is not a JSON object fails here with JSONException
        // before any field is assigned.
        JSONObject jsonRunOption = new JSONObject(runOptionJson);

        //상단 툴바
        {
            // getBoolean throws JSONException when the key is absent, holds JSON null, or holds
            // something other than a boolean or the strings "true"/"false" in any letter case. The
            // deprecated toolbar options in this block are still mandatory, so an input must carry
            // them even if nothing reads them.
            this.topToolbarSaveButtonVisible = jsonRunOption.getBoolean("setTopToolbarSaveButtonVisible");
            this.topToolbarTempSaveButtonVisible = jsonRunOption.getBoolean("setTopToolbarTempSaveButtonVisible");
            this.topToolbarDrawingToggleButtonVisible = jsonRunOption.getBoolean("setTopToolbarDrawingToggleButtonVisible");
            this.topToolbarRecordButtonVisible = jsonRunOption.getBoolean("setTopToolbarRecordButtonVisible");
            // Button texts are taken as given; an empty string is an accepted value and matches
            // the field default.
            this.topToolbarSaveButtonText = jsonRunOption.getString("setTopToolbarSaveButtonText");
            this.topToolbarTempSaveButtonText = jsonRunOption.getString("setTopToolbarTempSaveButtonText");
            this.topToolbarExitButtonText = jsonRunOption.getString("setTopToolbarExitButtonText");
            // Kept as a raw string: whatever JSON text it holds is not parsed or checked here, and
            // it fully replaces the three-key default rather than merging with it, so a text
            // naming only one button loses the other two keys.
            this.nextDocumentOpenDialogButtonsVisible = jsonRunOption.getString("setNextDocumentOpenDialogButtonsVisible");
            this.requiredErrorPopupTitle = jsonRunOption.getString("setRequiredErrorPopupTitle");
            this.topToolbarButton = jsonRunOption.getString("setTopToolbarButton");

            this.topToolbarVisible = jsonRunOption.getBoolean("setTopToolbarVisible");
            this.bottomToolbarVisible = jsonRunOption.getBoolean("setBottomToolbarVisible");
            // Not deprecated, yet read inside the toolbar block with the throwing getter, so this
            // key is just as mandatory as its deprecated neighbours.
            this.toolbarDoubleTapHide = jsonRunOption.getBoolean("setToolbarDoubleTapHide");
            this.bottomToolbarButtonsVisibleOnPenDrawMode = jsonRunOption.getBoolean("setBottomToolbarButtonsVisibleOnPenDrawMode");
        }
        //그 외

        {
            // valueOf matches the exact constant name, case included: "Sensor" yields the default
            // orientation, while "sensor" or an empty string throws IllegalArgumentException and
            // aborts construction.
            this.screenOrientation = ScreenOrientation.valueOf(jsonRunOption.getString("setScreenOrientation"));
            this.showNumberPopupOnPageMove = jsonRunOption.getBoolean("setShowNumberPopupOnPageMove");
            this.firstPageLoad = jsonRunOption.getBoolean("setFirstPageLoad");
            this.pageTouchEnable = jsonRunOption.getBoolean("setPageTouchEnable");
            // getDouble accepts any JSON number; narrowing to float keeps about seven significant
            // digits, so 0.1 arrives as the float nearest 0.1. Since this key is mandatory, the -1
            // field default is only in effect for objects built without JSON.
            this.defaultZoomRate = (float) jsonRunOption.getDouble("setDefaultZoomRate");
            this.initializeScrollOnPageMove = jsonRunOption.getBoolean("setInitializeScrollOnPageMove");
            this.initializeScaleOnPageMove = jsonRunOption.getBoolean("setInitializeScaleOnPageMove");
            this.parameterDefaultValueClear = jsonRunOption.getBoolean("setParameterDefaultValueClear");
            // Same exact-name rule as the orientation: "ERROR" reproduces the default level, while
            // a lower-case or unknown name throws IllegalArgumentException.
            this.logLevel = LogLevel.valueOf(jsonRunOption.getString("setLogLevel"));
        }
        //로그, 캐시, 확인 다이얼로그
        {
            // Each flag in this block has its own mandatory key and its own field, so the read
            // order here has no effect on the result.
            this.fosLogging = jsonRunOption.getBoolean("setFosLogging");

            this.useCaching = jsonRunOption.getBoolean("setUseCaching");
            this.useSaveConfirmDialog = jsonRunOption.getBoolean("setUseSaveConfirmDialog");

            this.useTempSaveConfirmDialog = jsonRunOption.getBoolean("setUseTempSaveConfirmDialog");
            this.useTempSave2ConfirmDialog = jsonRunOption.getBoolean("setUseTempSave2ConfirmDialog");
            this.useExitConfirmDialog = jsonRunOption.getBoolean("setUseExitConfirmDialog");
        }
        //저장 반환값
        {
            // Return flags for save, temp save and TempSave2 are separate fields with separate
            // mandatory keys; none is derived from another, so setting one leaves its siblings at
            // their own values.
            this.returnDataXmlOnSave = jsonRunOption.getBoolean("setReturnDataXmlOnSave");
            this.returnImageOnSave = jsonRunOption.getBoolean("setReturnImageOnSave");
            // The deprecated PDF flag is still a mandatory key; its field is otherwise reachable
            // only through the deprecated accessors.
            this.returnPdfOnSave = jsonRunOption.getBoolean("setReturnPdfOnSave");

            this.returnDataXmlOnTempSave = jsonRunOption.getBoolean("setReturnDataXmlOnTempSave");
            this.returnDataXmlOnTempSave2 = jsonRunOption.getBoolean("setReturnDataXmlOnTempSave2");
            this.returnImageOnTempSave = jsonRunOption.getBoolean("setReturnImageOnTempSave");
            this.returnImageOnTempSave2 = jsonRunOption.getBoolean("setReturnImageOnTempSave2");

            this.includesDrawingOnDataXml = jsonRunOption.getBoolean("setIncludesDrawingOnDataXml");
            // The deprecated PDF library name is mandatory as well and is stored unchanged; no
            // list of names is checked.
            this.pdfLibraryName = jsonRunOption.getString("setPdfLibraryName");
            // imageSaveOption is a free-form string; no format value is validated here or in its
            // getter.
            this.imageSaveOption = jsonRunOption.getString("setImageSaveOption");
            this.dataXmlSaveAsFileOnSave = jsonRunOption.getBoolean("setDataXmlSaveAsFileOnSave");
            this.dataXmlSaveAsFileOnTempSave = jsonRunOption.getBoolean("setDataXmlSaveAsFileOnTempSave");
            this.dataXmlSaveAsFileOnTempSave2 = jsonRunOption.getBoolean("setDataXmlSaveAsFileOnTempSave2");
            this.includesDrawingOnTempDocument = jsonRunOption.getBoolean("setIncludesDrawingOnTempDocument");
        }
        //그외
        {

            this.parameterAsFileNameOnSave = jsonRunOption.getString("setParameterAsFileNameOnSave");
            this.drawingPen = jsonRunOption.getString("setDrawingPen");
            this.preventScreenCapture = jsonRunOption.getBoolean("setPreventScreenCapture");
            // getInt reads the timeout with no range check, so 0 or a negative count is stored as
            // given. The 5000 default, which is 5 seconds, only applies to objects built without
            // JSON.
            this.urlConnectTimeoutInMilisecond = jsonRunOption.getInt("setUrlConnectTimeoutInMilisecond");
            this.usePasswordOnPdfSave = jsonRunOption.getBoolean("setUsePasswordOnPdfSave");
            // The PDF password is held as an ordinary String field and getJson writes it back into
            // the text unchanged.
            this.passwordOnPdfSave = jsonRunOption.getString("setPasswordOnPdfSave");
            this.includesChangedFormOnDataXml = jsonRunOption.getBoolean("setIncludesChangedFormOnDataXml");
            this.saveRecordFileIntoMultipleParts = jsonRunOption.getBoolean("setSaveRecordFileIntoMultipleParts");
            this.secureTempSave = jsonRunOption.getBoolean("setSecureTempSave");
            this.secureSave = jsonRunOption.getBoolean("setSecureSave");
            this.openOnlyDeviceGeneratesAnSecureTempFile = jsonRunOption.getBoolean("setOpenOnlyDeviceGeneratesAnSecureTempFile");
            // The key string is stored exactly as read; this class does not check its length or
            // content, and getJson emits it again in plain form.
            this.secure16ByteKey = jsonRunOption.getString("setSecure16ByteKey");
            this.checkTempSaveFileWhenDocumentLoad = jsonRunOption.getBoolean("setCheckTempSaveFileWhenDocumentLoad");
            this.returnTempDocumentOnSave = jsonRunOption.getBoolean("setReturnTempDocumentOnSave");
            this.moveNextFormConfirmButton = jsonRunOption.getString("setMoveNextFormConfirmButton");
            this.deleteLocalTempFileOnSave = jsonRunOption.getBoolean("setDeleteLocalTempFileOnSave");
            this.dialogMessage = jsonRunOption.getString("setDialogMessage");
            this.includesDataFieldDescriptionOnDataXml = jsonRunOption.getBoolean("setIncludesDataFieldDescriptionOnDataXml");
            this.preventFingerTouchEvent = jsonRunOption.getString("setPreventFingerTouchEvent");
            this.externalControlDefinedPath = jsonRunOption.getString("setExternalControlDefinedPath");
            this.collaborativeCompanyInformation = jsonRunOption.getString("setCollaborativeCompanyInformation");
            // requiredCheckOnTempSave2 is read just before requiredCheckOnTempSave, and the same
            // for the two returnTempDocument flags; each assignment targets its own field, so the
            // order does not matter.
            this.requiredCheckOnTempSave2 = jsonRunOption.getBoolean("setRequiredCheckOnTempSave2");
            this.requiredCheckOnTempSave = jsonRunOption.getBoolean("setRequiredCheckOnTempSave");
            this.returnTempDocumentOnTempSave2 = jsonRunOption.getBoolean("setReturnTempDocumentOnTempSave2");
            this.returnTempDocumentOnTempSave = jsonRunOption.getBoolean("setReturnTempDocumentOnTempSave");
            this.tempFileSaveOnPrivateFolder = jsonRunOption.getBoolean("setTempFileSaveOnPrivateFolder");
            this.useNextDocumentOpenDialogAfterSave = jsonRunOption.getBoolean("setUseNextDocumentOpenDialogAfterSave");

            // Reading this key sets only the deprecated field. compressionSave is filled
            // separately from the optional setCompressionSave key below, so the two can differ
            // after parsing, even though setDataXmlCompressionSave keeps them equal.
            this.dataXmlCompressionSave = jsonRunOption.getBoolean("setDataXmlCompressionSave");
            this.useReLoadDialogOnDocumentLoadFail = jsonRunOption.getBoolean("setUseReLoadDialogOnDocumentLoadFail");
            this.autoTempSave = jsonRunOption.getBoolean("setAutoTempSave");
            // Counted in seconds, not milliseconds as the two timeout options are: the 600 default
            // is 10 minutes. The value is stored with no range check.
            this.autoTempSaveTimeInSecond = jsonRunOption.getInt("setAutoTempSaveTimeInSecond");
            this.callSaveEventOnNextPageMoveAtLastPage = jsonRunOption.getBoolean("setCallSaveEventOnNextPageMoveAtLastPage");
            this.enableRequiredErrorPopupContentsLineFeed = jsonRunOption.getBoolean("setEnableRequiredErrorPopupContentsLineFeed");
            
            // A deprecated camera flag that is still read as mandatory; omitting it from the input
            // fails construction.
            this.useCameraAttachPage = jsonRunOption.getBoolean("setUseCameraAttachPage");
            this.securityKeyboardOption = jsonRunOption.getString("setSecurityKeyboardOption");


            this.iconModeToSignatureButton = jsonRunOption.getBoolean("setIconModeToSignatureButton");
            this.iconModeToInputOrderButton = jsonRunOption.getBoolean("setIconModeToInputOrderButton");
            // Mandatory here although the field default is -1; any int, negative included, is
            // accepted as read.
            this.deletePrivateTempFilesForDaysFromToday = jsonRunOption.getInt("setDeletePrivateTempFilesForDaysFromToday");
            this.uiStyle = jsonRunOption.getString("setUiStyle");

            // Last mandatory key: a JSON text lacking it, or lacking any key above, cannot produce
            // a RunOption.
            this.displaySaveConfirmDialogBeforeRequiredCheck = jsonRunOption.getBoolean("setDisplaySaveConfirmDialogBeforeRequiredCheck");


            // 이하 항목은 값이 없으면 기본값을 유지함.
            if(!jsonRunOption.isNull("setAlwaysDisplayRequiredInput")){
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // keeps the default; a present value of the wrong type still throws from
                // getBoolean.
                this.alwaysDisplayRequiredInput = jsonRunOption.getBoolean("setAlwaysDisplayRequiredInput");
            }
            if(!jsonRunOption.isNull("setAttachPagePosition")){
                // Position.valueOf uses the exact constant name, so "Confirm" reproduces the
                // default; an unknown name throws IllegalArgumentException even though the key
                // itself is optional.
                this.attachPagePosition = Position.valueOf(jsonRunOption.getString("setAttachPagePosition"));
            }
            if(!jsonRunOption.isNull("setBackgroundVisibleAtAttachPage")){
                this.backgroundVisibleAtAttachPage = jsonRunOption.getBoolean("setBackgroundVisibleAtAttachPage");
            }
            if(!jsonRunOption.isNull("setPageTemplatePosition")){
                this.pageTemplatePosition = Position.valueOf(jsonRunOption.getString("setPageTemplatePosition"));
            }
            if(!jsonRunOption.isNull("setPreventSaveAtInitializationError")){
                // The comma-joined list is copied verbatim. Its SaveType names are not validated
                // until getPreventSaveAtInitializationError splits them, so a bad name passes
                // construction and fails later on that call. This guarded read is the only place
                // the JSON path can make the field non-null.
                this.preventSaveAtInitializationError = jsonRunOption.getString("setPreventSaveAtInitializationError");
            }
            if(!jsonRunOption.isNull("setDeleteLocalTempFileOnNewFileOpen")){
                this.deleteLocalTempFileOnNewFileOpen = jsonRunOption.getBoolean("setDeleteLocalTempFileOnNewFileOpen");
            }
            if(!jsonRunOption.isNull("setFirstVisiblePageOnDocumentLoad")){
                // Stored as any string; the "FirstPage" default is a plain string, not an enum, so
                // no name check happens here or in the getter.
                this.firstVisiblePageOnDocumentLoad = jsonRunOption.getString("setFirstVisiblePageOnDocumentLoad");
            }
            if(!jsonRunOption.isNull("setScrollPositionOnDocumentLoad")){
                // VerticalAlign.valueOf with the exact name; "Top" reproduces the default.
                this.scrollPositionOnDocumentLoad = VerticalAlign.valueOf(jsonRunOption.getString("setScrollPositionOnDocumentLoad"));
            }
            if(!jsonRunOption.isNull("setSecureKey")){
                // Optional, unlike the older secure16ByteKey, which is mandatory; an absent key
                // leaves the empty-string default.
                this.secureKey = jsonRunOption.getString("setSecureKey");
            }
            if(!jsonRunOption.isNull("setPenDrawingLoadOnDocumentLoad")){
                this.penDrawingLoadOnDocumentLoad = jsonRunOption.getBoolean("setPenDrawingLoadOnDocumentLoad");
            }
            if(!jsonRunOption.isNull("setPreventPenDrawingOnSection")){
                // Same deferred validation as the SaveType list: SectionType names in this string
                // are only checked when getPreventPenDrawingOnSection parses it.
                this.preventPenDrawingOnSection = jsonRunOption.getString("setPreventPenDrawingOnSection");
            }
            if(!jsonRunOption.isNull("setUseInputControlsInRepeatSection")){
                this.useInputControlsInRepeatSection = jsonRunOption.getBoolean("setUseInputControlsInRepeatSection");
            }
            if(!jsonRunOption.isNull("setUseInputControlOrderInFirstActivationRepeatSection")){
                this.useInputControlOrderInFirstActivationRepeatSection = jsonRunOption.getBoolean("setUseInputControlOrderInFirstActivationRepeatSection");
            }
            if(!jsonRunOption.isNull("setCompressionSave")){
                // compressionSave is read only from its own key; the earlier
                // setDataXmlCompressionSave key in the same text has no effect on it.
                this.compressionSave = jsonRunOption.getBoolean("setCompressionSave");
            }
            if(!jsonRunOption.isNull("setCompressionTempSave")){
                this.compressionTempSave = jsonRunOption.getBoolean("setCompressionTempSave");
            }
            if(!jsonRunOption.isNull("setCompressionTempSave2")){
                this.compressionTempSave2 = jsonRunOption.getBoolean("setCompressionTempSave2");
            }
            if(!jsonRunOption.isNull("setSameCheckAsSaveWhenTempSave")){
                // TempSaveCheck.valueOf with the exact name; "None" reproduces the default. The
                // TempSave2 variant below is independent and keeps its own default when its key is
                // absent.
                this.sameCheckAsSaveWhenTempSave = TempSaveCheck.valueOf(jsonRunOption.getString("setSameCheckAsSaveWhenTempSave"));
            }
            if(!jsonRunOption.isNull("setSameCheckAsSaveWhenTempSave2")){
                this.sameCheckAsSaveWhenTempSave2 = TempSaveCheck.valueOf(jsonRunOption.getString("setSameCheckAsSaveWhenTempSave2"));
            }
            if(!jsonRunOption.isNull("setForceSaveToPerformBeforeMovingToTheNextDocument")){
                this.forceSaveToPerformBeforeMovingToTheNextDocument = jsonRunOption.getBoolean("setForceSaveToPerformBeforeMovingToTheNextDocument");
            }
            if(!jsonRunOption.isNull("setRunAsRepositoryV2")){
                this.runAsRepositoryV2 = jsonRunOption.getBoolean("setRunAsRepositoryV2");
            }

            if(!jsonRunOption.isNull("setTextInputAreaLimit")){
                // Exact-name parse for the text limit; the related notification below is a
                // separate optional key, so one can be set while the other stays at "None".
                this.textInputAreaLimit = TextInputAreaLimit.valueOf(jsonRunOption.getString("setTextInputAreaLimit"));
            }
            if(!jsonRunOption.isNull("setTextInputAreaLimitContainControlsSetting")){
                this.textInputAreaLimitContainControlsSetting = jsonRunOption.getBoolean("setTextInputAreaLimitContainControlsSetting");
            }
            if(!jsonRunOption.isNull("setTextInputAreaLimitNotification")){
                this.textInputAreaLimitNotification = Notification.valueOf(jsonRunOption.getString("setTextInputAreaLimitNotification"));
            }
            if(!jsonRunOption.isNull("setIgnorePublish")){
                this.ignorePublish = jsonRunOption.getBoolean("setIgnorePublish");
            }
            if(!jsonRunOption.isNull("setSystemNavigationBarVisible")){
                this.systemNavigationBarVisible = jsonRunOption.getBoolean("setSystemNavigationBarVisible");
            }
            if(!jsonRunOption.isNull("setInactivityTimeoutExit")){
                this.inactivityTimeoutExit = jsonRunOption.getBoolean("setInactivityTimeoutExit");
            }
            if(!jsonRunOption.isNull("setInactivityTimeoutInMilisecond")){
                // Milliseconds: the default 1800000 is 30 × 60 × 1000. Unlike the URL timeout,
                // this one is optional and keeps the default when absent; no range check is made.
                this.inactivityTimeoutInMilisecond = jsonRunOption.getInt("setInactivityTimeoutInMilisecond");
            }
            // The top and left forcing flags are independent keys and fields, so both can end up
            // true; nothing here reconciles them.
            if(!jsonRunOption.isNull("setForceRenderTextToTopWhenControlSmallerThanTextArea")){
                this.forceRenderTextToTopWhenControlSmallerThanTextArea = jsonRunOption.getBoolean("setForceRenderTextToTopWhenControlSmallerThanTextArea");
            }
            if(!jsonRunOption.isNull("setExternalFontInformation")){
                this.externalFontInformation = jsonRunOption.getString("setExternalFontInformation");
            }
            if(!jsonRunOption.isNull("setCheckImageBoxInitializeErrorOnDocumentLoad")){
                this.checkImageBoxInitializeErrorOnDocumentLoad = jsonRunOption.getBoolean("setCheckImageBoxInitializeErrorOnDocumentLoad");
            }
            if(!jsonRunOption.isNull("setBlankWordValueAsRequiredCheckError")){
                this.blankWordValueAsRequiredCheckError = jsonRunOption.getString("setBlankWordValueAsRequiredCheckError");
            }
            if(!jsonRunOption.isNull("setForceRenderTextToLeftWhenControlSmallerThanTextArea")){
                this.forceRenderTextToLeftWhenControlSmallerThanTextArea = jsonRunOption.getBoolean("setForceRenderTextToLeftWhenControlSmallerThanTextArea");
            }
            if(!jsonRunOption.isNull("setUsePrintConfirmDialog")){
                // Last optional key. A new option needs both a read in this method and a put in
                // getJson, or it will not survive a getJson-then-constructor round trip.
                this.usePrintConfirmDialog = jsonRunOption.getBoolean("setUsePrintConfirmDialog");
            }
        }
    }

    /**
     * SDK에서 RunOption을 취급시 임의로 추가되는 변수
     *
     * @param key 추가 변수명
     * @param object 추가 변수값
     */
    public void appendJson(String key, Object object) {
        // Stores or replaces the value for key, so a later call with the same key wins. The object
        // is kept as given, so later changes to a mutable value are seen when getJson runs. A null
        // value makes getJson remove that key, which also suppresses a fixed option of the same
        // name.
        jsonMap.put(key, object);
    }

    public Position getAttachPagePosition() {
        return attachPagePosition;
    }

    public int getAutoTempSaveTimeInSecond() {
        return autoTempSaveTimeInSecond;
    }

    public String getBlankWordValueAsRequiredCheckError() {
        return blankWordValueAsRequiredCheckError;
    }

    public String getCollaborativeCompanyInformation() {
        return collaborativeCompanyInformation;
    }

    public float getDefaultZoomRate() {
        return defaultZoomRate;
    }

    public int getDeletePrivateTempFilesForDaysFromToday() {
        return deletePrivateTempFilesForDaysFromToday;
    }

    @Deprecated
    public String getDialogMessage() {
        return dialogMessage;
    }

    public String getDrawingPen() {
        return drawingPen;
    }

    public String getExternalControlDefinedPath() {
        return externalControlDefinedPath;
    }

    public String getExternalFontInformation() {
        return externalFontInformation;
    }

    public String getFirstVisiblePageOnDocumentLoad() {
        return firstVisiblePageOnDocumentLoad;
    }

    public String getImageSaveOption() {
        return imageSaveOption;
    }

    public int getInactivityTimeoutInMilisecond() {
        return inactivityTimeoutInMilisecond;
    }

    /**
     * Serialises the current state. When the mandatory-tier String and enum fields are non-null,
     * jsonMap adds no conflicting keys and enum text matches the constant names, the result can be
     * passed to RunOption(String) to rebuild the same option values.
     */
    public String getJson() throws JSONException {
        // A new JSONObject is built on every call, so the text always reflects setters called
        // since the previous call.
        JSONObject jsonRunOption = new JSONObject();

        //상단 툴바
        {
            // Deprecated toolbar options are still written because the constructor treats their
            // keys as mandatory.
            jsonRunOption.put("setTopToolbarSaveButtonVisible", topToolbarSaveButtonVisible);
            jsonRunOption.put("setTopToolbarTempSaveButtonVisible", topToolbarTempSaveButtonVisible);
            jsonRunOption.put("setTopToolbarDrawingToggleButtonVisible", topToolbarDrawingToggleButtonVisible);
            jsonRunOption.put("setTopToolbarRecordButtonVisible", topToolbarRecordButtonVisible);
            jsonRunOption.put("setTopToolbarSaveButtonText", topToolbarSaveButtonText);
            jsonRunOption.put("setTopToolbarTempSaveButtonText", topToolbarTempSaveButtonText);
            jsonRunOption.put("setTopToolbarExitButtonText", topToolbarExitButtonText);
            jsonRunOption.put("setNextDocumentOpenDialogButtonsVisible", nextDocumentOpenDialogButtonsVisible);
            jsonRunOption.put("setRequiredErrorPopupTitle", requiredErrorPopupTitle);
            jsonRunOption.put("setTopToolbarButton", topToolbarButton);

            jsonRunOption.put("setTopToolbarVisible", topToolbarVisible);
            jsonRunOption.put("setBottomToolbarVisible", bottomToolbarVisible);
            jsonRunOption.put("setToolbarDoubleTapHide", toolbarDoubleTapHide);
            jsonRunOption.put("setBottomToolbarButtonsVisibleOnPenDrawMode", bottomToolbarButtonsVisibleOnPenDrawMode);
        }

        //그 외

        {
            // The enum object itself is put; the constructor reads its text back through valueOf.
            // A null orientation drops the key, and since that key is mandatory the text then
            // cannot be parsed back.
            jsonRunOption.put("setScreenOrientation", screenOrientation);
            jsonRunOption.put("setShowNumberPopupOnPageMove", showNumberPopupOnPageMove);
            jsonRunOption.put("setFirstPageLoad", firstPageLoad);
            jsonRunOption.put("setPageTouchEnable", pageTouchEnable);
            // Written as a JSON number and read back through getDouble and a float cast, which
            // returns the same float value.
            jsonRunOption.put("setDefaultZoomRate", defaultZoomRate);
            jsonRunOption.put("setInitializeScrollOnPageMove", initializeScrollOnPageMove);
            jsonRunOption.put("setInitializeScaleOnPageMove", initializeScaleOnPageMove);
            jsonRunOption.put("setParameterDefaultValueClear", parameterDefaultValueClear);
            jsonRunOption.put("setLogLevel", logLevel);
        }
        //로그, 캐시, 확인 다이얼로그
        {
            jsonRunOption.put("setFosLogging", fosLogging);

            jsonRunOption.put("setUseCaching", useCaching);
            jsonRunOption.put("setUseSaveConfirmDialog", useSaveConfirmDialog);
            jsonRunOption.put("setUseTempSaveConfirmDialog", useTempSaveConfirmDialog);
            jsonRunOption.put("setUseTempSave2ConfirmDialog", useTempSave2ConfirmDialog);
            jsonRunOption.put("setUseExitConfirmDialog", useExitConfirmDialog);

        }
        //저장 반환값
        {
            jsonRunOption.put("setReturnDataXmlOnSave", returnDataXmlOnSave);
            jsonRunOption.put("setReturnImageOnSave", returnImageOnSave);
            jsonRunOption.put("setReturnPdfOnSave", returnPdfOnSave);

            jsonRunOption.put("setReturnDataXmlOnTempSave", returnDataXmlOnTempSave);
            jsonRunOption.put("setReturnDataXmlOnTempSave2", returnDataXmlOnTempSave2);
            jsonRunOption.put("setReturnImageOnTempSave", returnImageOnTempSave);
            jsonRunOption.put("setReturnImageOnTempSave2", returnImageOnTempSave2);

            jsonRunOption.put("setIncludesDrawingOnDataXml", includesDrawingOnDataXml);

            jsonRunOption.put("setPdfLibraryName", pdfLibraryName);

            jsonRunOption.put("setImageSaveOption", imageSaveOption);

            jsonRunOption.put("setDataXmlSaveAsFileOnSave", dataXmlSaveAsFileOnSave);
            jsonRunOption.put("setDataXmlSaveAsFileOnTempSave", dataXmlSaveAsFileOnTempSave);
            jsonRunOption.put("setDataXmlSaveAsFileOnTempSave2", dataXmlSaveAsFileOnTempSave2);

            jsonRunOption.put("setIncludesDrawingOnTempDocument", includesDrawingOnTempDocument);
        }
        //그외
        {

            // Strings in this block belong to the mandatory tier. If a setter stored null in one
            // of them, org.json drops the key here and a later RunOption(String) on this text
            // throws JSONException for it.
            jsonRunOption.put("setParameterAsFileNameOnSave", parameterAsFileNameOnSave);
            jsonRunOption.put("setDrawingPen", drawingPen);
            jsonRunOption.put("setPreventScreenCapture", preventScreenCapture);
            jsonRunOption.put("setUrlConnectTimeoutInMilisecond", urlConnectTimeoutInMilisecond);
            jsonRunOption.put("setUsePasswordOnPdfSave", usePasswordOnPdfSave);
            // The password goes into the text unchanged, as do secure16ByteKey and secureKey
            // further down, so the returned string carries them in plain form.
            jsonRunOption.put("setPasswordOnPdfSave", passwordOnPdfSave);
            jsonRunOption.put("setIncludesChangedFormOnDataXml", includesChangedFormOnDataXml);
            jsonRunOption.put("setSaveRecordFileIntoMultipleParts", saveRecordFileIntoMultipleParts);
            jsonRunOption.put("setSecureTempSave", secureTempSave);
            jsonRunOption.put("setSecureSave", secureSave);
            jsonRunOption.put("setOpenOnlyDeviceGeneratesAnSecureTempFile", openOnlyDeviceGeneratesAnSecureTempFile);
            jsonRunOption.put("setSecure16ByteKey", secure16ByteKey);
            jsonRunOption.put("setCheckTempSaveFileWhenDocumentLoad", checkTempSaveFileWhenDocumentLoad);
            jsonRunOption.put("setReturnTempDocumentOnSave", returnTempDocumentOnSave);
            jsonRunOption.put("setMoveNextFormConfirmButton", moveNextFormConfirmButton);
            jsonRunOption.put("setDeleteLocalTempFileOnSave", deleteLocalTempFileOnSave);
            jsonRunOption.put("setDialogMessage", dialogMessage);
            jsonRunOption.put("setIncludesDataFieldDescriptionOnDataXml", includesDataFieldDescriptionOnDataXml);
            jsonRunOption.put("setPreventFingerTouchEvent", preventFingerTouchEvent);
            jsonRunOption.put("setExternalControlDefinedPath", externalControlDefinedPath);
            jsonRunOption.put("setCollaborativeCompanyInformation", collaborativeCompanyInformation);
            jsonRunOption.put("setRequiredCheckOnTempSave2", requiredCheckOnTempSave2);
            jsonRunOption.put("setRequiredCheckOnTempSave", requiredCheckOnTempSave);
            jsonRunOption.put("setReturnTempDocumentOnTempSave2", returnTempDocumentOnTempSave2);
            jsonRunOption.put("setReturnTempDocumentOnTempSave", returnTempDocumentOnTempSave);
            jsonRunOption.put("setTempFileSaveOnPrivateFolder", tempFileSaveOnPrivateFolder);
            jsonRunOption.put("setUseNextDocumentOpenDialogAfterSave", useNextDocumentOpenDialogAfterSave);
            // Only the deprecated field is written under this key; compressionSave has its own key
            // further down, so both values travel separately.
            jsonRunOption.put("setDataXmlCompressionSave", dataXmlCompressionSave);
            jsonRunOption.put("setUseReLoadDialogOnDocumentLoadFail", useReLoadDialogOnDocumentLoadFail);
            jsonRunOption.put("setAutoTempSave", autoTempSave);
            jsonRunOption.put("setAutoTempSaveTimeInSecond", autoTempSaveTimeInSecond);

            jsonRunOption.put("setCallSaveEventOnNextPageMoveAtLastPage", callSaveEventOnNextPageMoveAtLastPage);
            jsonRunOption.put("setEnableRequiredErrorPopupContentsLineFeed", enableRequiredErrorPopupContentsLineFeed);
           
            jsonRunOption.put("setUseCameraAttachPage", useCameraAttachPage);
            jsonRunOption.put("setSecurityKeyboardOption", securityKeyboardOption);


            jsonRunOption.put("setIconModeToSignatureButton", iconModeToSignatureButton);
            jsonRunOption.put("setIconModeToInputOrderButton", iconModeToInputOrderButton);
            jsonRunOption.put("setDeletePrivateTempFilesForDaysFromToday", deletePrivateTempFilesForDaysFromToday);
            jsonRunOption.put("setUiStyle", uiStyle);

            jsonRunOption.put("setDisplaySaveConfirmDialogBeforeRequiredCheck", displaySaveConfirmDialogBeforeRequiredCheck);


            // enum 값은 문자열로 변환되어 반환됨.
            jsonRunOption.put("setAlwaysDisplayRequiredInput", alwaysDisplayRequiredInput);
            // A null Position, possible through setAttachPagePosition(null), removes the key, and
            // the guarded read then restores Confirm when the text is parsed again.
            jsonRunOption.put("setAttachPagePosition", attachPagePosition);
            jsonRunOption.put("setBackgroundVisibleAtAttachPage", backgroundVisibleAtAttachPage);
            jsonRunOption.put("setPageTemplatePosition", pageTemplatePosition);
            // Written as the raw comma-joined string, not as a list; while the field is still null
            // the key is left out entirely.
            jsonRunOption.put("setPreventSaveAtInitializationError", preventSaveAtInitializationError);
            jsonRunOption.put("setDeleteLocalTempFileOnNewFileOpen", deleteLocalTempFileOnNewFileOpen);
            jsonRunOption.put("setFirstVisiblePageOnDocumentLoad", firstVisiblePageOnDocumentLoad);
            jsonRunOption.put("setScrollPositionOnDocumentLoad", scrollPositionOnDocumentLoad);
            jsonRunOption.put("setSecureKey", secureKey);
            jsonRunOption.put("setPenDrawingLoadOnDocumentLoad", penDrawingLoadOnDocumentLoad);
            jsonRunOption.put("setPreventPenDrawingOnSection", preventPenDrawingOnSection);
            jsonRunOption.put("setUseInputControlsInRepeatSection", useInputControlsInRepeatSection);

            jsonRunOption.put("setCompressionSave", compressionSave);
            jsonRunOption.put("setCompressionTempSave", compressionTempSave);
            jsonRunOption.put("setCompressionTempSave2", compressionTempSave2);

            jsonRunOption.put("setUseInputControlOrderInFirstActivationRepeatSection", useInputControlOrderInFirstActivationRepeatSection);
            jsonRunOption.put("setSameCheckAsSaveWhenTempSave", sameCheckAsSaveWhenTempSave);
            jsonRunOption.put("setSameCheckAsSaveWhenTempSave2", sameCheckAsSaveWhenTempSave2);
            jsonRunOption.put("setForceSaveToPerformBeforeMovingToTheNextDocument", forceSaveToPerformBeforeMovingToTheNextDocument);
            jsonRunOption.put("setRunAsRepositoryV2", runAsRepositoryV2);

            jsonRunOption.put("setTextInputAreaLimit", textInputAreaLimit);
            jsonRunOption.put("setTextInputAreaLimitContainControlsSetting", textInputAreaLimitContainControlsSetting);
            jsonRunOption.put("setTextInputAreaLimitNotification", textInputAreaLimitNotification);
            jsonRunOption.put("setIgnorePublish", ignorePublish);
            jsonRunOption.put("setSystemNavigationBarVisible", systemNavigationBarVisible);
            jsonRunOption.put("setInactivityTimeoutExit", inactivityTimeoutExit);
            jsonRunOption.put("setInactivityTimeoutInMilisecond", inactivityTimeoutInMilisecond);

            jsonRunOption.put("setForceRenderTextToTopWhenControlSmallerThanTextArea", forceRenderTextToTopWhenControlSmallerThanTextArea);
            jsonRunOption.put("setExternalFontInformation", externalFontInformation);
            jsonRunOption.put("setCheckImageBoxInitializeErrorOnDocumentLoad", checkImageBoxInitializeErrorOnDocumentLoad);
            jsonRunOption.put("setBlankWordValueAsRequiredCheckError", blankWordValueAsRequiredCheckError);
            jsonRunOption.put("setForceRenderTextToLeftWhenControlSmallerThanTextArea", forceRenderTextToLeftWhenControlSmallerThanTextArea);
            jsonRunOption.put("setUsePrintConfirmDialog", usePrintConfirmDialog);
        }
        // Runs after every fixed put, so put replaces any fixed option with the same key, and
        // entries with null values remove the key instead. HashMap iteration order is unspecified
        // but cannot change the result, because each key occurs once in the map.
        for(String key : jsonMap.keySet()) {
            jsonRunOption.put(key, jsonMap.get(key));
        }


        return jsonRunOption.toString();
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    @Deprecated
    public String getMoveNextFormConfirmButton() {
        return moveNextFormConfirmButton;
    }

    /**
     * Returns the raw text as stored; with no JSON input or setter call it is the three-key
     * default string, never a parsed object.
     */
    @Deprecated
    public String getNextDocumentOpenDialogButtonsVisible() {
        return nextDocumentOpenDialogButtonsVisible;
    }

    public Position getPageTemplatePosition() {
        return pageTemplatePosition;
    }

    public String getParameterAsFileNameOnSave() {
        return parameterAsFileNameOnSave;
    }

    @Deprecated
    public String getPasswordOnPdfSave() {
        return passwordOnPdfSave;
    }

    @Deprecated
    public String getPdfLibraryName() {
        return pdfLibraryName;
    }

    /**
     * Returns the raw text; without JSON input or a setter call it is the one-key default string,
     * and this class never parses it.
     */
    public String getPreventFingerTouchEvent() {
        return preventFingerTouchEvent;
    }

    /**
     * Parses the stored comma-joined string into a new list on every call, so mutating the
     * returned list does not change the option. A null or empty string gives an empty list. Names
     * are matched exactly with no trimming: for constants A and B, "A,B" yields [A, B] in that
     * order and keeps duplicates, while "A, B" fails on " B".
     */
    public ArrayList<SectionType> getPreventPenDrawingOnSection() {
        ArrayList<SectionType> sectionTypes = new ArrayList<>();

        if(preventPenDrawingOnSection != null && !preventPenDrawingOnSection.equals("")) {
            // split with limit 10 returns at most 10 pieces and leaves further commas inside the
            // last piece; for eleven names A to K the tenth piece is "J,K", which valueOf rejects.
            // A positive limit also keeps a trailing empty piece, so "A," yields "" and throws.
            if(preventPenDrawingOnSection.split(",", 10).length > 0) {
                String[] parts = preventPenDrawingOnSection.split(",", 10); // 최대 10개
                for(String part : parts) {
                    // valueOf is case-sensitive; any piece that is not a constant name throws
                    // IllegalArgumentException and aborts the whole call, so no partial list is
                    // returned.
                    SectionType sectionType = SectionType.valueOf(part);
                    sectionTypes.add(sectionType);
                }
            }
        }

        return sectionTypes;
    }

    /**
     * Same parsing as getPreventPenDrawingOnSection, for SaveType. The field starts as null and
     * the constructor leaves it null when the key is missing, so an object with no such setting
     * returns an empty list here.
     */
    public ArrayList<SaveType> getPreventSaveAtInitializationError() {
        ArrayList<SaveType> saveTypes = new ArrayList<>();

        if(preventSaveAtInitializationError != null && !preventSaveAtInitializationError.equals("")) {
            if(preventSaveAtInitializationError.split(",", 10).length > 0) {
                // Same 10-piece limit: the tenth piece keeps the remaining text, commas included,
                // and then fails in valueOf.
                String[] parts = preventSaveAtInitializationError.split(",", 10); // 최대 10개
                for(String part : parts) {
                    SaveType saveType = SaveType.valueOf(part);
                    saveTypes.add(saveType);
                }
            }
        }

        return saveTypes;
    }

    @Deprecated
    public String getRequiredErrorPopupTitle() {
        return requiredErrorPopupTitle;
    }

    public TempSaveCheck getSameCheckAsSaveWhenTempSave() {
        return sameCheckAsSaveWhenTempSave;
    }

    public TempSaveCheck getSameCheckAsSaveWhenTempSave2() {
        return sameCheckAsSaveWhenTempSave2;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public VerticalAlign getScrollPositionOnDocumentLoad() {
        return scrollPositionOnDocumentLoad;
    }

    @Deprecated
    public String getSecure16ByteKey() {
        return secure16ByteKey;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public String getSecurityKeyboardOption() {
        return securityKeyboardOption;
    }

    public TextInputAreaLimit getTextInputAreaLimit() {
        return textInputAreaLimit;
    }

    public Notification getTextInputAreaLimitNotification() {
        return textInputAreaLimitNotification;
    }

    @Deprecated
    public String getTopToolbarButton() {
        return topToolbarButton;
    }

    @Deprecated
    public String getTopToolbarExitButtonText() {
        return topToolbarExitButtonText;
    }

    @Deprecated
    public String getTopToolbarSaveButtonText() {
        return topToolbarSaveButtonText;
    }

    @Deprecated
    public String getTopToolbarTempSaveButtonText() {
        return topToolbarTempSaveButtonText;
    }

    public String getUiStyle() {
        return uiStyle;
    }

    public int getUrlConnectTimeoutInMilisecond() {
        return urlConnectTimeoutInMilisecond;
    }

    public boolean isAlwaysDisplayRequiredInput() {
        return alwaysDisplayRequiredInput;
    }

    public boolean isAutoTempSave() {
        return autoTempSave;
    }

    public boolean isBackgroundVisibleAtAttachPage() {
        return backgroundVisibleAtAttachPage;
    }

    @Deprecated
    public boolean isBottomToolbarButtonsVisibleOnPenDrawMode() {
        return bottomToolbarButtonsVisibleOnPenDrawMode;
    }

    @Deprecated
    public boolean isBottomToolbarVisible() {
        return bottomToolbarVisible;
    }

    public boolean isCallSaveEventOnNextPageMoveAtLastPage() {
        return callSaveEventOnNextPageMoveAtLastPage;
    }

    public boolean isCheckImageBoxInitializeErrorOnDocumentLoad() {
        return checkImageBoxInitializeErrorOnDocumentLoad;
    }

    public boolean isCheckTempSaveFileWhenDocumentLoad() {
        return checkTempSaveFileWhenDocumentLoad;
    }

    public boolean isCompressionSave() {
        return compressionSave;
    }

    public boolean isCompressionTempSave() {
        return compressionTempSave;
    }

    public boolean isCompressionTempSave2() {
        return compressionTempSave2;
    }

    @Deprecated
    public boolean isDataXmlCompressionSave() {
        return dataXmlCompressionSave;
    }

    public boolean isDataXmlSaveAsFileOnSave() {
        return dataXmlSaveAsFileOnSave;
    }

    public boolean isDataXmlSaveAsFileOnTempSave() {
        return dataXmlSaveAsFileOnTempSave;
    }

    public boolean isDataXmlSaveAsFileOnTempSave2() {
        return dataXmlSaveAsFileOnTempSave2;
    }

    public boolean isDeleteLocalTempFileOnNewFileOpen() {
        return deleteLocalTempFileOnNewFileOpen;
    }

    public boolean isDeleteLocalTempFileOnSave() {
        return deleteLocalTempFileOnSave;
    }

    public boolean isDisplaySaveConfirmDialogBeforeRequiredCheck() {
        return displaySaveConfirmDialogBeforeRequiredCheck;
    }

    public boolean isEnableRequiredErrorPopupContentsLineFeed() {
        return enableRequiredErrorPopupContentsLineFeed;
    }

    public boolean isFirstPageLoad() {
        return firstPageLoad;
    }

    public boolean isForceRenderTextToLeftWhenControlSmallerThanTextArea() {
        return forceRenderTextToLeftWhenControlSmallerThanTextArea;
    }

    public boolean isForceRenderTextToTopWhenControlSmallerThanTextArea() {
        return forceRenderTextToTopWhenControlSmallerThanTextArea;
    }

    public boolean isForceSaveToPerformBeforeMovingToTheNextDocument() {
        return forceSaveToPerformBeforeMovingToTheNextDocument;
    }

    public boolean isFosLogging() {
        return fosLogging;
    }

    public boolean isIconModeToInputOrderButton() {
        return iconModeToInputOrderButton;
    }

    public boolean isIconModeToSignatureButton() {
        return iconModeToSignatureButton;
    }

    public boolean isIgnorePublish() {
        return ignorePublish;
    }

    public boolean isInactivityTimeoutExit() {
        return inactivityTimeoutExit;
    }

    public boolean isIncludesChangedFormOnDataXml() {
        return includesChangedFormOnDataXml;
    }

    public boolean isIncludesDataFieldDescriptionOnDataXml() {
        return includesDataFieldDescriptionOnDataXml;
    }

    public boolean isIncludesDrawingOnDataXml() {
        return includesDrawingOnDataXml;
    }

    public boolean isIncludesDrawingOnTempDocument() {
        return includesDrawingOnTempDocument;
    }

    public boolean isInitializeScaleOnPageMove() {
        return initializeScaleOnPageMove;
    }

    public boolean isInitializeScrollOnPageMove() {
        return initializeScrollOnPageMove;
    }

    public boolean isOpenOnlyDeviceGeneratesAnSecureTempFile() {
        return openOnlyDeviceGeneratesAnSecureTempFile;
    }

    public boolean isPageTouchEnable() {
        return pageTouchEnable;
    }

    public boolean isParameterDefaultValueClear() {
        return parameterDefaultValueClear;
    }

    public boolean isPenDrawingLoadOnDocumentLoad() {
        return penDrawingLoadOnDocumentLoad;
    }

    public boolean isPreventScreenCapture() {
        return preventScreenCapture;
    }

    public boolean isRequiredCheckOnTempSave() {
        return requiredCheckOnTempSave;
    }

    public boolean isRequiredCheckOnTempSave2() {
        return requiredCheckOnTempSave2;
    }

    public boolean isReturnDataXmlOnSave() {
        return returnDataXmlOnSave;
    }

    public boolean isReturnDataXmlOnTempSave() {
        return returnDataXmlOnTempSave;
    }

    public boolean isReturnDataXmlOnTempSave2() {
        return returnDataXmlOnTempSave2;
    }

    public boolean isReturnImageOnSave() {
        return returnImageOnSave;
    }

    public boolean isReturnImageOnTempSave() {
        return returnImageOnTempSave;
    }

    public boolean isReturnImageOnTempSave2() {
        return returnImageOnTempSave2;
    }

    @Deprecated
    public boolean isReturnPdfOnSave() {
        return returnPdfOnSave;
    }

    public boolean isReturnTempDocumentOnSave() {
        return returnTempDocumentOnSave;
    }

    public boolean isReturnTempDocumentOnTempSave() {
        return returnTempDocumentOnTempSave;
    }

    public boolean isReturnTempDocumentOnTempSave2() {
        return returnTempDocumentOnTempSave2;
    }

    public boolean isRunAsRepositoryV2() {
        return runAsRepositoryV2;
    }

    public boolean isSaveRecordFileIntoMultipleParts() {
        return saveRecordFileIntoMultipleParts;
    }

    public boolean isSecureSave() {
        return secureSave;
    }

    public boolean isSecureTempSave() {
        return secureTempSave;
    }

    public boolean isShowNumberPopupOnPageMove() {
        return showNumberPopupOnPageMove;
    }

    public boolean isSystemNavigationBarVisible() {
        return systemNavigationBarVisible;
    }

    public boolean isTempFileSaveOnPrivateFolder() {
        return tempFileSaveOnPrivateFolder;
    }

    public boolean isTextInputAreaLimitContainControlsSetting() {
        return textInputAreaLimitContainControlsSetting;
    }

    public boolean isToolbarDoubleTapHide() {
        return toolbarDoubleTapHide;
    }

    @Deprecated
    public boolean isTopToolbarDrawingToggleButtonVisible() {
        return topToolbarDrawingToggleButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarRecordButtonVisible() {
        return topToolbarRecordButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarSaveButtonVisible() {
        return topToolbarSaveButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarTempSaveButtonVisible() {
        return topToolbarTempSaveButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarVisible() {
        return topToolbarVisible;
    }

    public boolean isUseCaching() {
        return useCaching;
    }

    @Deprecated
    public boolean isUseCameraAttachPage() {
        return useCameraAttachPage;
    }

    public boolean isUseExitConfirmDialog() {
        return useExitConfirmDialog;
    }

    public boolean isUseInputControlOrderInFirstActivationRepeatSection() {
        return useInputControlOrderInFirstActivationRepeatSection;
    }

    public boolean isUseInputControlsInRepeatSection() {
        return useInputControlsInRepeatSection;
    }

    public boolean isUseNextDocumentOpenDialogAfterSave() {
        return useNextDocumentOpenDialogAfterSave;
    }

    @Deprecated
    public boolean isUsePasswordOnPdfSave() {
        return usePasswordOnPdfSave;
    }

    public boolean isUsePrintConfirmDialog() {
        return usePrintConfirmDialog;
    }

    public boolean isUseReLoadDialogOnDocumentLoadFail() {
        return useReLoadDialogOnDocumentLoadFail;
    }

    public boolean isUseSaveConfirmDialog() {
        return useSaveConfirmDialog;
    }

    public boolean isUseTempSave2ConfirmDialog() {
        return useTempSave2ConfirmDialog;
    }

    public boolean isUseTempSaveConfirmDialog() {
        return useTempSaveConfirmDialog;
    }

    public void setAlwaysDisplayRequiredInput(boolean alwaysDisplayRequiredInput) {
        this.alwaysDisplayRequiredInput = alwaysDisplayRequiredInput;
    }

    /**
     * No null check. A null value is dropped from getJson output, and the optional read then
     * restores Confirm on reparse, so null does not survive a round trip.
     */
    public void setAttachPagePosition(Position attachPagePosition) {
        this.attachPagePosition = attachPagePosition;
    }

    public void setAutoTempSave(boolean autoTempSave) {
        this.autoTempSave = autoTempSave;
    }

    /**
     * Takes seconds; no range check, so 0 or a negative value is stored and serialised as given.
     */
    public void setAutoTempSaveTimeInSecond(int autoTempSaveTimeInSecond) {
        this.autoTempSaveTimeInSecond = autoTempSaveTimeInSecond;
    }

    public void setBackgroundVisibleAtAttachPage(boolean backgroundVisibleAtAttachPage) {
        this.backgroundVisibleAtAttachPage = backgroundVisibleAtAttachPage;
    }

    /**
     * Stored as given; a null is dropped from getJson output and comes back as the empty-string
     * default on reparse.
     */
    public void setBlankWordValueAsRequiredCheckError(String blankWordValueAsRequiredCheckError) {
        this.blankWordValueAsRequiredCheckError = blankWordValueAsRequiredCheckError;
    }

    @Deprecated
    public void setBottomToolbarButtonsVisibleOnPenDrawMode(boolean bottomToolbarButtonsVisibleOnPenDrawMode) {
        this.bottomToolbarButtonsVisibleOnPenDrawMode = bottomToolbarButtonsVisibleOnPenDrawMode;
    }

    @Deprecated
    public void setBottomToolbarVisible(boolean bottomToolbarVisible) {
        this.bottomToolbarVisible = bottomToolbarVisible;
    }

    public void setCallSaveEventOnNextPageMoveAtLastPage(boolean callSaveEventOnNextPageMoveAtLastPage) {
        this.callSaveEventOnNextPageMoveAtLastPage = callSaveEventOnNextPageMoveAtLastPage;
    }

    public void setCheckImageBoxInitializeErrorOnDocumentLoad(boolean checkImageBoxInitializeErrorOnDocumentLoad) {
        this.checkImageBoxInitializeErrorOnDocumentLoad = checkImageBoxInitializeErrorOnDocumentLoad;
    }

    public void setCheckTempSaveFileWhenDocumentLoad(boolean checkTempSaveFileWhenDocumentLoad) {
        this.checkTempSaveFileWhenDocumentLoad = checkTempSaveFileWhenDocumentLoad;
    }

    public void setCollaborativeCompanyInformation(String collaborativeCompanyInformation) {
        this.collaborativeCompanyInformation = collaborativeCompanyInformation;
    }

    public void setCompressionSave(boolean compressionSave) {
        this.compressionSave = compressionSave;
    }

    public void setCompressionTempSave(boolean compressionTempSave) {
        this.compressionTempSave = compressionTempSave;
    }

    public void setCompressionTempSave2(boolean compressionTempSave2) {
        this.compressionTempSave2 = compressionTempSave2;
    }

    /**
     * Sets the deprecated flag and compressionSave together, so isCompressionSave reflects it. The
     * reverse does not hold: setCompressionSave leaves dataXmlCompressionSave alone.
     */
    @Deprecated
    public void setDataXmlCompressionSave(boolean dataXmlCompressionSave) {
        this.dataXmlCompressionSave = dataXmlCompressionSave;
        this.compressionSave = dataXmlCompressionSave;
    }

    /**
     * Older name that writes the same field as setDataXmlSaveAsFileOnSave; the two calls are
     * interchangeable, and getJson uses the newer key name.
     */
    @Deprecated
    public void setDataXmlSaveAsFile(boolean dataXmlSaveAsFileOnSave) {
        this.dataXmlSaveAsFileOnSave = dataXmlSaveAsFileOnSave;
    }

    public void setDataXmlSaveAsFileOnSave(boolean dataXmlSaveAsFileOnSave) {
        this.dataXmlSaveAsFileOnSave = dataXmlSaveAsFileOnSave;
    }

    public void setDataXmlSaveAsFileOnTempSave(boolean dataXmlSaveAsFileOnTempSave) {
        this.dataXmlSaveAsFileOnTempSave = dataXmlSaveAsFileOnTempSave;
    }

    public void setDataXmlSaveAsFileOnTempSave2(boolean dataXmlSaveAsFileOnTempSave2) {
        this.dataXmlSaveAsFileOnTempSave2 = dataXmlSaveAsFileOnTempSave2;
    }

    /**
     * No range check; the value is stored as given and written back as a JSON number.
     */
    public void setDefaultZoomRate(float defaultZoomRate) {
        this.defaultZoomRate = defaultZoomRate;
    }

    public void setDeleteLocalTempFileOnNewFileOpen(boolean deleteLocalTempFileOnNewFileOpen) {
        this.deleteLocalTempFileOnNewFileOpen = deleteLocalTempFileOnNewFileOpen;
    }

    public void setDeleteLocalTempFileOnSave(boolean deleteLocalTempFileOnSave) {
        this.deleteLocalTempFileOnSave = deleteLocalTempFileOnSave;
    }

    /**
     * Any int, negative included, is stored as given; the field starts at -1 only for objects
     * built without JSON.
     */
    public void setDeletePrivateTempFilesForDaysFromToday(int deletePrivateTempFilesForDaysFromToday) {
        this.deletePrivateTempFilesForDaysFromToday = deletePrivateTempFilesForDaysFromToday;
    }

    @Deprecated
    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDisplaySaveConfirmDialogBeforeRequiredCheck(boolean displaySaveConfirmDialogBeforeRequiredCheck) {
        this.displaySaveConfirmDialogBeforeRequiredCheck = displaySaveConfirmDialogBeforeRequiredCheck;
    }

    public void setDrawingPen(String drawingPen) {
        this.drawingPen = drawingPen;
    }

    public void setEnableRequiredErrorPopupContentsLineFeed(boolean enableRequiredErrorPopupContentsLineFeed) {
        this.enableRequiredErrorPopupContentsLineFeed = enableRequiredErrorPopupContentsLineFeed;
    }

    public void setExternalControlDefinedPath(String externalControlDefinedPath) {
        this.externalControlDefinedPath = externalControlDefinedPath;
    }

    public void setExternalFontInformation(String externalFontInformation) {
        this.externalFontInformation = externalFontInformation;
    }

    public void setFirstPageLoad(boolean firstPageLoad) {
        this.firstPageLoad = firstPageLoad;
    }

    public void setFirstVisiblePageOnDocumentLoad(String firstVisiblePageOnDocumentLoad) {
        this.firstVisiblePageOnDocumentLoad = firstVisiblePageOnDocumentLoad;
    }

    public void setForceRenderTextToLeftWhenControlSmallerThanTextArea(boolean forceRenderTextToLeftWhenControlSmallerThanTextArea) {
        this.forceRenderTextToLeftWhenControlSmallerThanTextArea = forceRenderTextToLeftWhenControlSmallerThanTextArea;
    }

    public void setForceRenderTextToTopWhenControlSmallerThanTextArea(boolean forceRenderTextToTopWhenControlSmallerThanTextArea) {
        this.forceRenderTextToTopWhenControlSmallerThanTextArea = forceRenderTextToTopWhenControlSmallerThanTextArea;
    }

    public void setForceSaveToPerformBeforeMovingToTheNextDocument(boolean forceSaveToPerformBeforeMovingToTheNextDocument) {
        this.forceSaveToPerformBeforeMovingToTheNextDocument = forceSaveToPerformBeforeMovingToTheNextDocument;
    }

    public void setFosLogging(boolean fosLogging) {
        this.fosLogging = fosLogging;
    }

    public void setIconModeToInputOrderButton(boolean iconModeToInputOrderButton) {
        this.iconModeToInputOrderButton = iconModeToInputOrderButton;
    }

    public void setIconModeToSignatureButton(boolean iconModeToSignatureButton) {
        this.iconModeToSignatureButton = iconModeToSignatureButton;
    }

    public void setIgnorePublish(boolean ignorePublish) {
        this.ignorePublish = ignorePublish;
    }

    public void setImageSaveOption(String imageSaveOption) {
        this.imageSaveOption = imageSaveOption;
    }

    public void setInactivityTimeoutExit(boolean inactivityTimeoutExit) {
        this.inactivityTimeoutExit = inactivityTimeoutExit;
    }

    /**
     * Takes milliseconds, e.g. 600000 for 10 minutes; no range check is made.
     */
    public void setInactivityTimeoutInMilisecond(int inactivityTimeoutInMilisecond) {
        this.inactivityTimeoutInMilisecond = inactivityTimeoutInMilisecond;
    }

    public void setIncludesChangedFormOnDataXml(boolean includesChangedFormOnDataXml) {
        this.includesChangedFormOnDataXml = includesChangedFormOnDataXml;
    }

    public void setIncludesDataFieldDescriptionOnDataXml(boolean includesDataFieldDescriptionOnDataXml) {
        this.includesDataFieldDescriptionOnDataXml = includesDataFieldDescriptionOnDataXml;
    }

    public void setIncludesDrawingOnDataXml(boolean includesDrawingOnDataXml) {
        this.includesDrawingOnDataXml = includesDrawingOnDataXml;
    }

    public void setIncludesDrawingOnTempDocument(boolean includesDrawingOnTempDocument) {
        this.includesDrawingOnTempDocument = includesDrawingOnTempDocument;
    }

    public void setInitializeScaleOnPageMove(boolean initializeScaleOnPageMove) {
        this.initializeScaleOnPageMove = initializeScaleOnPageMove;
    }

    public void setInitializeScrollOnPageMove(boolean initializeScrollOnPageMove) {
        this.initializeScrollOnPageMove = initializeScrollOnPageMove;
    }

    /**
     * No null check. setLogLevel(null) makes getJson drop the mandatory "setLogLevel" key, so its
     * output can no longer rebuild a RunOption.
     */
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Deprecated
    public void setMoveNextFormConfirmButton(String moveNextFormConfirmButton) {
        this.moveNextFormConfirmButton = moveNextFormConfirmButton;
    }

    @Deprecated
    public void setNextDocumentOpenDialogButtonsVisible(String nextDocumentOpenDialogButtonsVisible) {
        this.nextDocumentOpenDialogButtonsVisible = nextDocumentOpenDialogButtonsVisible;
    }

    public void setOpenOnlyDeviceGeneratesAnSecureTempFile(boolean openOnlyDeviceGeneratesAnSecureTempFile) {
        this.openOnlyDeviceGeneratesAnSecureTempFile = openOnlyDeviceGeneratesAnSecureTempFile;
    }

    public void setPageTemplatePosition(Position pageTemplatePosition) {
        this.pageTemplatePosition = pageTemplatePosition;
    }

    public void setPageTouchEnable(boolean pageTouchEnable) {
        this.pageTouchEnable = pageTouchEnable;
    }

    public void setParameterAsFileNameOnSave(String parameterAsFileNameOnSave) {
        this.parameterAsFileNameOnSave = parameterAsFileNameOnSave;
    }

    public void setParameterDefaultValueClear(boolean parameterDefaultValueClear) {
        this.parameterDefaultValueClear = parameterDefaultValueClear;
    }

    @Deprecated
    public void setPasswordOnPdfSave(String passwordOnPdfSave) {
        this.passwordOnPdfSave = passwordOnPdfSave;
    }

    @Deprecated
    public void setPdfLibraryName(String pdfLibraryName) {
        this.pdfLibraryName = pdfLibraryName;
    }

    public void setPenDrawingLoadOnDocumentLoad(boolean penDrawingLoadOnDocumentLoad) {
        this.penDrawingLoadOnDocumentLoad = penDrawingLoadOnDocumentLoad;
    }

    public void setPreventFingerTouchEvent(String preventFingerTouchEvent) {
        this.preventFingerTouchEvent = preventFingerTouchEvent;
    }

    /**
     * Replaces the stored list with the given types joined by commas: for constants A and B the
     * field becomes "A,B". A null or empty argument leaves the previous value untouched, so this
     * method cannot clear the option; duplicates are kept as given.
     */
    public void setPreventPenDrawingOnSection(SectionType... sectionTypes) {
        if (sectionTypes != null && sectionTypes.length > 0) {
            String list = "";

            for (SectionType type: sectionTypes) {
                // Uses toString, which for an enum without an override is its name, the form the
                // getter's valueOf expects. A null element throws NullPointerException here,
                // before the field changes.
                list = list + type.toString() + ",";
            }

            // Drops the single trailing comma left by the loop; at least one comma was appended,
            // so the end index is never negative.
            preventPenDrawingOnSection =  list.substring(0, list.length() - 1);
        }
    }

    /**
     * The only setter for this field: it takes enum values, while the JSON path copies a raw
     * string. Null or an empty argument leaves the field unchanged, which keeps it null on a fresh
     * object.
     */
    public void setPreventSaveAtInitializationError(SaveType... savetypes) {
        if (savetypes != null && savetypes.length > 0) {
            String list = "";

            for (SaveType type: savetypes) {
                list = list + type.toString() + ",";
            }

            // Same trailing-comma trim as the pen-drawing setter; for SaveType constants A, B and
            // C the field becomes "A,B,C".
            preventSaveAtInitializationError =  list.substring(0, list.length() - 1);
        }
    }

    public void setPreventScreenCapture(boolean preventScreenCapture) {
        this.preventScreenCapture = preventScreenCapture;
    }

    public void setRequiredCheckOnTempSave(boolean requiredCheckOnTempSave) {
        this.requiredCheckOnTempSave = requiredCheckOnTempSave;
    }

    public void setRequiredCheckOnTempSave2(boolean requiredCheckOnTempSave2) {
        this.requiredCheckOnTempSave2 = requiredCheckOnTempSave2;
    }

    @Deprecated
    public void setRequiredErrorPopupTitle(String requiredErrorPopupTitle) {
        this.requiredErrorPopupTitle = requiredErrorPopupTitle;
    }

    public void setReturnDataXmlOnSave(boolean returnDataXmlOnSave) {
        this.returnDataXmlOnSave = returnDataXmlOnSave;
    }

    public void setReturnDataXmlOnTempSave(boolean returnDataXmlOnTempSave) {
        this.returnDataXmlOnTempSave = returnDataXmlOnTempSave;
    }

    public void setReturnDataXmlOnTempSave2(boolean returnDataXmlOnTempSave2) {
        this.returnDataXmlOnTempSave2 = returnDataXmlOnTempSave2;
    }

    public void setReturnImageOnSave(boolean returnImageOnSave) {
        this.returnImageOnSave = returnImageOnSave;
    }

    public void setReturnImageOnTempSave(boolean returnImageOnTempSave) {
        this.returnImageOnTempSave = returnImageOnTempSave;
    }

    public void setReturnImageOnTempSave2(boolean returnImageOnTempSave2) {
        this.returnImageOnTempSave2 = returnImageOnTempSave2;
    }

    @Deprecated
    public void setReturnPdfOnSave(boolean returnPdfOnSave) {
        this.returnPdfOnSave = returnPdfOnSave;
    }

    public void setReturnTempDocumentOnSave(boolean returnTempDocumentOnSave) {
        this.returnTempDocumentOnSave = returnTempDocumentOnSave;
    }

    public void setReturnTempDocumentOnTempSave(boolean returnTempDocumentOnTempSave) {
        this.returnTempDocumentOnTempSave = returnTempDocumentOnTempSave;
    }

    public void setReturnTempDocumentOnTempSave2(boolean returnTempDocumentOnTempSave2) {
        this.returnTempDocumentOnTempSave2 = returnTempDocumentOnTempSave2;
    }

    public void setRunAsRepositoryV2(boolean runAsRepositoryV2) {
        this.runAsRepositoryV2 = runAsRepositoryV2;
    }

    /**
     * No null check. A null is dropped from getJson output and comes back as None on reparse; the
     * TempSave2 setter below behaves the same way.
     */
    public void setSameCheckAsSaveWhenTempSave(TempSaveCheck sameCheckAsSaveWhenTempSave) {
        this.sameCheckAsSaveWhenTempSave = sameCheckAsSaveWhenTempSave;
    }

    public void setSameCheckAsSaveWhenTempSave2(TempSaveCheck sameCheckAsSaveWhenTempSave2) {
        this.sameCheckAsSaveWhenTempSave2 = sameCheckAsSaveWhenTempSave2;
    }

    public void setSaveRecordFileIntoMultipleParts(boolean saveRecordFileIntoMultipleParts) {
        this.saveRecordFileIntoMultipleParts = saveRecordFileIntoMultipleParts;
    }

    /**
     * No null check. A null orientation makes getJson drop a mandatory key, so the serialised text
     * then fails in RunOption(String) with JSONException.
     */
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setScrollPositionOnDocumentLoad(VerticalAlign scrollPositionOnDocumentLoad) {
        this.scrollPositionOnDocumentLoad = scrollPositionOnDocumentLoad;
    }

    @Deprecated
    public void setSecure16ByteKey(String secure16ByteKey) {
        this.secure16ByteKey = secure16ByteKey;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public void setSecureSave(boolean secureSave) {
        this.secureSave = secureSave;
    }

    public void setSecureTempSave(boolean secureTempSave) {
        this.secureTempSave = secureTempSave;
    }

    public void setSecurityKeyboardOption(String securityKeyboardOption) {
        this.securityKeyboardOption = securityKeyboardOption;
    }

    public void setShowNumberPopupOnPageMove(boolean showNumberPopupOnPageMove) {
        this.showNumberPopupOnPageMove = showNumberPopupOnPageMove;
    }

    public void setSystemNavigationBarVisible(boolean systemNavigationBarVisible) {
        this.systemNavigationBarVisible = systemNavigationBarVisible;
    }

    public void setTempFileSaveOnPrivateFolder(boolean tempFileSaveOnPrivateFolder) {
        this.tempFileSaveOnPrivateFolder = tempFileSaveOnPrivateFolder;
    }

    public void setTextInputAreaLimit(TextInputAreaLimit textInputAreaLimit) {
        this.textInputAreaLimit = textInputAreaLimit;
    }

    public void setTextInputAreaLimitContainControlsSetting(boolean textInputAreaLimitContainControlsSetting) {
        this.textInputAreaLimitContainControlsSetting = textInputAreaLimitContainControlsSetting;
    }

    public void setTextInputAreaLimitNotification(Notification textInputAreaLimitNotification) {
        this.textInputAreaLimitNotification = textInputAreaLimitNotification;
    }

    public void setToolbarDoubleTapHide(boolean toolbarDoubleTapHide) {
        this.toolbarDoubleTapHide = toolbarDoubleTapHide;
    }

    @Deprecated
    public void setTopToolbarButton(String topToolbarButton) {
        this.topToolbarButton = topToolbarButton;
    }

    @Deprecated
    public void setTopToolbarDrawingToggleButtonVisible(boolean topToolbarDrawingToggleButtonVisible) {
        this.topToolbarDrawingToggleButtonVisible = topToolbarDrawingToggleButtonVisible;
    }

    @Deprecated
    public void setTopToolbarExitButtonText(String topToolbarExitButtonText) {
        this.topToolbarExitButtonText = topToolbarExitButtonText;
    }

    @Deprecated
    public void setTopToolbarRecordButtonVisible(boolean topToolbarRecordButtonVisible) {
        this.topToolbarRecordButtonVisible = topToolbarRecordButtonVisible;
    }

    @Deprecated
    public void setTopToolbarSaveButtonText(String topToolbarSaveButtonText) {
        this.topToolbarSaveButtonText = topToolbarSaveButtonText;
    }

    @Deprecated
    public void setTopToolbarSaveButtonVisible(boolean topToolbarSaveButtonVisible) {
        this.topToolbarSaveButtonVisible = topToolbarSaveButtonVisible;
    }

    @Deprecated
    public void setTopToolbarTempSaveButtonText(String topToolbarTempSaveButtonText) {
        this.topToolbarTempSaveButtonText = topToolbarTempSaveButtonText;
    }

    @Deprecated
    public void setTopToolbarTempSaveButtonVisible(boolean topToolbarTempSaveButtonVisible) {
        this.topToolbarTempSaveButtonVisible = topToolbarTempSaveButtonVisible;
    }

    @Deprecated
    public void setTopToolbarVisible(boolean topToolbarVisible) {
        this.topToolbarVisible = topToolbarVisible;
    }

    public void setUiStyle(String uiStyle) {
        this.uiStyle = uiStyle;
    }

    /**
     * Takes milliseconds with no range check; the default 5000 is 5 seconds.
     */
    public void setUrlConnectTimeoutInMilisecond(int urlConnectTimeoutInMilisecond) {
        this.urlConnectTimeoutInMilisecond = urlConnectTimeoutInMilisecond;
    }

    public void setUseCaching(boolean useCaching) {
        this.useCaching = useCaching;
    }

    @Deprecated
    public void setUseCameraAttachPage(boolean useCameraAttachPage) {
        this.useCameraAttachPage = useCameraAttachPage;
    }

    public void setUseExitConfirmDialog(boolean useExitConfirmDialog) {
        this.useExitConfirmDialog = useExitConfirmDialog;
    }

    public void setUseInputControlOrderInFirstActivationRepeatSection(boolean useInputControlOrderInFirstActivationRepeatSection) {
        this.useInputControlOrderInFirstActivationRepeatSection = useInputControlOrderInFirstActivationRepeatSection;
    }

    public void setUseInputControlsInRepeatSection(boolean useInputControlsInRepeatSection) {
        this.useInputControlsInRepeatSection = useInputControlsInRepeatSection;
    }

    public void setUseNextDocumentOpenDialogAfterSave(boolean useNextDocumentOpenDialogAfterSave) {
        this.useNextDocumentOpenDialogAfterSave = useNextDocumentOpenDialogAfterSave;
    }

    @Deprecated
    public void setUsePasswordOnPdfSave(boolean usePasswordOnPdfSave) {
        this.usePasswordOnPdfSave = usePasswordOnPdfSave;
    }

    public void setUsePrintConfirmDialog(boolean usePrintConfirmDialog) {
        this.usePrintConfirmDialog = usePrintConfirmDialog;
    }

    public void setUseReLoadDialogOnDocumentLoadFail(boolean useReLoadDialogOnDocumentLoadFail) {
        this.useReLoadDialogOnDocumentLoadFail = useReLoadDialogOnDocumentLoadFail;
    }

    public void setUseSaveConfirmDialog(boolean useSaveConfirmDialog) {
        this.useSaveConfirmDialog = useSaveConfirmDialog;
    }

    public void setUseTempSave2ConfirmDialog(boolean useTempSave2ConfirmDialog) {
        this.useTempSave2ConfirmDialog = useTempSave2ConfirmDialog;
    }

    public void setUseTempSaveConfirmDialog(boolean useTempSaveConfirmDialog) {
        this.useTempSaveConfirmDialog = useTempSaveConfirmDialog;
    }
}
