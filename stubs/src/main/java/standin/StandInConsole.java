// Part of the stand-in server (see README): its console, which prints what it is sent.
package standin;

import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole extends StandInSender implements ConsoleCommandSender {

    public StandInConsole() {
        setOp(true);
    }

    @Override
    public synchronized void sendMessage(String message) {
        super.sendMessage(message);
        System.out.println(message);
    }
}
