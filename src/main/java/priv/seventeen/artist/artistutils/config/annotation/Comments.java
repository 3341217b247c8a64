/*
 * Declares an annotation, kept at runtime and allowed on fields and types, whose value is an array
 * of Comment annotations.
 */
package priv.seventeen.artist.artistutils.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Comments {
    public Comment[] value();
}
