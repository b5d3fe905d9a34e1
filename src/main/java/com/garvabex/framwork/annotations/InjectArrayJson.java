/*
 * Declares a method annotation, kept at runtime, that carries a class and an integer action
 * defaulting to zero.
 */
package com.garvabex.framwork.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectArrayJson {
    Class<?> value();
    int action() default 0;
}
