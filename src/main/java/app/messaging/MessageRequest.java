/*
 * Builds the JSON body for a message send, addressed to one recipient, to a list of recipients, or
 * to a token. Instances come only from the three static factories. Each factory sets exactly one
 * addressing field plus the message list, and toJsonString then serializes the request through
 * JsonUtils.
 */
package app.messaging;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;

public class MessageRequest {
    private String recipient;
    private List<String> recipients;
    private String token;
    private List<Object> messages;

    /**
     * The constructor is private, so every instance goes through a factory and has its messages
     * set.
     */
    private MessageRequest() {
    }

    public static MessageRequest ofRecipients(@NonNull List<String> recipients,
                                              @NonNull List<Object> messageList) {
        return new MessageRequest()
                .setRecipients(recipients)
                .setMessages(messageList);
    }

    public static MessageRequest ofToken(@NonNull String token,
                                         @NonNull List<Object> messageList) {
        return new MessageRequest()
                .setToken(token)
                .setMessages(messageList);
    }

    public static MessageRequest ofRecipient(@NonNull String recipient,
                                             @NonNull List<Object> messageList) {
        return new MessageRequest()
                .setRecipient(recipient)
                .setMessages(messageList);
    }

    /**
     * The setters return this so the factories can chain them, and they are private, so a request
     * cannot be changed after construction.
     */
    private MessageRequest setMessages(@NonNull List<Object> messages) {
        this.messages = messages;
        return this;
    }

    private MessageRequest setToken(@NonNull String token) {
        this.token = token;
        return this;
    }

    private MessageRequest setRecipient(@NonNull String recipient) {
        this.recipient = recipient;
        return this;
    }

    private MessageRequest setRecipients(@NonNull List<String> recipients) {
        this.recipients = recipients;
        return this;
    }

    private JSONObject buildJson() throws JSONException {
        final JSONObject json = new JSONObject();

        // Both recipient and recipients are written under the key to; because a factory sets only
        // one of them, the other is null here.
        JsonUtils.putValue(json, "to", recipient);
        JsonUtils.putList(json, "to", recipients);
        JsonUtils.putValue(json, "token", token);
        JsonUtils.putList(json, "messages", messages);

        return json;
    }

    public String toJsonString() throws JSONException {
        return buildJson().toString();
    }
}
