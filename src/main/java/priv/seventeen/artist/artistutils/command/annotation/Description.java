/*
 * Gives the text shown beside a command or sub-command in listings; without it a main function is
 * listed with an empty description.
 */
package priv.seventeen.artist.artistutils.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Title: Description
 * @Description: Description
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Description {

    String value();
}
