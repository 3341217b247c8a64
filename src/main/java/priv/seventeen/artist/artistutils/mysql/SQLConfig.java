/*
 * Holds MySQL connection and pool settings as annotated fields that the ArtistConfig base reads
 * and writes by key, and builds a JDBC URL from them. Field initializers supply the defaults. The
 * constructor adds three default connection properties and then calls load. getUrl joins host,
 * port, database and properties into one connection string.
 */
package priv.seventeen.artist.artistutils.mysql;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.config.ArtistConfig;
import priv.seventeen.artist.artistutils.config.annotation.Comment;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationField;

@Comment("MYSQL Configuration")
public class SQLConfig extends ArtistConfig {


    @ConfigurationField("enable")
    private boolean enable = false;

    @Comment("Whether to use old driver")
    @ConfigurationField("oldDriver")
    private boolean oldDriver = false;

    @ConfigurationField("hostName")
    private String hostname = "127.0.0.1";
    @ConfigurationField("port")
    private String port = "3306";
    @ConfigurationField("database")
    private String database = "database";
    @ConfigurationField("username")
    private String username = "root";
    @ConfigurationField("password")
    private String password = "root";
    @ConfigurationField("maxConnections")
    private int maxConnections = Runtime.getRuntime().availableProcessors() * 2;
    @ConfigurationField("connection_timeout")
    private int connection_timeout = 10000;
    @ConfigurationField("validation_timeout")
    private int validation_timeout = 3000;
    @ConfigurationField("idle_timeout")
    private int idle_timeout = 60000;
    @ConfigurationField("login_timeout")
    private int login_timeout = 5;
    @ConfigurationField("max_lifetime")
    private int max_lifetime = 180000;
    @ConfigurationField("maximum_pool_size")
    private int maximum_pool_size = 10;
    @ConfigurationField("minimum_idle")
    private int minimum_idle = 5;
    @ConfigurationField("read_only")
    private boolean read_only = false;

    @ConfigurationField("properties")
    private List<String> properties = new ArrayList<String>();

    /**
     * Java runs the field initializers only after super(...) returns, so load is called at the end
     * of this constructor, once the defaults and the default properties already exist.
     */
    public SQLConfig(JavaPlugin plugin, String pathName) {
        super(plugin, pathName);
        properties.add("useSSL=false");
        properties.add("useUnicode=true");
        properties.add("characterEncoding=utf8");
        load(plugin, pathName);
    }

    /**
     * The query string always begins with autoReconnect=true, so every property can be joined with
     * a leading '&' without checking whether it is the first.
     */
    public String getUrl() {
        StringBuilder str = new StringBuilder();
        for (String s : properties) {
            str.append("&").append(s);
        }
        return "jdbc:mysql://" + hostname + ":" + port + "/" + database + "?autoReconnect=true" + str;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOldDriver() {
        return oldDriver;
    }

    public String getHostname() {
        return hostname;
    }

    public String getPort() {
        return port;
    }

    public String getDatabase() {
        return database;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getConnection_timeout() {
        return connection_timeout;
    }

    public int getValidation_timeout() {
        return validation_timeout;
    }

    public int getIdle_timeout() {
        return idle_timeout;
    }

    public int getLogin_timeout() {
        return login_timeout;
    }

    public int getMax_lifetime() {
        return max_lifetime;
    }

    public int getMaximum_pool_size() {
        return maximum_pool_size;
    }

    public int getMinimum_idle() {
        return minimum_idle;
    }

    public boolean isRead_only() {
        return read_only;
    }

    /**
     * Returns the field's own list, so changes made through it show up in later getUrl results.
     */
    public List<String> getProperties() {
        return properties;
    }
}
