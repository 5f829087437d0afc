package kr.co.welnonor.eform.type.enumtype;

/** 저장 종류 (저장, 임시저장, TempSave2) */
public enum SaveType {
    Save, TempSave, TempSave2
}
