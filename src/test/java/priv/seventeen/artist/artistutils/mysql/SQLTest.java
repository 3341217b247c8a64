/*
 * Maps the annotated Owner and Pet classes to tables through ArtistSQL and checks inserts, reads,
 * updates, queries and removals, both blocking and with callbacks. Each test writes
 * MysqlSetting.yml with setting before constructing the ArtistSQL subclasses, since the disabled
 * case shows that construction depends on that file. Tables are dropped before each test so rows
 * never carry over. Pets point at an owner through a foreign key, so in each test the owner row is
 * inserted first.
 */
package priv.seventeen.artist.artistutils.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.TestServer;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLField;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLForeignKey;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLNotNull;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLPrimaryKey;
import priv.seventeen.artist.artistutils.mysql.annotation.SQLType;
import priv.seventeen.artist.artistutils.mysql.sql.DataType;
import standin.StandInServer;

/**
 * Runs against the MariaDB database that .ci/run sets up (see README).
 */
class SQLTest {

    /**
     * Parent row of the pets' foreign key; a random id per instance keeps rows apart.
     */
    public static class Owner implements SQLEntity {
        @SQLField("id")
        @SQLType(DataType.UUID)
        @SQLPrimaryKey
        private UUID id = UUID.randomUUID();
        @SQLField("name")
        @SQLType(DataType.TEXT)
        private String name = "Alex";
    }

    /**
     * Covers every DataType used here with non-default values: single quotes in name and notes,
     * steps of ten billion, past the int maximum 2147483647 so BIGINT is needed, and a datetime
     * with seconds. owner starts null and is set by each test.
     */
    public static class Pet implements SQLEntity {
        @SQLField("id")
        @SQLType(DataType.UUID)
        @SQLPrimaryKey
        private UUID id = UUID.randomUUID();
        @SQLField("name")
        @SQLType(DataType.TEXT)
        @SQLNotNull
        private String name = "Rex's";
        @SQLField("notes")
        @SQLType(DataType.MEDIUMTEXT)
        private String notes = "likes 'bones'";
        @SQLField("age")
        @SQLType(DataType.INT)
        private Integer age = 3;
        @SQLField("steps")
        @SQLType(DataType.BIGINT)
        private Long steps = 10_000_000_000L;
        @SQLField("weight")
        @SQLType(DataType.DOUBLE)
        private Double weight = 12.5;
        @SQLField("tame")
        @SQLType(DataType.BOOLEAN)
        private Boolean tame = true;
        @SQLField("born")
        @SQLType(DataType.DATETIME)
        private LocalDateTime born = LocalDateTime.of(2026, 1, 2, 3, 4, 5);
        /**
         * The tests set this to the id of an owner already inserted into test_owners.
         */
        @SQLField("owner")
        @SQLType(DataType.UUID)
        @SQLForeignKey(field = "id", from = "test_owners")
        private UUID owner;
    }

    static class Owners extends ArtistSQL<Owner> {
        Owners(JavaPlugin plugin) {
            // The table name must match the from of Pet's foreign key.
            super(plugin, "test_owners");
        }
    }

    static class Pets extends ArtistSQL<Pet> {
        Pets(JavaPlugin plugin, String table) {
            super(plugin, table);
        }
    }

    private StandInServer server;

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        server = TestServer.start(folder);
        // Same database and credentials that setting writes into MysqlSetting.yml.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/artistlib_test", "artist", "artist")) {
            // test_pets is listed before test_owners, the table it references.
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS test_pets, test_owners");
        }
    }

    private void setting(boolean enable) throws Exception {
        Path file = ArtistLib.Instance.getDataFolder().toPath().resolve("MysqlSetting.yml");
        // The data folder may not exist yet on a fresh server.
        Files.createDirectories(file.getParent());
        Files.write(file, ("enable: " + enable + "\nhostName: localhost\nport: '3306'\ndatabase: artistlib_test\nusername: artist\npassword: artist\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Pet has no equals, so rows are compared field by field; assertEquals on two Pets passes only
     * for the same object.
     */
    private static void assertSame(Pet expected, Pet actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.name, actual.name);
        assertEquals(expected.notes, actual.notes);
        assertEquals(expected.age, actual.age);
        assertEquals(expected.steps, actual.steps);
        assertEquals(expected.weight, actual.weight);
        assertEquals(expected.tame, actual.tame);
        assertEquals(expected.born, actual.born);
        assertEquals(expected.owner, actual.owner);
    }

    private static List<UUID> ids(List<Pet> pets) {
        // Sorted so the comparison does not depend on the order rows come back in.
        return pets.stream().map(pet -> pet.id).sorted().collect(Collectors.toList());
    }

    @Test
    void roundTripsEveryKind() throws Exception {
        setting(true);
        Owners owners = new Owners(ArtistLib.Instance);
        Pets pets = new Pets(ArtistLib.Instance, "test_pets");
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(line -> line.contains("Registry database -> §b[ test_pets ]")));
        Owner owner = new Owner();
        // The owner goes in first so the pets' foreign key has a row to point to.
        owners.addEntity(owner);
        Pet rex = new Pet();
        rex.owner = owner.id;
        Pet tom = new Pet();
        tom.owner = owner.id;
        tom.name = "Tom";
        pets.addEntity(rex);
        pets.addEntity(tom);
        assertSame(rex, pets.getEntity(rex.id));

        // update returns the changed entity; the read that follows shows the change was stored and
        // that untouched fields such as name kept their values.
        Pet updated = pets.update(rex.id, pet -> {
            pet.age = 4;
            pet.tame = false;
            pet.notes = "old";
        });
        assertEquals(4, updated.age);
        Pet read = pets.getEntity(rex.id);
        assertEquals(4, read.age);
        assertFalse(read.tame);
        assertEquals("old", read.notes);
        assertEquals("Rex's", read.name);

        assertEquals(ids(Arrays.asList(rex, tom)), ids(pets.getAllEntity()));
        assertEquals(ids(Collections.singletonList(tom)), ids(pets.getFromField("name", "Tom")));
        // Both pets carry the owner's id; an unknown id gives an empty list, not null.
        assertEquals(2, pets.getForeignKeyEntity(owner.id.toString()).size());
        assertTrue(pets.getForeignKeyEntity(UUID.randomUUID().toString()).isEmpty());

        pets.remove(read);
        assertNull(pets.getEntity(rex.id));
        // For a removed id, update gives null.
        assertNull(pets.update(rex.id, pet -> pet.age = 9));
        pets.remove(tom.id);
        assertTrue(pets.getAllEntity().isEmpty());

        pets.shutdown();
        owners.shutdown();
        assertTrue(pets.getDataSource().isClosed());
    }

    /**
     * Turns a callback method into a blocking call. The callback must run on the thread named
     * Server thread; if that assertion fails it throws inside the callback, the future never
     * completes, and get fails after 20 seconds.
     */
    private static <T> T await(Consumer<ArtistSQL.CallBack<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(data -> {
            assertEquals("Server thread", Thread.currentThread().getName());
            result.complete(data);
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    void asyncFormsCallBackThroughTheScheduler() throws Exception {
        setting(true);
        Owners owners = new Owners(ArtistLib.Instance);
        Pets pets = new Pets(ArtistLib.Instance, "test_pets");
        Owner owner = new Owner();
        SQLTest.<Owner>await(callBack -> owners.addEntityAsync(owner, callBack));
        Pet rex = new Pet();
        rex.owner = owner.id;
        // Since Pet has no equals, this checks that the callback hands back the very object that
        // was inserted.
        assertEquals(rex, SQLTest.<Pet>await(callBack -> pets.addEntityAsync(rex, callBack)));
        assertSame(rex, SQLTest.<Pet>await(callBack -> pets.getEntityAsync(rex.id, callBack)));
        assertEquals(7, SQLTest.<Pet>await(callBack -> pets.updateAsync(rex.id, pet -> pet.age = 7, callBack)).age);
        assertEquals(1, SQLTest.<List<Pet>>await(pets::getAllEntityAsync).size());
        // The field value is passed as text, "7" for the INT column age.
        assertEquals(1, SQLTest.<List<Pet>>await(callBack -> pets.getFromFieldAsync("age", "7", callBack)).size());
        assertEquals(1, SQLTest.<List<Pet>>await(callBack -> pets.getForeignKeyEntityAsync(owner.id.toString(), callBack)).size());
        SQLTest.<Pet>await(callBack -> pets.removeAsync(rex, callBack));
        assertNull(pets.getEntity(rex.id));
        pets.addEntity(rex);
        // Removal by id calls back with that id.
        assertEquals(rex.id, SQLTest.<UUID>await(callBack -> pets.removeAsync(rex.id, callBack)));
        assertNull(pets.getEntity(rex.id));
        pets.shutdown();
        owners.shutdown();
    }

    @Test
    void disabledSettingConnectsNothing() throws Exception {
        setting(false);
        Pets pets = new Pets(ArtistLib.Instance, "test_pets_off");
        // With enable false, no data source is made.
        assertNull(pets.getDataSource());
        CompletableFuture<Pet> callBack = new CompletableFuture<>();
        pets.getEntityAsync(UUID.randomUUID(), callBack::complete);
        // The log line starts with the table name.
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(line -> line.contains("test_pets_off§cThe corresponding thread pool was not found")));
        // Queues one task and waits for it, giving any callback queued before it the chance to
        // run; the callback must still be pending afterwards.
        CompletableFuture<Void> tick = new CompletableFuture<>();
        Bukkit.getScheduler().runTask(ArtistLib.Instance, () -> tick.complete(null));
        tick.get(5, TimeUnit.SECONDS);
        assertFalse(callBack.isDone());
    }
}
