/*
 * Collects a command's handlers by reflection when a subclass is constructed: methods the subclass
 * itself declares with Command become the default function, and those with SubCommand are stored
 * under their annotation value. The container reads the name and these handlers to route and list
 * commands.
 */
package priv.seventeen.artist.artistutils.command;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import priv.seventeen.artist.artistutils.command.annotation.Command;
import priv.seventeen.artist.artistutils.command.annotation.SubCommand;

/**
 * @Title: ArtistCommand
 * @Description: A command file
 */
public abstract class ArtistCommand {

    private final String mainCommand;  //command

    private ArtistCommandFunction mainFunction = null; //default command function
    private Map<String, ArtistCommandFunction> subFunction = new LinkedHashMap<>();  //sub command functions

    public ArtistCommand(String commandName) {
        mainCommand = commandName;
        // Runs inside the constructor, so it sees the concrete subclass through getClass(), but
        // before that subclass's own field initializers have run.
        registerCommands();
    }

    /**
     * Register main function or sub functions
     */
    private void registerCommands() {
        for(Method method : this.getClass().getDeclaredMethods()) {
            method.setAccessible(true);
            if(method.isAnnotationPresent(Command.class)) {
                mainFunction = new ArtistCommandFunction(method);
            }else if(method.isAnnotationPresent(SubCommand.class)) {
                String subName = method.getAnnotation(SubCommand.class).value();
                // A repeated sub-command name replaces the earlier handler.
                subFunction.put(subName, new ArtistCommandFunction(method));
            }
        }
    }

    public String getMainCommand() {
        return mainCommand;
    }

    public ArtistCommandFunction getMainFunction() {
        return mainFunction;
    }

    public Map<String, ArtistCommandFunction> getSubFunction() {
        return subFunction;
    }
}
