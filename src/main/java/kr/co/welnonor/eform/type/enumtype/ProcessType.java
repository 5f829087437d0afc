/*
 * Enum with two constants, OK then Cancel, in ordinal order.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum ProcessType {
    OK, Cancel
}
