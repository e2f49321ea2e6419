/*
 * Marks an instance field to be filled from the Activity Intent extra whose key is value().
 */
package com.prirator.britevik.business.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过Intent传参的注解
 *
 * value:get的key的值
 */
@Target(ElementType.FIELD)  
@Retention(RetentionPolicy.RUNTIME)  
public @interface IntentExtra {  
     String value();  
}
