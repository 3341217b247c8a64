/*
 * Runtime field annotation choosing the column's SQL type from the DataType enum, whose getName
 * supplies the type text.
 */
package priv.seventeen.artist.artistutils.mysql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import priv.seventeen.artist.artistutils.mysql.sql.DataType;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLType {

    DataType value();

}
