package priv.seventeen.artist.artistutils.command;

/**
 * @Title: Side
 * @Description：目标调用者
 */
public enum Side {
    /**
     * Kinds of sender a command can be limited to through CommandOnly.
     */
    PLAYER,
    OP,
    CONSOLE;
}
