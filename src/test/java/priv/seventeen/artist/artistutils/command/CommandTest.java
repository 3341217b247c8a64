/*
 * Registers a Shop plugin whose container serves /shop with two commands: Info, which has only a
 * main method, and Trade, which has sub-commands with descriptions, argument names, a permission
 * and sender restrictions. The tests dispatch command lines as a player and as the console. They
 * check the messages sent, whether dispatch returns true or false, and which names tab completion
 * offers at each argument position.
 */
package priv.seventeen.artist.artistutils.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.TestServer;
import priv.seventeen.artist.artistutils.command.annotation.ArgsDescription;
import priv.seventeen.artist.artistutils.command.annotation.Command;
import priv.seventeen.artist.artistutils.command.annotation.CommandOnly;
import priv.seventeen.artist.artistutils.command.annotation.Description;
import priv.seventeen.artist.artistutils.command.annotation.Permission;
import priv.seventeen.artist.artistutils.command.annotation.SubCommand;
import priv.seventeen.artist.artistutils.command.data.CommandData;
import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

class CommandTest {

    /**
     * Every container message starts with this prefix, carrying the plugin's name.
     */
    private static final String INFO = "§7[§bShop§7]§e INFO §6>>> §f";

    public static class Shop extends JavaPlugin {
        ArtistCommandContainer container;

        @Override
        public void onEnable() {
            // The command name matches the shop entry in the plugin.yml text given to TestServer.
            container = new ArtistCommandContainer(this, "shop");
            container.registerCommand(new Info());
            container.registerCommand(new Trade());
        }
    }

    static class Info extends ArtistCommand {
        Info() {
            super("info");
        }

        @Command
        @Description("Show info")
        public void main(CommandData data) {
            data.getSender().sendMessage("info ran");
        }
    }

    static class Trade extends ArtistCommand {
        Trade() {
            super("trade");
        }

        @SubCommand("buy")
        @Description("Buy items")
        @ArgsDescription({"item", "count"})
        @Permission("shop.buy")
        public void buy(CommandData data) {
            // Values follow the ArgsDescription order: item at 0, count at 1.
            data.getSender().sendMessage("bought " + data.getValues().get(1).getInt() + " " + data.getValues().get(0).getString());
        }

        @SubCommand("reload")
        @CommandOnly(Side.CONSOLE)
        public void reload(CommandData data) {
        }

        @SubCommand("fly")
        @CommandOnly(Side.PLAYER)
        public void fly(CommandData data) {
        }

        @SubCommand("ban")
        @CommandOnly(Side.OP)
        public void ban(CommandData data) {
        }
    }

    private StandInServer server;
    private Shop shop;
    private StandInPlayer player;

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        server = TestServer.start(folder);
        // The plugin.yml text names Shop as main and declares the shop command.
        shop = TestServer.plugin(server, "name: Shop\nversion: 1\nmain: " + Shop.class.getName() + "\ncommands:\n  shop: {}\n");
        player = server.addPlayer("Steve");
    }

    private static String last(StandInSender sender) {
        List<String> messages = sender.getMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    void dispatchesToListsMainAndSubCommands() {
        assertTrue(server.dispatch(player, "shop"));
        // Bare /shop lists each registered command in registration order; Trade, which has no main
        // method, gets a generic description.
        assertEquals(Arrays.asList(INFO + "Command List", INFO + " - §b/shop info §f- Show info",
                INFO + " - §b/shop trade §f- view command details"), player.getMessages());

        assertTrue(server.dispatch(player, "shop info"));
        assertEquals("info ran", last(player));

        assertTrue(server.dispatch(player, "shop trade"));
        // Trade alone lists its sub-commands, with the ArgsDescription names in angle brackets.
        assertTrue(player.getMessages().contains(INFO + "- §b/shop trade buy §7<§6item§7> §7<§6count§7> §f- Buy items"));

        player.addPermission("shop.buy");
        // The count "3.7" is read by getInt as 3.
        assertTrue(server.dispatch(player, "shop trade buy apple 3.7"));
        assertEquals("bought 3 apple", last(player));
    }

    @Test
    void refusesWithTheirMessages() {
        // Unknown names still return true; the message shows the path only up to the first unknown
        // part, so "shop nope x" gives the same text.
        assertTrue(server.dispatch(player, "shop nope"));
        assertEquals(INFO + "Command does not exist: §c/shop nope", last(player));
        assertTrue(server.dispatch(player, "shop nope x"));
        assertEquals(INFO + "Command does not exist: §c/shop nope", last(player));
        assertTrue(server.dispatch(player, "shop trade sell"));
        assertEquals(INFO + "Command does not exist: §c/shop trade sell", last(player));

        // Sender restrictions refuse with false and a message naming the side required.
        assertFalse(server.dispatch(player, "shop trade reload"));
        assertEquals(INFO + "Only console command", last(player));
        assertFalse(server.dispatch(server.getConsoleSender(), "shop trade fly"));
        assertEquals(INFO + "Only player command", last(server.getConsoleSender()));
        assertFalse(server.dispatch(player, "shop trade ban"));
        assertEquals(INFO + "Only OP command", last(player));

        // Without shop.buy the player is refused even with both arguments present.
        assertFalse(server.dispatch(player, "shop trade buy apple 3"));
        assertEquals(INFO + "Permission denied\uFF0Cneed permission §cshop.buy", last(player));
        // The console skips the permission check but not the argument count.
        assertFalse(server.dispatch(server.getConsoleSender(), "shop trade buy apple"));
        assertEquals(INFO + "Parameter length does not match,need:§c[item, count]", last(server.getConsoleSender()));
    }

    @Test
    void tabCompletesMatchingNames() {
        org.bukkit.command.Command command = shop.getCommand("shop");
        // Matching ignores case: "TR" offers trade.
        assertEquals(Collections.singletonList("trade"), shop.container.onTabComplete(player, command, "shop", new String[]{"TR"}));
        // An empty prefix offers every command, in registration order.
        assertEquals(Arrays.asList("info", "trade"), shop.container.onTabComplete(player, command, "shop", new String[]{""}));
        assertEquals(Collections.singletonList("buy"), shop.container.onTabComplete(player, command, "shop", new String[]{"trade", "BU"}));
        // Info has no sub-commands, and nothing is offered past a sub-command's name, even though
        // buy takes arguments.
        assertEquals(Collections.emptyList(), shop.container.onTabComplete(player, command, "shop", new String[]{"info", ""}));
        assertEquals(Collections.emptyList(), shop.container.onTabComplete(player, command, "shop", new String[]{"trade", "buy", ""}));
    }
}
