/*
 * Marks a method parameter, readable by reflection at runtime, with a required string value and an
 * encoded flag that defaults to false.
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
public @interface EncodedFieldParam {
    String value();

    boolean encoded() default false;
}
