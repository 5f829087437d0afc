package kr.co.welnonor.eform.type.enumtype;

/** CLIP e-Form Viewer의 결과 코드 */
public enum ResultCode {
    SAVE, TEMP_SAVE, TEMP_SAVE2, EXIT, ERROR_EXIT,
    // 비활동성 시간 초과로 인한 종료
    INACTIVITY_EXIT
}
