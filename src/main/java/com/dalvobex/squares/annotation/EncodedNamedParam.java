/*
 * Labels a method parameter with a required string value plus an encoded flag, false by default,
 * both readable through reflection at runtime.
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
public @interface EncodedNamedParam {
    String value();

    boolean encoded() default false;
}
