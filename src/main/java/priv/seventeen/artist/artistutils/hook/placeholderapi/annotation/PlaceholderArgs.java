/*
 * Method annotation kept at run time and carrying an array of strings, which reflection can read
 * while the program runs.
 */
package priv.seventeen.artist.artistutils.hook.placeholderapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PlaceholderArgs {
    String[] value();
}
