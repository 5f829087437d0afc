/*
 * Enum whose only constant is Top.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum VerticalAlign {
    Top
}
