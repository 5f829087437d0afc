/*
 * Maps each constant to a scale factor. Ratio_50 through Ratio_90 give 0.5 to 0.9, while Ratio_100
 * and None both fall through the switch to the default 1.0.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum RatioType {
    Ratio_100,
    Ratio_90,
    Ratio_80,
    Ratio_70,
    Ratio_60,
    Ratio_50,

    None;

    public float getRatioValue() {
        float value = 1f;

        switch (this) {
            case Ratio_50:
                value = 0.5f;
                break;
            case Ratio_60:
                value = 0.6f;
                break;
            case Ratio_70:
                value = 0.7f;
                break;
            case Ratio_80:
                value = 0.8f;
                break;
            case Ratio_90:
                value = 0.9f;
                break;
        }

        return value;
    }

}
