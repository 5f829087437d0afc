package kr.co.welnonor.eform.util;

/**
 * 보관중인 데이터를 해제합니다.
 */
public interface IRelease {
    void release();
}
