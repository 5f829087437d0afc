/*
 * Enum with the single constant None; values() holds just it.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum TempSaveCheck {
    None
}
