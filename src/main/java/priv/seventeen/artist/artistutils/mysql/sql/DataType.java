/*
 * Column types, each holding the SQL text getName returns; UUID becomes VARCHAR(36), and every
 * other constant is its own name.
 */
package priv.seventeen.artist.artistutils.mysql.sql;

public enum DataType {
    
    INT("INT"),
    BIGINT("BIGINT"),
    DOUBLE("DOUBLE"),
    DATETIME("DATETIME"),
    UUID("VARCHAR(36)"),
    TEXT("TEXT"),
    MEDIUMTEXT("MEDIUMTEXT"),
    BOOLEAN("BOOLEAN");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getName() {
        return type;
    }

}
