/*
 * Marker annotation with no members for fields, kept at runtime so reflection can find it.
 */
package com.veltetor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//可在运行时访问
@Target({ElementType.FIELD})
public @interface FieldAnnotation {
}
