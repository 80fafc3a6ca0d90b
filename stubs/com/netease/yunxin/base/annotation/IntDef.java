// Stand-in for NetEase's base library (com.netease.yunxin.base): the int-constant annotation the SDK copies use.
package com.netease.yunxin.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntDef {
    int[] value() default {};

    boolean flag() default false;
}
