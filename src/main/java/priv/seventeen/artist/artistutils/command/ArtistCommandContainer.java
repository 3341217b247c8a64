/*
 * Dispatches one Bukkit command to registered ArtistCommand objects keyed by their name: the first
 * argument picks the command, the second picks a sub-command, and the rest are handed to the
 * handler. With too few arguments it prints a listing instead. Before calling a handler it checks
 * the sender side, the permission and the minimum argument count, then invokes the annotated
 * method reflectively with a CommandData. Tab completion suggests command and sub-command names
 * from the same map.
 */
package priv.seventeen.artist.artistutils.command;

import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.command.data.CommandData;
import priv.seventeen.artist.artistutils.message.MessageSender;

public class ArtistCommandContainer implements CommandExecutor, TabCompleter {

    private final Map<String, ArtistCommand> commands = new LinkedHashMap<>();
    private JavaPlugin plugin;

    public ArtistCommandContainer(JavaPlugin plugin, String command) {
        this.plugin = plugin;
        // The name must be declared in the plugin's descriptor; otherwise getCommand returns null
        // and this constructor throws.
        this.plugin.getCommand(command).setExecutor(this);
        this.plugin.getCommand(command).setTabCompleter(this);
    }

    /**
     * Register command
     * @param command command
     */
    public void registerCommand(ArtistCommand command) {
        // Registering another command with the same name replaces the earlier one, and listing
        // order follows first insertion.
        commands.put(command.getMainCommand(), command);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments every registered command is listed; those without a main function show
        // a generic details hint instead of a description.
        if(args.length == 0) {
            MessageSender.getSender(this.plugin).sendMessage(sender, "Command List");
            commands.forEach((key, value) -> {
                if (value.getMainFunction() != null) {
                    MessageSender.getSender(this.plugin).sendMessage(sender, " - &b/" + command.getName() + " " + key + " &f- " + value.getMainFunction().getDescription());
                } else {
                    MessageSender.getSender(this.plugin).sendMessage(sender, " - &b/" + command.getName() + " " + key + " &f- view command details");
                }
            });
            return true;
        }
        // A single word runs the command's main function with no arguments if it has one;
        // otherwise it lists the sub-commands, so extra words never reach a main function.
        if(args.length == 1) {
            String cmd = args[0];

            // Name lookup here is case-sensitive.
            ArtistCommand artistCommand = commands.get(cmd);
            if(artistCommand == null) {
                MessageSender.getSender(this.plugin).sendMessage(sender, "Command does not exist: &c/" + command.getName() + " " + cmd);
                return true;
            }

            if(artistCommand.getMainFunction() != null) {
                return invokeCommandFunction(artistCommand, artistCommand.getMainFunction(), sender, new String[0]);
            }
            artistCommand.getSubFunction().forEach((key, value) -> {
                String argWord = "";
                if(value.getArgsDescription().length > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" ");
                    for(String argName : value.getArgsDescription()) {
                        stringBuilder.append("&7").append("<").append("&6").append(argName).append("&7").append("> ");
                    }
                    // Drops the trailing space: for names {"player", "amount"} the text becomes "
                    // &7<&6player&7> &7<&6amount&7>".
                    argWord = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
                MessageSender.getSender(this.plugin).sendMessage(sender, "- &b/" + command.getName() + " " + cmd + " " + key + argWord + " &f- " + value.getDescription());
            });
            return true;
        }

        String cmd = args[0];
        String subCmd = args[1];
        if(commands.containsKey(cmd)) {
            ArtistCommand artistCommand = commands.get(cmd);
            if(artistCommand.getSubFunction().containsKey(subCmd)) {
                ArtistCommandFunction function = artistCommand.getSubFunction().get(subCmd);

                // At least two words exist here; for args ["kit", "give", "Steve", "3"] the
                // handler receives ["Steve", "3"].
                String[] parameter = new String[args.length - 2];
                System.arraycopy(args, 2, parameter, 0, args.length - 2);

                return invokeCommandFunction(artistCommand, function, sender, parameter);
            }
            MessageSender.getSender(this.plugin).sendMessage(sender, "Command does not exist: &c/" + command.getName() + " " + cmd  + " " + subCmd);
            return true;
        }
        MessageSender.getSender(this.plugin).sendMessage(sender, "Command does not exist: &c/" + command.getName() + " " + cmd);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {
        if(args.length == 1) {
            // Prefix matching ignores case, although onCommand looks names up with exact case.
            return commands.keySet().stream().filter(key -> key.toLowerCase(Locale.ROOT).startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        if(args.length == 2) {
            String cmd = args[0];
            ArtistCommand artistCommand = commands.get(cmd);
            if(artistCommand != null) {
                // Commands with a main function offer no second-word suggestions.
                if(artistCommand.getMainFunction() != null) {
                    return Lists.newArrayList();
                }
                return artistCommand.getSubFunction().keySet().stream().filter(key -> key.toLowerCase(Locale.ROOT).startsWith(args[1].toLowerCase())).collect(Collectors.toList());
            }
            return Lists.newArrayList();
        }
        // Three or more words get no suggestions, since handler arguments have no completion
        // source.
        return new ArrayList<>();
    }

    /**
     * Trigger command
     * @param command command
     * @param function command function
     * @param sender sender
     * @param args args
     * @return return true means executed successfully
     */
    private boolean invokeCommandFunction(ArtistCommand command, ArtistCommandFunction function, CommandSender sender, String[] args) {
        // Returning false from these checks may make Bukkit also show the usage text configured
        // for the command, after the message.
        if(function.getOnly() != null) {
            Side side = function.getOnly();
            if(side == Side.OP) {
                if(!sender.isOp()) {
                    MessageSender.getSender(this.plugin).sendMessage(sender, "Only OP command");
                    return false;
                }
            }else if(side == Side.CONSOLE){
                if(!(sender instanceof ConsoleCommandSender)) {
                    MessageSender.getSender(this.plugin).sendMessage(sender, "Only console command");
                    return false;
                }
            }else if(side == Side.PLAYER){
                if(!(sender instanceof Player)) {
                    MessageSender.getSender(this.plugin).sendMessage(sender, "Only player command");
                    return false;
                }
            }
        }
        // An empty permission means none is required, and the check applies only to players, so
        // the console and other senders pass.
        if(!function.getPermission().isEmpty() && sender instanceof Player) {
            if(!sender.hasPermission(function.getPermission())) {
                MessageSender.getSender(this.plugin).sendMessage(sender, "Permission denied\uFF0Cneed permission &c" + function.getPermission());
                return false;
            }
        }
        // Only a minimum is enforced: with two described arguments, three given arguments pass and
        // the extra one is still handed over.
        if(function.getArgsDescription().length > args.length) {
            MessageSender.getSender(this.plugin).sendMessage(sender, "Parameter length does not match,need:&c" + Arrays.toString(function.getArgsDescription()));
            return false;
        }
        Method method = function.getMethod();
        try {
            // The handler must take a single CommandData parameter, because that is the only
            // argument supplied.
            Object result = method.invoke(command, new CommandData(sender, args));
            // A void method or any non-Boolean result counts as success.
            if(!(result instanceof Boolean)){
                return true;
            }
            return (Boolean) result;
        }catch (IllegalAccessException | InvocationTargetException e) {
            MessageSender.getSender(this.plugin).sendException("Command" + command.getMainCommand() + "invoke", e);
            return false;
        }
    }
}
