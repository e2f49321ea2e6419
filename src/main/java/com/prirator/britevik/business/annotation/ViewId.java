/*
 * Marks a field to receive the view with resource id value(), found through findViewById at
 * injection time.
 */
package com.prirator.britevik.business.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 根据View的id定制的注解
 * 
 * value：id的值
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {
	int value();
}
