/*
 * Log level enum with two constants, DEBUG and ERROR.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum LogLevel {
    DEBUG, ERROR
}
