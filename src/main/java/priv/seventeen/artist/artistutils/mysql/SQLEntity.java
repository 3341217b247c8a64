/*
 * Marker interface with no methods; implementing it adds only the type itself.
 */
package priv.seventeen.artist.artistutils.mysql;

public interface SQLEntity {
}
