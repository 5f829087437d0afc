/*
 * Enum whose only constant is Confirm.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum Position {
    Confirm
}
