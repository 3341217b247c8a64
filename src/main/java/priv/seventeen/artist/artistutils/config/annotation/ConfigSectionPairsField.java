/*
 * Declares a runtime-retained annotation for fields only, holding a single string value readable
 * through reflection.
 */
package priv.seventeen.artist.artistutils.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigSectionPairsField {
    public String value();
}
