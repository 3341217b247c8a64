/*
 * Carries the sender and the arguments handed to a command handler, wrapping each raw argument
 * string, in order, in a ValueConvertor for typed reads.
 */
package priv.seventeen.artist.artistutils.command.data;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class CommandData {

    private final CommandSender sender;

    private final List<ValueConvertor> values = new ArrayList<>();

    public CommandData(CommandSender sender, String[] args) {
        this.sender = sender;
        for(String s : args) {
            values.add(new ValueConvertor(s));
        }
    }

    public CommandSender getSender() {
        return sender;
    }

    public List<ValueConvertor> getValues() {
        return values;
    }
}
