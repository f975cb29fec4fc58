// Stand-in for the onboarding SDK's bill view types.
package kd.sdk.hr.hom.common.enums;

/**
 * The view type of an onboarding bill: a regular hire or a re-entry hire.
 */
public enum ViewTypeEnum {

    ROUTINE("1"),
    AGAIN("2");

    private final String code;

    ViewTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
