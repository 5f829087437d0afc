package kr.co.welnonor.eform.type.data;

/**
 * 첨부 페이지의 타입 (기본 페이지, 외부 페이지(자료실))
 */
public enum AttachPageItemType {
    BasicPage, ExternalPage
}
