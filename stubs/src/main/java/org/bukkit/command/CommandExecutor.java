// Stand-in for the Bukkit API's org.bukkit.command.CommandExecutor (1.18.2).
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
