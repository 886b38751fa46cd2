// Stand-in for the SingSound (先声) SDK's com.constraint.OffLineSourceEnum (vendor AAR, not served):
// which offline scoring resources (English, Chinese or both) a resource zip holds.
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_EN, SOURCE_CN, SOURCE_BOTH
}
