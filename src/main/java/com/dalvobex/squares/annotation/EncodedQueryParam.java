/*
 * Runtime-visible parameter annotation that requires a string value at every use and has an
 * encoded flag that stays false unless set.
 */
package com.dalvobex.squares.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedQueryParam {
    String value();

    boolean encoded() default false;
}
