// Stand-in for the Bukkit API's org.bukkit.command.TabCompleter (1.18.2).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
