/*
 * Holds one chat line whose chatID encodes its kind. A leading "<" marks system chat, the log
 * prefix alone marks lobby chat, and a comma marks several recipients. A plain chat is none of
 * these three. setRecipients rebuilds chatID from a prefix and a recipient list.
 */
package game.protocol.messages;

import app.protocol.Command;
import app.util.AppInfo;
import java.util.List;

public class ChatMessage extends Command {
    public String chatID;
    public String sender;
    public String text;
    public ChatMessage() {text=""; chatID=""; sender="";}
    public boolean isPlainChat() {return ! isSystemChat() && ! isLobbyChat() && ! hasMultipleRecipients();}
    public boolean isSystemChat() {return chatID.startsWith("<");}
    /**
     * Requires both the system-chat "<" start and a ">K" ending.
     */
    public boolean isSystemEnd() {return chatID.startsWith("<") && chatID.endsWith(">K");}
    public boolean isLobbyChat() {return chatID.equals(AppInfo.getLogPrefix());}
    public boolean hasMultipleRecipients() {return chatID.indexOf(',') >= 0;}
    // chatID = prefiks + primaoci odvojeni zarezom, bez pošiljaoca
    public void setRecipients(String lobbyPrefix, List<String> recipients, String sender)
    {   chatID = "";
        for (int i=0;i<recipients.size(); i++)
        {   String recipient = recipients.get(i);
            if (recipient.equals(sender)) continue;
            if (chatID.length() > 0) chatID += ",";
            chatID += recipient;
        }
        // The prefix goes on only after the loop, so recipients a, b, c with sender b become "a,c"
        // and then prefix plus "a,c".
        chatID = lobbyPrefix + chatID;
    }
}
