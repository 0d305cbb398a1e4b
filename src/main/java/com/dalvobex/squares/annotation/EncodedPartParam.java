/*
 * Gives a parameter an optional string value, empty by default, and an encoding string defaulting
 * to "binary", both readable reflectively at runtime.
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
public @interface EncodedPartParam {
    String value() default "";

    String encoding() default "binary";
}
