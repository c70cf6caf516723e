/*
 * Lists where a member currently is: chat, playing, spectating or judging.
 */
package app.model2;

public enum UserStatus {
	  CHAT
	, GAME
	, SPECTATE
	, JUDGE
}
