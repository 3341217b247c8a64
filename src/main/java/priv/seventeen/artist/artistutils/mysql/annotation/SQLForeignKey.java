/*
 * Runtime field annotation declaring a foreign key: from names the referenced table, and field
 * names the referenced column in it.
 */
package priv.seventeen.artist.artistutils.mysql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 外键
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLForeignKey {

    String field(); //外键的在被引用表的字段
    String from(); //外键引用的表名

}
