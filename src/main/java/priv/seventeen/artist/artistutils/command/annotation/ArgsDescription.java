/*
 * Names a handler's arguments at runtime; the number of names is the minimum argument count, and
 * each name appears as a usage placeholder.
 */
package priv.seventeen.artist.artistutils.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Title: ArgsDescription
 * @Description：描述参数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ArgsDescription {

    String[] value();
}
