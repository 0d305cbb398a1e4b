/*
 * Method annotation kept at runtime whose method string must always be given, while path defaults
 * to the empty string and hasBody to false.
 */
package com.dalvobex.squares.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {

    String method();

    String path() default "";

    boolean hasBody() default false;
}
