/*
 * Plain record of one chat line: chat id, sender and text.
 */
package app.model2;

public class ChatLine {

	public String chatID = "";
	public String sender = "";
	public String text = "";
}
