// Part of the stand-in server (see README): a command sender that keeps the messages it was sent.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public abstract class StandInSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    @Override
    public synchronized void sendMessage(String message) {
        messages.add(message);
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Ops hold every permission in this stub, while in Bukkit a permission's declared default
        // also decides who holds it.
        return op || permissions.contains(name);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }
}
