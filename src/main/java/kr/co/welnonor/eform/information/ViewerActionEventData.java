package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * CLIP e-Form Viewer가 provider를 통해 보내는 뷰어내 동작 이벤트 데이터
 */
public class ViewerActionEventData implements Serializable {
    private static final long serialVersionUID = 1L;
}
