/*
 * Unchecked, so command helpers can abort execute at any depth; AbstractCommand catches it and
 * shows its message to the sender.
 */
package it.zallavex.chatdistanceplus.exceptions;

public class CommandException extends RuntimeException {

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public CommandException(String msg) {
        super(msg);
    }
}
