/*
 * Maps an annotated entity class to one MySQL table through a HikariCP connection pool inside a
 * Bukkit plugin. The constructor finds the entity type from the subclass's generic argument and
 * scans its fields for SQLField and SQLType once. From that scan it builds the CREATE, INSERT,
 * SELECT, DELETE and UPDATE text, plus the field lists that fix the order in which parameters are
 * bound. It then configures the pool, creates the table and registers a cached thread pool for the
 * table in a static map. Each blocking method borrows a pooled connection per call, and each Async
 * variant runs that method on the table's thread pool and hands the result to its callback on the
 * server main thread.
 */
package priv.seventeen.artist.artistutils.mysql;

import com.zaxxer.hikari.HikariDataSource;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.message.MessageSender;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLField;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLForeignKey;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLNotNull;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLPrimaryKey;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLType;
import priv.seventeen.artist.artistutils.utils.IOUtils;
import priv.seventeen.artist.artistutils.utils.Pair;

/**
 * MySQL 实体存取工具
 */
public abstract class ArtistSQL<T extends SQLEntity> {

    /**
     * Executors keyed by table name and shared by every instance; a second instance with the same
     * table name replaces the earlier entry, and run and shutdown look up the executor by
     * tableName.
     */
    private static final Map<String, ExecutorService> EXECUTORSERVICE = new HashMap<>();

    private final SQLConfig config;
    private final String tableName;
    /**
     * Stays null when the config is disabled, because the constructor returns before creating the
     * pool.
     */
    private HikariDataSource dataSource;
    private boolean debug;
    /**
     * Column bound by the DELETE, SELECT and UPDATE WHERE clauses; it stays "UUID" unless
     * getCreateSQLStatement finds a field marked SQLPrimaryKey.
     */
    private String primaryKey;
    /**
     * Column name of the field marked SQLForeignKey, or empty when there is none;
     * getForeignKeyEntity checks for empty.
     */
    private String foreignKey;

    /**
     * 预先写好的命令
     */
    private final JavaPlugin plugin;
    /**
     * These four SQL strings are built once in the constructor and reused by every call, so they
     * reflect the key columns found at construction time.
     */
    private final String getStatement;
    private final String deleteStatement;
    private final String updateStatement;
    private final String addStatement;

    /**
     * Every field carrying both SQLField and SQLType, in the order getDeclaredFields returned
     * them; INSERT placeholders are bound in this order and makeEntity reads columns by it.
     */
    private final List<Field> fieldList;
    /**
     * Same as fieldList but without the primary-key field, matching the SET list of the UPDATE,
     * whose WHERE placeholder comes after them.
     */
    private final List<Field> fieldListNoHead;

    /**
     * 构建MysqlUtil
     *
     * @param plugin    插件本体，用于加载数据库设置文件
     * @param tableName 注册表
     */
    public ArtistSQL(JavaPlugin plugin, String tableName) {
        debug = false;
        primaryKey = "UUID";
        foreignKey = "";
        this.plugin = plugin;
        this.tableName = tableName;
        this.config = new SQLConfig(plugin, "MysqlSetting");
        // The CREATE text must be built first: getCreateSQLStatement is what sets primaryKey and
        // foreignKey, which the DELETE, SELECT and UPDATE builders below read.
        final String createStatement = getCreateSQLStatement();
        final Pair<String, List<Field>> addPair = getAddStatement();
        this.addStatement = addPair.first();
        this.fieldList = addPair.second();
        this.deleteStatement = getDeleteStatement();
        this.getStatement = getGetStatement();

        final Pair<String, List<Field>> updatePair = getUpdateStatement();
        this.fieldListNoHead = updatePair.second();
        this.updateStatement = updatePair.first();

        // A disabled config leaves the SQL strings built but no pool and no executor, so the Async
        // methods only print run's warning.
        if (!config.isEnable()) {
            return;
        }
        this.dataSource = new HikariDataSource();
        // Only the old driver needs an explicit class name; otherwise the driver is resolved from
        // the JDBC URL.
        if (config.isOldDriver()) {
            this.dataSource.setDriverClassName("com.mysql.jdbc.Driver");
        }
        this.dataSource.setJdbcUrl(config.getUrl());
        this.dataSource.setUsername(config.getUsername());
        this.dataSource.setPassword(config.getPassword());
        // setMaximumPoolSize is applied again below from getMaximum_pool_size, and that later
        // value is the one that stays.
        this.dataSource.setMaximumPoolSize(config.getMaxConnections());
        // Asks the MySQL driver to cache prepared statements on the client side, which suits the
        // fixed statements reused here.
        this.dataSource.addDataSourceProperty("cachePrepStmts", true);
        // HikariCP logs a possible leak when a connection is held longer than this many
        // milliseconds, here 10 seconds.
        this.dataSource.setLeakDetectionThreshold(10000L);

        this.dataSource.setPoolName("ArtistMysqlUtil_" + tableName + "-Connection-Pool");
        this.dataSource.setConnectionTimeout(config.getConnection_timeout());
        this.dataSource.setValidationTimeout(config.getValidation_timeout());
        this.dataSource.setIdleTimeout(config.getIdle_timeout());
        try {
            this.dataSource.setLoginTimeout(config.getLogin_timeout());
        } catch (SQLException exception) {
            MessageSender.getSender(this.plugin).sendException("Description Failed to set the database login timeout period", exception);
        }
        this.dataSource.setMaxLifetime(config.getMax_lifetime());
        this.dataSource.setMaximumPoolSize(config.getMaximum_pool_size());
        this.dataSource.setMinimumIdle(config.getMinimum_idle());
        this.dataSource.setReadOnly(config.isRead_only());

        // Runs CREATE TABLE IF NOT EXISTS, so an existing table is left as it is; a failure
        // returns before the executor is registered.
        try (Connection connection = dataSource.getConnection(); Statement create = connection.createStatement()) {
            create.executeUpdate(createStatement);
        } catch (SQLException exception) {
            MessageSender.getSender(this.plugin).sendException("Database " + tableName + " connection fail", exception);
            return;
        }

        // A cached pool starts threads on demand and reuses idle ones; the factory groups them per
        // table and numbers them from #1 for readable thread names.
        EXECUTORSERVICE.put(tableName, Executors.newCachedThreadPool(new ThreadFactory() {

            private final ThreadGroup group = new ThreadGroup("ArtistUtils_SQL Threads [ " + tableName + " ]");
            private int index = 1;

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(group, r, "ArtistUtils_SQL [ " + tableName + " ] Thread #" + index++);
            }
        }));
        MessageSender.getSender(this.plugin).sendMessage("&7 > &eRegistry database -> &b[ " + tableName + " ]");
    }


    /**
     * 获得用于创建表的命令
     *
     * @return 字符串类型的命令
     */
    private String getCreateSQLStatement() {
        // getEntityClass returns null when the subclass does not give a concrete type argument;
        // the empty string then ends up as the CREATE text.
        if (getEntityClass() == null) {
            MessageSender.getSender(plugin).sendException("The data entity generic is not set in the database class", new Exception());
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
        final List<String> element = new ArrayList<>();
        // Local clause text that shadows the field; the field of the same name receives only the
        // column name.
        String foreignKey = "";
        for (Field f : this.getEntityClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.isAnnotationPresent(SQLField.class) && f.isAnnotationPresent(SQLType.class)) {
                final SQLField sqlField = f.getAnnotation(SQLField.class);
                final SQLType sqlType = f.getAnnotation(SQLType.class);
                String cmd = sqlField.value() + " " + sqlType.value().getName() + " ";
                // A primary-key field gets PRIMARY KEY and never NOT NULL, since the checks form
                // an if/else.
                if (f.isAnnotationPresent(SQLPrimaryKey.class)) {
                    cmd += "PRIMARY KEY";
                    this.primaryKey = sqlField.value();
                } else if (f.isAnnotationPresent(SQLNotNull.class)) {
                    cmd += "NOT NULL";
                }
                element.add(cmd);

                // Each SQLForeignKey field overwrites the previous clause and column, so only the
                // last one visited ends up in the table and in foreignKey.
                if (f.isAnnotationPresent(SQLForeignKey.class)) {
                    final SQLForeignKey sqlForeignKey = f.getAnnotation(SQLForeignKey.class);
                    foreignKey = "    FOREIGN KEY (" + sqlField.value() + ") REFERENCES " + sqlForeignKey.from() + " (" + sqlForeignKey.field() + ")";
                    this.foreignKey = sqlField.value();
                }
            }
        }
        // The FOREIGN KEY clause goes after all column definitions, as SQL requires. Example: UUID
        // primary, Owner with a foreign key gives "( UUID VARCHAR... PRIMARY KEY,Owner ... ,
        // FOREIGN KEY (Owner) REFERENCES ...);".
        if (!foreignKey.isEmpty()) {
            element.add(foreignKey);
        }
        // Joins the parts with commas and no trailing comma after the last one.
        for (int i = 0; i < element.size(); i++) {
            builder.append(element.get(i));
            if (i + 1 != element.size()) {
                builder.append(",");
            }
        }
        builder.append(");");
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(builder.toString());
        }
        return builder.toString();
    }

    /**
     * 获得 增添数据的命令
     *
     * @return 字符串类型的命令
     */
    private Pair<String, List<Field>> getAddStatement() {
        if (getEntityClass() == null) {
            MessageSender.getSender(plugin).sendException("The data entity generic is not set in the database class", new Exception());
            return Pair.of("", new ArrayList<>());
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(tableName).append(" (");
        final ArrayList<Field> fields = new ArrayList<>();
        // Unlike the UPDATE builder, the primary key is included here, so an inserted row carries
        // all annotated columns.
        for (Field f : this.getEntityClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.isAnnotationPresent(SQLField.class) && f.isAnnotationPresent(SQLType.class)) {
                final SQLField sqlField = f.getAnnotation(SQLField.class);
                builder.append(sqlField.value()).append(",");
                fields.add(f);
            }
        }
        // Each column name was appended with a trailing comma; this removes the last one before
        // closing the column list.
        builder.deleteCharAt(builder.lastIndexOf(","));
        builder.append(") VALUES (");
        // One "?" per collected field, e.g. three fields give "VALUES (?,?,?)", matching the
        // binding loop in addEntity.
        for (int i = 0; i < fields.size(); i++) {
            builder.append("?");
            if (i + 1 != fields.size()) {
                builder.append(",");
            }
        }
        builder.append(")");
        return Pair.of(builder.toString(), fields);
    }

    /**
     * 获得 删除数据的命令
     *
     * @return 字符串类型的命令
     */
    private String getDeleteStatement() {
        return "DELETE FROM " + tableName + " WHERE " + primaryKey + " = ?";
    }

    /**
     * 获得 查询数据的命令
     *
     * @return 字符串类型的命令
     */
    private String getGetStatement() {
        return "SELECT * FROM " + tableName + " WHERE " + primaryKey + " = ?";
    }

    /**
     * 获得 更新数据的命令
     *
     * @return 字符串类型的命令
     */
    private Pair<String, List<Field>> getUpdateStatement() {
        if (getEntityClass() == null) {
            MessageSender.getSender(plugin).sendException("The data entity generic is not set in the database class", new Exception());
            return Pair.of("", new ArrayList<>());
        }
        final List<Field> fields = new ArrayList<>();
        for (Field f : this.getEntityClass().getDeclaredFields()) {
            // The primary key is skipped because it is bound in the WHERE clause instead of the
            // SET list.
            if (f.isAnnotationPresent(SQLField.class) && f.isAnnotationPresent(SQLType.class) && !f.isAnnotationPresent(SQLPrimaryKey.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append(tableName).append(" SET ");
        // Example: fields Name and Level give "UPDATE t SET Name = ?,Level = ? WHERE UUID = ?", so
        // the key is parameter 3, which is fieldListNoHead.size() + 1.
        for (int i = 0; i < fields.size(); i++) {
            final SQLField sqlField = fields.get(i).getAnnotation(SQLField.class);
            builder.append(sqlField.value()).append(" = ?");
            if (i + 1 != fields.size()) {
                builder.append(",");
            }
        }
        builder.append(" WHERE ").append(primaryKey).append(" = ?");
        return Pair.of(builder.toString(), fields);
    }

    /**
     * 增添数据
     *
     * @param data 数据实体
     */
    public void addEntity(T data) {
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(addStatement);
        }
        // Each call borrows its own connection from the pool, and try-with-resources returns it
        // even when binding throws.
        try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(addStatement, Statement.RETURN_GENERATED_KEYS)) {
            connection.setAutoCommit(false);
            connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
            // JDBC parameter indexes start at 1, hence i runs from 1 and the field is read at i -
            // 1.
            for (int i = 1; i <= fieldList.size(); i++) {
                final Field field = fieldList.get(i - 1);
                final SQLType type = field.getAnnotation(SQLType.class);
                // Casts unbox the field value, so a null in an INT, BIGINT, DOUBLE or BOOLEAN
                // field, or a null UUID or TEXT, throws and lands in the catch below, which
                // reports the error; commit is then never reached.
                switch (type.value()) {
                    case INT:
                        statement.setInt(i, (Integer) field.get(data));
                        break;
                    case BIGINT:
                        statement.setLong(i, (Long) field.get(data));
                        break;
                    case DOUBLE:
                        statement.setDouble(i, (Double) field.get(data));
                        break;
                    case DATETIME:
                        statement.setObject(i, field.get(data));
                        break;
                    case UUID:
                        statement.setString(i, field.get(data).toString());
                        break;
                    case TEXT:
                    case MEDIUMTEXT:
                        // Single quotes are stored as the "<quotes>" marker, and makeEntity turns
                        // the marker back into quotes when reading.
                        statement.setString(i, ((String) field.get(data)).replace("'", "<quotes>"));
                        break;
                    case BOOLEAN:
                        statement.setBoolean(i, (Boolean) field.get(data));
                        break;
                }
            }
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                connection.rollback();
                MessageSender.getSender(plugin).sendException("Database " + tableName + " Failed to add members. Table contents are not affected. Procedure", new Exception());
            }
            connection.commit();
            connection.setAutoCommit(true);
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " Insert new data", exception);
        }
    }

    /**
     * Runs the insert on the table's executor, then schedules the callback on the server main
     * thread, so the callback may touch the Bukkit API; the same entity that was passed in is
     * returned.
     */
    public void addEntityAsync(T data, CallBack<T> callBack) {
        run(() -> {
            addEntity(data);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }

    /**
     * 删除一个数据
     *
     * @param data 数据实体
     */
    public void remove(T data) {
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(deleteStatement);
        }
        try (Connection connection = getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement(deleteStatement)) {
            connection.setAutoCommit(false);
            connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
            // Finds the primary-key field by its annotation and binds its string form; if no field
            // has one, the placeholder stays unbound and executeUpdate throws into the catch.
            for (Field f : data.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(SQLPrimaryKey.class)) {
                    final String key = f.get(data).toString();
                    statement.setString(1, key);
                    break;
                }
            }
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                connection.rollback();
                MessageSender.getSender(plugin).sendException("Database " + tableName + " Failed to remove member, table contents are not affected", new Exception());
            }
            connection.commit();
            connection.setAutoCommit(true);
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " deleted data", exception);
        }
    }

    /**
     * Callback gets back the same entity on the main thread once the delete has run, whatever its
     * outcome.
     */
    public void removeAsync(T data, CallBack<T> callBack) {
        run(() -> {
            remove(data);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }

    /**
     * 删除一个数据
     *
     * @param uuid 一个由primary修饰的键
     */
    public void remove(UUID uuid) {
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(deleteStatement);
        }
        try (Connection connection = getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement(deleteStatement)) {
            connection.setAutoCommit(false);
            connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
            // The key column is bound as the UUID's string form, matching how the UUID type is
            // written by addEntity.
            statement.setString(1, uuid.toString());
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                connection.rollback();
                MessageSender.getSender(plugin).sendException("Database " + tableName + " Failed to remove member, table contents are not affected", new Exception());
            }
            connection.commit();
            connection.setAutoCommit(true);
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " deleted data", exception);
        }
    }

    /**
     * Like removeAsync for entities, but keyed only by the UUID that is handed back to the
     * callback.
     */
    public void removeAsync(UUID uuid, CallBack<UUID> callBack) {
        run(() -> {
            remove(uuid);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(uuid));
        });
    }

    /**
     * 查询一个数据
     *
     * @param uuid 键
     * @return 返回实体
     */
    public T getEntity(UUID uuid) {
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(getStatement);
        }
        ResultSet resultSet = null;
        // No transaction is opened for a single read; only the first matching row is turned into
        // an entity.
        try (Connection connection = getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement(getStatement)) {
            statement.setString(1, uuid.toString());
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                return makeEntity(resultSet);
            }
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " query data", exception);
        } finally {
            // The ResultSet is opened inside the try body rather than as a resource, so it is
            // closed here; this also runs when an exception was reported.
            IOUtils.closeQuietly(resultSet);
        }
        // Reached when no row matched or an exception was reported, so callers cannot tell the two
        // apart from the null.
        return null;
    }

    /**
     * The callback receives null on the main thread when the row is missing or the query failed.
     */
    public void getEntityAsync(UUID uuid, CallBack<T> callBack) {
        run(() -> {
            T data = getEntity(uuid);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }

    /**
     * 修改数据
     *
     * @param uuid    键
     * @param updater 数据更改器
     */
    public T update(UUID uuid, Updater<T> updater) {
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(getStatement);
        }
        PreparedStatement statement = null;
        PreparedStatement preparedUpdate = null;
        ResultSet resultSet = null;
        try (Connection connection = getDataSource().getConnection()) {
            connection.setAutoCommit(false);
            // Read and write share one SERIALIZABLE transaction on one connection, so the row read
            // is the one overwritten by the UPDATE.
            connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            statement = connection.prepareStatement(getStatement);
            statement.setString(1, uuid.toString());
            resultSet = statement.executeQuery();

            T data = null;
            if (resultSet.next()) {
                data = makeEntity(resultSet);
            }
            if (data != null) {
                // The updater changes the freshly built entity in place; whatever it leaves in the
                // non-key fields is written back below.
                updater.update(data);
                if (debug) {
                    MessageSender.getSender(plugin).sendDebug(updateStatement);
                }
                preparedUpdate = connection.prepareStatement(updateStatement);
                for (int i = 1; i <= fieldListNoHead.size(); i++) {
                    final Field field = fieldListNoHead.get(i - 1);
                    final SQLType type = field.getAnnotation(SQLType.class);
                    switch (type.value()) {
                        case INT:
                            preparedUpdate.setInt(i, (Integer) field.get(data));
                            break;
                        case BIGINT:
                            preparedUpdate.setLong(i, (Long) field.get(data));
                            break;
                        case DOUBLE:
                            preparedUpdate.setDouble(i, (Double) field.get(data));
                            break;
                        case DATETIME:
                            preparedUpdate.setObject(i, field.get(data));
                            break;
                        case UUID:
                            preparedUpdate.setString(i, field.get(data).toString());
                            break;
                        case TEXT:
                        case MEDIUMTEXT:
                            preparedUpdate.setString(i, ((String) field.get(data)).replace("'", "<quotes>"));
                            break;
                        case BOOLEAN:
                            preparedUpdate.setBoolean(i, (Boolean) field.get(data));
                            break;
                    }
                }
                // The WHERE key comes from the uuid argument, not from the entity, so changing the
                // key field inside the updater does not move the row.
                preparedUpdate.setString(fieldListNoHead.size() + 1, uuid.toString());
                int affectedRows = preparedUpdate.executeUpdate();
                if (affectedRows == 0) {
                    connection.rollback();
                    MessageSender.getSender(plugin).sendException("Database " + tableName + " Failed to modify the member. Table contents are not affected", new Exception());
                }
                connection.commit();
                connection.setAutoCommit(true);
                // Returns the modified entity; the method returns null when the row is missing or
                // an exception occurs.
                return data;
            } else {
                // Nothing was written, but the open transaction is still closed off before the
                // missing row is reported.
                connection.commit();
                connection.setAutoCommit(true);
                MessageSender.getSender(plugin).sendException("Database " + tableName + " Description Failed to modify the member. The member does not exist", new Exception());
            }
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " update data", exception);
        }
        return null;
    }

    /**
     * The callback receives the updated entity, or null, on the main thread after the transaction
     * has finished.
     */
    public void updateAsync(UUID uuid, Updater<T> updater, CallBack<T> callBack) {
        run(() -> {
            T data = update(uuid, updater);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }


    /**
     * 获取全部数据，如果数据过多可能导致内存溢出
     *
     * @return 一个列表
     */
    public List<T> getAllEntity() {
        final List<T> result = new ArrayList<>();
        final StringBuilder builder = new StringBuilder();
        // No WHERE clause: every row is read into memory, one entity per row.
        builder.append("SELECT * FROM ").append(tableName);
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(builder.toString());
        }
        // The ResultSet is a resource here, so all three objects close in reverse order when the
        // loop ends.
        try (Connection connection = getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(builder.toString());
             ResultSet resultSet = statement.executeQuery()) {
            while (resultSet.next()) {
                result.add(makeEntity(resultSet));
            }
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " query data", exception);
        }
        // On an error the list holds the rows built before the failure, possibly none.
        return result;
    }

    public void getAllEntityAsync(CallBack<List<T>> callBack) {
        run(() -> {
            List<T> data = getAllEntity();
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }

    /**
     * field is a column name placed directly into the SQL text; only field_value is bound, always
     * as a string.
     */
    public List<T> getFromField(String field, String field_value) {
        final List<T> result = new ArrayList<>();
        final StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ").append(tableName);
        builder.append(" WHERE ").append(field).append(" = ?");
        if (debug) {
            MessageSender.getSender(plugin).sendDebug(builder.toString());
        }
        ResultSet resultSet = null;
        try (Connection connection = getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement(builder.toString())) {
            statement.setString(1, field_value);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                result.add(makeEntity(resultSet));
            }
        } catch (Exception exception) {
            MessageSender.getSender(plugin).sendException("Database " + tableName + " query data", exception);
        } finally {
            IOUtils.closeQuietly(resultSet);
        }
        return result;
    }

    public void getFromFieldAsync(String field, String field_value, CallBack<List<T>> callBack) {
        run(() -> {
            List<T> data = getFromField(field, field_value);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }

    public List<T> getForeignKeyEntity(String value) {
        // With no SQLForeignKey field there is nothing to filter on, so an empty list is returned
        // without a query.
        if (foreignKey.isEmpty()) {
            return new ArrayList<>();
        }
        return getFromField(foreignKey, value);
    }

    public void getForeignKeyEntityAsync(String value, CallBack<List<T>> callBack) {
        run(() -> {
            List<T> data = getForeignKeyEntity(value);
            Bukkit.getScheduler().runTask(plugin, () -> callBack.run(data));
        });
    }

    /**
     * With no executor for this table, because the config is disabled, table creation failed or
     * shutdown already ran, the task is dropped and only a warning is printed, so the Async
     * callback never fires.
     */
    protected void run(Runnable runnable) {
        if (EXECUTORSERVICE.get(tableName) != null) {
            EXECUTORSERVICE.get(tableName).execute(runnable);
        } else {
            MessageSender.getSender(plugin).sendMessage("&cWarning：&b" + tableName + "&cThe corresponding thread pool was not found！");
        }
    }

    public void shutdown() {
        // Only an enabled config created a pool; otherwise dataSource is null and nothing is
        // closed.
        if (config.isEnable()) {
            dataSource.close();
            if (EXECUTORSERVICE.get(tableName) != null) {
                // Removes the executor before shutting it down, so later run calls warn instead of
                // submitting; shutdown lets queued tasks finish but accepts no new ones.
                EXECUTORSERVICE.remove(tableName).shutdown();
            }
            MessageSender.getSender(plugin).sendMessage("Close the database -> &b[ " + tableName + " ]");
        }
    }

    private T makeEntity(ResultSet resultSet) throws SQLException, IllegalAccessException, InstantiationException {
        if (getEntityClass() != null) {
            // Class.newInstance needs a no-argument constructor on the entity class.
            final T data = getEntityClass().newInstance();
            // Uses fieldList, so the primary key is read too; each column is found by its SQLField
            // name, not by position.
            for (final Field field : fieldList) {
                if (field.isAnnotationPresent(SQLField.class) && field.isAnnotationPresent(SQLType.class)) {
                    final SQLField sqlField = field.getAnnotation(SQLField.class);
                    final SQLType type = field.getAnnotation(SQLType.class);
                    switch (type.value()) {
                        case INT:
                            field.set(data, resultSet.getInt(sqlField.value()));
                            break;
                        case BIGINT:
                            field.set(data, resultSet.getLong(sqlField.value()));
                            break;
                        case DOUBLE:
                            field.set(data, resultSet.getDouble(sqlField.value()));
                            break;
                        case DATETIME:
                            field.set(data, resultSet.getObject(sqlField.value(), LocalDateTime.class));
                            break;
                        case UUID:
                            // UUID columns are stored as text and parsed back into a
                            // java.util.UUID.
                            field.set(data, java.util.UUID.fromString(resultSet.getString(sqlField.value())));
                            break;
                        case TEXT:
                        case MEDIUMTEXT:
                            // Reverses the "<quotes>" marker written by addEntity and update.
                            field.set(data, resultSet.getString(sqlField.value()).replace("<quotes>", "'"));
                            break;
                        case BOOLEAN:
                            field.set(data, resultSet.getBoolean(sqlField.value()));
                            break;
                    }
                }
            }
            return data;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<T> getEntityClass() {
        // Reads the generic argument of the direct superclass of the runtime class, so it works
        // only when the concrete subclass extends ArtistSQL with a type argument itself.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return checkType(parameterizedType.getActualTypeArguments()[0]);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<T> checkType(Type type) {
        // A plain class is returned as is; for a parameterized argument like Foo<Bar> the
        // recursion descends into its first type argument, so it yields Bar rather than Foo.
        // Anything else, such as a type variable, gives null.
        if (type instanceof Class) {
            return (Class<T>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return checkType(parameterizedType.getActualTypeArguments()[0]);
        }
        return null;
    }

    public String getTableName() {
        return tableName;
    }

    public HikariDataSource getDataSource() {
        // Null when the config is disabled.
        return dataSource;
    }

    /**
     * Takes effect for later calls only; the CREATE text was built while debug was still false.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Receives the result of an Async method on the server main thread.
     */
    public interface CallBack<T> {
        void run(T data);
    }

    /**
     * Modifies a loaded entity inside update's transaction; its changes to non-key fields are
     * written back.
     */
    public interface Updater<T extends SQLEntity> {
        void update(T data);
    }
}
