package kr.co.welnonor.eform.type.enumtype;

/** 구간 종류 */
public enum SectionType {
    RepeatSection
}
