/*
 * Runtime field annotation mapping the field to an SQL column whose name is given by value.
 */
package priv.seventeen.artist.artistutils.mysql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记某字段为SQL列值
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLField {

    String value(); //列的名称
    
}
