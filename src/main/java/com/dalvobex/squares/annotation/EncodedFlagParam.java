/*
 * Tags a method parameter with an encoded flag, false unless set, kept at runtime for reflection
 * and listed in generated Javadoc.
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
public @interface EncodedFlagParam {
    boolean encoded() default false;
}
