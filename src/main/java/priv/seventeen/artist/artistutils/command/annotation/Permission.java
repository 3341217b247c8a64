/*
 * Names the permission a player must hold to run the handler; it is not checked for non-player
 * senders.
 */
package priv.seventeen.artist.artistutils.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Title: Permission
 * @Description: permission
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {

    String value();
}
