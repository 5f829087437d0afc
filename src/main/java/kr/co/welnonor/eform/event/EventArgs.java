package kr.co.welnonor.eform.event;

/**
 * 모든 이벤트 인자의 기본 클래스
 */
public class EventArgs {
}
