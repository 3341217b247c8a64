/*
 * Reads a handler method's Permission, CommandOnly, Description and ArgsDescription annotations
 * once and keeps them with the method, so the container can check and describe the handler without
 * reflecting on each call.
 */
package priv.seventeen.artist.artistutils.command;

import java.lang.reflect.Method;

import priv.seventeen.artist.artistutils.command.annotation.ArgsDescription;
import priv.seventeen.artist.artistutils.command.annotation.CommandOnly;
import priv.seventeen.artist.artistutils.command.annotation.Description;
import priv.seventeen.artist.artistutils.command.annotation.Permission;

public class ArtistCommandFunction {

    /**
     * An empty string means no permission is checked.
     */
    private String permission = "";
    /**
     * Null means any kind of sender may run the handler.
     */
    private Side only = null;
    /**
     * Shown in listings; stays empty when the annotation is absent.
     */
    private String description = "";
    private final Method method;
    /**
     * An empty array means no minimum argument count and no placeholders in the usage listing.
     */
    private String[] argsDescription = new String[]{};

    public ArtistCommandFunction(Method method) {
        if(method.isAnnotationPresent(Permission.class)) {
            permission = method.getAnnotation(Permission.class).value();
        }
        if(method.isAnnotationPresent(CommandOnly.class)) {
            only = method.getAnnotation(CommandOnly.class).value();
        }
        if(method.isAnnotationPresent(Description.class)) {
            description = method.getAnnotation(Description.class).value();
        }
        if(method.isAnnotationPresent(ArgsDescription.class)) {
            argsDescription = method.getAnnotation(ArgsDescription.class).value();
        }
        this.method = method;
    }

    public String getPermission() {
        return permission;
    }

    public Side getOnly() {
        return only;
    }

    public String getDescription() {
        return description;
    }

    public Method getMethod() {
        return method;
    }

    public String[] getArgsDescription() {
        return argsDescription;
    }
}
