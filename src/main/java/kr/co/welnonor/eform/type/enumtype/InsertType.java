/*
 * Lists four constants and parses them from text, ignoring case: "TargetPageNext" or
 * "targetpagenext" gives TargetPageNext, an unrecognized string gives null, and a null argument
 * throws NullPointerException from toLowerCase.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum InsertType {
    Index, FirstOrLast, TargetPagePrevious, TargetPageNext;

    public static InsertType getInsertType(String insertType) {
        InsertType type = null;
        switch (insertType.toLowerCase()) {
            case "index":
                type = InsertType.Index;
                break;
            case "firstorlast":
                type = InsertType.FirstOrLast;
                break;
            case "targetpageprevious":
                type = InsertType.TargetPagePrevious;
                break;
            case "targetpagenext":
                type = InsertType.TargetPageNext;
                break;
        }
        return type;
    }
}
