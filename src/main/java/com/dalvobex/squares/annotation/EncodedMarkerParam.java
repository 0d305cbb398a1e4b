/*
 * Runtime-retained parameter annotation whose single member, encoded, defaults to false; it
 * carries no name, unlike the string-valued parameter annotations.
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
public @interface EncodedMarkerParam {
    boolean encoded() default false;
}
