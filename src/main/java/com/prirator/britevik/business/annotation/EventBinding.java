package com.prirator.britevik.business.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义事件的batch注解
 *
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventBinding {
 /**
  * 事件监听器
  * @return
  */
 Class<?> listenerType();
 
 /**
  * 绑定事件的方法，中间变量
  * @return
  */
 String listenerSetter();
 
 /**
  * 自定义的事件回调方法名
  * @return
  */
 String methodName();
}
