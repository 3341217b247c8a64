/*
 * Formats prefixed, colored messages and sends them to the server console or to a given command
 * sender. A static map caches one instance per plugin name. Each line is built as plugin prefix,
 * then a level tag, then the text, and every '&' in the result becomes '§', the Minecraft
 * color-code marker. Exceptions send a header line and then print their stack trace. printStart
 * shows a banner followed by welcome lines.
 */
package priv.seventeen.artist.artistutils.message;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.utils.ChatColorUtils;

/**
 * 消息发送器
 * 目标是发送消息时能容易读懂
 */
public class MessageSender {

    private static final String INFO = "&e INFO &6>>> &f";

    private static final String DEBUG = "&5 DEBUG &6>>> &7";

    private static final String ERROR = "&c ERROR &6>>> &f";

    private final String prefix;

    public MessageSender(JavaPlugin plugin) {
        // For a plugin named Demo the prefix is "&7[&bDemo&7]", which is sent as "§7[§bDemo§7]"
        // once the '&' replacement is applied.
        prefix = "&7[&b" + plugin.getName() + "&7]";
    }

    public void sendMessage(String message) {
        // The replacement runs over the whole string, so every '&' inside the message also becomes
        // a color marker, not only those in the tags.
        Bukkit.getServer().getConsoleSender().sendMessage((this.prefix + INFO + message).replace("&", "§"));
    }

    public void sendDebug(String message) {
        Bukkit.getServer().getConsoleSender().sendMessage((this.prefix + DEBUG + message).replace("&", "§"));
    }

    public void sendException(String from, Exception exception) {
        Bukkit.getServer().getConsoleSender().sendMessage((this.prefix + ERROR + "From [&b" + from + "&f] ").replace("&", "§"));
        // The trace goes to standard error rather than through the console sender, so it carries
        // no prefix or coloring.
        exception.printStackTrace();
    }

    public void sendMessage(CommandSender sender, String message) {
        sender.sendMessage((this.prefix + INFO + message).replace("&", "§"));
    }

    /**
     * Keyed by plugin name, so two plugins that report the same name share one sender and one
     * prefix.
     */
    private static Map<String, MessageSender> senders = new HashMap<>();

    /**
     * Builds a sender the first time a plugin name is seen and returns that same instance on every
     * later call.
     */
    public static MessageSender getSender(JavaPlugin plugin) {
        if (!senders.containsKey(plugin.getName())) {
            senders.put(plugin.getName(), new MessageSender(plugin));
        }
        return senders.get(plugin.getName());
    }

    public void printStart(String pluginName) {
        printMyIcon();
        sendMessage("Welcome to use &d" + pluginName);
        sendMessage("&4The author reserves all rights and refuses to reprint");
        sendMessage("My project website: &aplugins.example");
    }

    private void printMyIcon() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColorUtils.getColorChar() + "9   ___           _ _____ _        _   _     _   ");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColorUtils.getColorChar() + "9  / __\\_   _    / |___  /_\\  _ __| |_(_)___| |_ ");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColorUtils.getColorChar() + "9 /__\\// | | |   | |  / //_\\\\| '__| __| / __| __|");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColorUtils.getColorChar() + "9/ \\/  \\ |_| |_  | | / /  _  \\ |  | |_| \\__ \\ |_ ");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColorUtils.getColorChar() + "9\\_____/\\__, (_) |_|/_/\\_/ \\_/_|   \\__|_|___/\\__|"+
        ChatColorUtils.getColorChar()+"9 QQ:000000000");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColorUtils.getColorChar() + "9       |___/                                    ");
    }
}
