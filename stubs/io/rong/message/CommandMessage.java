// Stand-in for the IM SDK's command message (io.rong.message): plain data holder. See README.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public CommandMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public static CommandMessage obtain(String name, String data) {
        return new CommandMessage(name, data);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
