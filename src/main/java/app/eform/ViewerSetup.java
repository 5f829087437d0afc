package app.eform;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.LogLevel;

/**
 * Builds the toolkit's RunOption and registers the three event handlers. Each handler keeps this
 * instance to share context, toolkit and the saving flag.
 */
public class ViewerSetup {

    public EFormToolkit toolkit;
    public Context context;
    public int saving;  // fos 처리용

    public ViewerSetup(EFormToolkit eformToolkit, Context context){
        // 1 means nothing has been saved yet; ResultEventHandler writes 0, and ExitEventHandler
        // reads it on EXIT.
        this.saving = 1;
        this.toolkit = eformToolkit;
        this.context = context;

        RunOption runOption = new RunOption();

        runOption.setRunAsRepositoryV2(true);

        // 로그 관련 설정, DEBUG LEVEL을 모두 LOG할 수 있게 되어 있습니다.
        runOption.setLogLevel(LogLevel.DEBUG);
        runOption.setFirstPageLoad(true);
        runOption.setUseCaching(false);
        runOption.setFosLogging(true);

        // UI 스타일 설정 (assets의 setUiStyle.json, 읽기 실패 시 빈 문자열)
        // setUiStyle 함수를 사용하기 위해서는 UiStyle 해당하는 json을 String 값으로 파라미터화 해야 합니다.
        String uiStyleText = "";
        try {
            InputStream is = context.getAssets().open("setUiStyle.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            uiStyleText = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        runOption.setUiStyle(uiStyleText);

        String collaborativeCompanyInformation = "{\"panel-image\" : \n{" +
                "\"density-low\" : \"  \"\n" +
                ",\"density-medium\":\"  \"\n" +
                ",\"density-high\" : \"  \"\n" +
                ",\"density-xhigh\" : \"  \"\n" +
                ",\"density-xxhigh\" : \"  \"" +
                "}}";

        runOption.setCollaborativeCompanyInformation(collaborativeCompanyInformation);

        runOption.setAutoTempSave(false);
        // Data XML and the temp document come back inside the result event rather than as files.
        // ResultEventHandler reads them through getDataXml and getTempFilePath.
        runOption.setReturnDataXmlOnTempSave(true);
        runOption.setDataXmlSaveAsFileOnTempSave(false);
        runOption.setReturnTempDocumentOnTempSave(true);
        runOption.setParameterDefaultValueClear(false);
        runOption.setReturnDataXmlOnSave(true);
        runOption.setDataXmlSaveAsFileOnSave(false);
        runOption.setReturnTempDocumentOnSave(true);
        // Page images come back through getImagePath on SAVE results, encoded as the image save
        // option below describes.
        runOption.setReturnImageOnSave(true);

        // 이미지 리턴 시 설정
        runOption.setImageSaveOption("{'dpi': 96, 'encode'\t: 'jpg', 'start-index' : 0, 'quality': 100 }");

        runOption.setSaveRecordFileIntoMultipleParts(true);

        // 마지막 페이지에서 다음을 눌렀을 때 저장 이벤트 호출유무를 설정합니다.
        runOption.setCallSaveEventOnNextPageMoveAtLastPage(false);

        // 저장후 다음 문서를 이어서 작업을 위한 팝업을 표시할 수 있도록 설정할 수 있습니다.
        runOption.setUseNextDocumentOpenDialogAfterSave(false);

        // 30000 ms is 30 seconds.
        runOption.setUrlConnectTimeoutInMilisecond(30000);


        // 위에서 설정한 RunOption을 toolkit에 적용합니다.
        toolkit.setRunOption(runOption);


        // Viewer Action 이벤트 핸들러를 toolkit에 적용합니다.
        toolkit.setViewerActionEventHandler(new ViewerActionHandler(this));

        // Result 이벤트 핸들러를 toolkit에 적용합니다.
        toolkit.setResultEventHandler(new ResultEventHandler(this));

        // Exit 이벤트 핸들러를 toolkit에 적용합니다.
        toolkit.setExitEventHandler(new ExitEventHandler(this));


    }
}
