/*
 * Limits a handler to one Side of sender: operators, the console or players; other senders get a
 * message and the call is refused.
 */
package priv.seventeen.artist.artistutils.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import priv.seventeen.artist.artistutils.command.Side;

/**
 * @Title: CommandOnly
 * @Description：目标调用者注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandOnly {

    Side value();
}
