// Stand-in for NetEase's base library (com.netease.yunxin.base): marks members hidden from the SDK's docs.
package com.netease.yunxin.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Hide {
}
