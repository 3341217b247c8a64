// Stand-in for the Bukkit API's org.bukkit.command.ConsoleCommandSender (1.18.2).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
