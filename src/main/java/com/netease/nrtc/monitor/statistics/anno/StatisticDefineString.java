/*
 * Method annotation kept at runtime, so reflection can read the statistic name and the String
 * value it carries.
 */
package com.netease.nrtc.monitor.statistics.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 统计量注解--String类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface StatisticDefineString {
	String name();
	String value();
}
