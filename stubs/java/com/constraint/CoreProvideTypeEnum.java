// Stand-in for the SingSound (先声) SDK's com.constraint.CoreProvideTypeEnum (vendor AAR, not served):
// where scoring runs, cloud or on the device.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD("cloud"),
    NATIVE("native");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
