package priv.seventeen.artist.artistutils.expansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.TestServer;
import standin.StandInServer;

class ExpansionTest {

    static final List<String> calls = new ArrayList<>();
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
            String entry = Greeter.class.getName().replace('.', '/') + ".class";
            out.putNextEntry(new JarEntry(entry));
            try (InputStream in = Greeter.class.getClassLoader().getResourceAsStream(entry)) {
                copy(in, out);
            }
            if (expansionYml != null) {
                out.putNextEntry(new JarEntry("expansion.yml"));
                out.write(expansionYml.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private boolean console(String text) {
        return server.getConsoleSender().getMessages().stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void loadsExpansionsWithThePluginAndDisablesThemWithIt() throws Exception {
        String main = "main: " + Greeter.class.getName() + "\nname: Greeter\nauthor: Seventeen\n";
        jars = Arrays.asList(jar("plain.jar", null), jar("greeter.jar", main + "plugin: Host\n"));
        TestServer.plugin(server, "name: Host\nversion: 1\nmain: " + Host.class.getName());
        assertEquals(Arrays.asList("start", "enable Greeter"), calls);
        assertTrue(console("From [§bload extension§f]"));
        assertTrue(console("§7[§bHost§7]§e INFO §6>>> §fLoad expansion: §aGreeter§f author: §cSeventeen"));

        server.stop();
        assertEquals(Arrays.asList("start", "enable Greeter", "end", "disable"), calls);
        assertTrue(console("Disable expansion: §aGreeter§f author: §cSeventeen"));
    }

    @Test
    void refusesAnExpansionForAnotherPlugin() throws Exception {
        jars = Collections.singletonList(jar("other.jar", "main: " + Greeter.class.getName() + "\nname: Greeter\nplugin: Other\n"));
        TestServer.plugin(server, "name: Host\nversion: 1\nmain: " + Host.class.getName());
        assertEquals(Collections.singletonList("start"), calls);
        assertTrue(console("§cThis extension does not match the plugin!"));
    }
}
