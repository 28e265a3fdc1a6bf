// Stand-in for the IM SDK's command notification message (io.rong.message): plain data holder. See README.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {
    private String name;
    private String data;

    public CommandNotificationMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public static CommandNotificationMessage obtain(String name, String data) {
        return new CommandNotificationMessage(name, data);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
