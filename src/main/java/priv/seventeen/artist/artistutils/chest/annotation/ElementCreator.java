/*
 * Marks no-argument methods that ChestUIBuilder invokes by reflection when its UI file does not
 * yet exist.
 */
package priv.seventeen.artist.artistutils.chest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementCreator {
}
