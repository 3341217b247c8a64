/*
 * Checks how ExpandablePlugin loads expansion jars: each test points the static jars list at jars
 * it builds, loads Host as a plugin on a fresh test server, and then reads the shared calls list
 * and the console lines. Host, Greeter and the compiled-at-run-time Saver all append to calls, so
 * the order of entries shows that an expansion is enabled after the host's onStart and disabled
 * after its onEnd. Jars are written into the per-test temporary folder, either from Greeter's
 * class bytes on the test classpath or from source compiled during the test.
 */
package priv.seventeen.artist.artistutils.expansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.TestServer;
import standin.StandInServer;

public class ExpansionTest {

    /**
     * Public because Saver, compiled into the default package, appends to it by its fully
     * qualified name. It is cleared in start after the server is up, so each test sees only its
     * own entries.
     */
    public static final List<String> calls = new ArrayList<>();
    /**
     * Static so that Host, which the server creates itself, can return it; each test assigns it
     * before loading Host.
     */
    static List<File> jars;

    public static class Host extends ExpandablePlugin {
        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onEnd() {
            calls.add("end");
        }

        @Override
        public List<File> getJarFile() {
            return jars;
        }
    }

    /**
     * Its onEnable records the name read from the expansion.yml packed beside it, so "enable
     * Greeter" proves the settings reached the expansion.
     */
    public static class Greeter extends ArtistExpansion {
        @Override
        public void onEnable() {
            calls.add("enable " + getSetting().getString("name"));
        }

        @Override
        public void onDisable() {
            calls.add("disable");
        }
    }

    @TempDir
    Path folder;
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = TestServer.start(folder);
        calls.clear();
    }

    /**
     * An expansion jar holding Greeter's compiled class and, unless null, this expansion.yml.
     */
    private File jar(String name, String expansionYml) throws Exception {
        File file = folder.resolve(name).toFile();
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(file.toPath()))) {
            // For example priv.seventeen.artist.artistutils.expansion.ExpansionTest$Greeter
            // becomes priv/seventeen/artist/artistutils/expansion/ExpansionTest$Greeter.class, the
            // path a class loader looks up.
            String entry = Greeter.class.getName().replace('.', '/') + ".class";
            out.putNextEntry(new JarEntry(entry));
            // Paths.get on the resource URI works only while test classes sit in a directory; for
            // a resource inside a jar it throws FileSystemNotFoundException.
            Files.copy(Paths.get(Greeter.class.getClassLoader().getResource(entry).toURI()), out);
            if (expansionYml != null) {
                out.putNextEntry(new JarEntry("expansion.yml"));
                out.write(expansionYml.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /**
     * An expansion jar of a class compiled here, out of the test class loader's sight, whose
     * onDisable loads a class of its jar that nothing loaded before.
     */
    private File compiledJar() throws Exception {
        Path classes = Files.createDirectories(folder.resolve("classes"));
        Path source = folder.resolve("Saver.java");
        Files.write(source, ("public class Saver extends " + ArtistExpansion.class.getName() + " {\n"
                + "    public void onEnable() {}\n"
                + "    public void onDisable() { new Runnable() { public void run() { " + ExpansionTest.class.getName() + ".calls.add(\"saved\"); } }.run(); }\n"
                + "}\n").getBytes(StandardCharsets.UTF_8));
        // Compiles against the running classpath so ArtistExpansion and ExpansionTest resolve; the
        // compiler returns 0 on success, and getSystemJavaCompiler gives null on a runtime without
        // a compiler, so this test needs a JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), "-cp", System.getProperty("java.class.path"), source.toString()));
        File file = folder.resolve("saver.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(file.toPath()))) {
            // The anonymous Runnable compiles to Saver$1.class, and onDisable is the first code
            // that uses it.
            for (String name : Arrays.asList("Saver.class", "Saver$1.class")) {
                out.putNextEntry(new JarEntry(name));
                Files.copy(classes.resolve(name), out);
            }
            out.putNextEntry(new JarEntry("expansion.yml"));
            // There is no name or plugin key here, and the third test shows such a jar is still
            // loaded and disabled.
            out.write("main: Saver\n".getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private boolean console(String text) {
        return server.getConsoleSender().getMessages().stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void loadsExpansionsWithThePluginAndDisablesThemWithIt() throws Exception {
        String main = "main: " + Greeter.class.getName() + "\nname: Greeter\nauthor: Seventeen\n";
        // A jar without a main class is refused, and the jars after it still load.
        jars = Arrays.asList(jar("plain.jar", null), jar("broken.jar", "name: Broken\n"), jar("greeter.jar", main + "plugin: Host\n"));
        TestServer.plugin(server, "name: Host\nversion: 1\nmain: " + Host.class.getName());
        // Neither plain.jar nor broken.jar adds an entry; only Greeter is enabled, and only after
        // the host's start.
        assertEquals(Arrays.asList("start", "enable Greeter"), calls);
        assertTrue(console("From [§bload extension§f]"));
        assertTrue(console("§7[§bHost§7]§e INFO §6>>> §fLoad expansion: §aGreeter§f author: §cSeventeen"));
        assertTrue(console("Can't load: broken.jar"));

        server.stop();
        // Stopping the server runs the host's onEnd before the expansion's onDisable.
        assertEquals(Arrays.asList("start", "enable Greeter", "end", "disable"), calls);
        assertTrue(console("Disable expansion: §aGreeter§f author: §cSeventeen"));
    }

    @Test
    void refusesAnExpansionForAnotherPlugin() throws Exception {
        // other.jar names the plugin Other and is refused with a console warning, while
        // greeter.jar, which has no plugin key, still loads.
        jars = Arrays.asList(jar("other.jar", "main: " + Greeter.class.getName() + "\nname: Other\nplugin: Other\n"), jar("greeter.jar", "main: " + Greeter.class.getName() + "\nname: Greeter\n"));
        TestServer.plugin(server, "name: Host\nversion: 1\nmain: " + Host.class.getName());
        assertEquals(Arrays.asList("start", "enable Greeter"), calls);
        assertTrue(console("§cThis extension does not match the plugin!"));
    }

    @Test
    void expansionLoadsItsOwnClassesWhenDisabled() throws Exception {
        jars = Collections.singletonList(compiledJar());
        TestServer.plugin(server, "name: Host\nversion: 1\nmain: " + Host.class.getName());
        server.stop();
        // "saved" after "end" shows Saver$1 could still be loaded from the expansion jar while
        // disabling; Saver's empty onEnable adds no entry.
        assertEquals(Arrays.asList("start", "end", "saved"), calls);
    }
}
