/*
 * Declares action constants only, with no fields or methods. Blank lines group related ones, and
 * the FOS_ and DATA_ groups share one six-step shape: upload start, upload, upload end, list
 * count, list data and clear. Reordering the constants changes their ordinal values.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum ProviderAction {
    CREATE_SESSION,
    SEND_EFORM,

    GET_TOOLKIT_SET_DATA,

    SET_RESULT_DATA,
    GET_RESULT_DATA,
    SET_PENDRAWING_DATA,
    GET_PENDRAWING_DATA,
    REMOVE_SESSION,
    GET_PROCESS_STAT,

    GET_VIEWER_ACTION_EVENT_DATA,
    SET_VIEWER_ACTION_EVENT_DATA,

    SET_PRINT_EVENT_DATA,
    GET_PRINT_EVENT_DATA,

    VIEWER_ACTION_EVENT,
    PENDRAWING_DATA_SAVE_EVENT,
    RESULT_DATA_EVENT,
    PRINT_DATA_SAVE_EVENT,
    KEY_CHANGE_EVENT,
    EFORM_CALL_EVENT,

    FOS_UPLOAD_START,
    FOS_UPLOAD,
    FOS_UPLOAD_END,
    GET_FOS_LIST_COUNT,
    GET_FOS_LIST_DATA,
    CLEAR_FOS_LIST,

    DATA_UPLOAD_START,
    DATA_UPLOAD,
    DATA_UPLOAD_END,
    GET_DATA_LIST_COUNT,
    GET_DATA_LIST_DATA,
    CLEAR_DATA_LIST,

    NONE,
    FORCE_EXIT,
    VALID_SESSION,
    REMOVE_ALL_SESSION
}
