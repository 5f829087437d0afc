package kr.co.welnonor.eform.information;

public class StaticVariables {
    /** CLIP e-Form Viewer의 임시 작업 폴더 */
    public static final String FORM_VIEW_WORK_TEMP_DIRECTORY = "/storage/emulated/0/CLIPe-Form/Temp";
}
