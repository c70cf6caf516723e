/*
 * Fills CommandRegistry with the fixed pairing of wire names and message classes that
 * Command.encode and Command.decode rely on. The name listed for a class is what encode writes
 * into the envelope's command field, and decode turns that name back into the same class. Nothing
 * else ties a name to a class. registerAll must run before any command is encoded or decoded, and
 * before listeners are added to a Connection, because rebuildHandlers only matches classes that
 * are already registered.
 */
package app.protocol;

import game.protocol.messages.AddJudgementCommand;
import game.protocol.messages.AnswerMessage;
import game.protocol.messages.ActionEnabled;
import game.protocol.messages.ActionMessage;
import game.protocol.messages.Ack;
import game.protocol.messages.ArchiveInfo;
import game.protocol.messages.CardIds;
import game.protocol.messages.CardIdsMessage;
import game.protocol.messages.CardsMessage;
import game.protocol.messages.ChatMessage;
import game.protocol.messages.ChatSound;
import game.protocol.messages.ChatText;
import game.protocol.messages.Contest;
import game.protocol.messages.CountResponse;
import game.protocol.messages.DealHand;
import game.protocol.messages.DebugInfo;
import game.protocol.messages.EmptyAck;
import game.protocol.messages.EmptyBase;
import game.protocol.messages.EmptyInfo;
import game.protocol.messages.FilterQuery;
import game.protocol.messages.FrameGameRef;
import game.protocol.messages.GameFlags;
import game.protocol.messages.GameIdReply;
import game.protocol.messages.GameIdRequest;
import game.protocol.messages.GameIdHolder;
import game.protocol.messages.GameIdMessage;
import game.protocol.messages.GameList;
import game.protocol.messages.GameMessage;
import game.protocol.messages.GameNumber;
import game.protocol.messages.GameOptions;
import game.protocol.messages.GameRef;
import game.protocol.messages.GameStart;
import game.protocol.messages.GameState;
import game.protocol.messages.ScoreTable;
import game.protocol.messages.GameWithPlayers;
import game.protocol.messages.GamesList;
import game.protocol.messages.GroupInfo;
import game.protocol.messages.HandFrame;
import game.protocol.messages.IdList;
import game.protocol.messages.IdRecord;
import game.protocol.messages.ImagesMessage;
import game.protocol.messages.IndexValue;
import game.protocol.messages.InvisibleFlag;
import game.protocol.messages.LeagueIdMessage;
import game.protocol.messages.LeagueTable;
import game.protocol.messages.ListHolder;
import game.protocol.messages.ListMessage;
import game.protocol.messages.LoginRequest;
import game.protocol.messages.MemberInfo;
import game.protocol.messages.MemberName;
import game.protocol.messages.MemberRef;
import game.protocol.messages.MemberWrap;
import game.protocol.messages.MembersList;
import game.protocol.messages.MessageOnly;
import game.protocol.messages.NickChange;
import game.protocol.messages.NoteMessage;
import game.protocol.messages.OptionsMessage;
import game.protocol.messages.PayPerGame;
import game.protocol.messages.PingMessage;
import game.protocol.messages.PingReply;
import game.protocol.messages.PlayerMessage;
import game.protocol.messages.PlayerOnly;
import game.protocol.messages.PlayerScore;
import game.protocol.messages.PlayerStats;
import game.protocol.messages.PlayerValues;
import game.protocol.messages.PlayersInfo;
import game.protocol.messages.SimpleMessage;
import game.protocol.messages.SpectateRequest;
import game.protocol.messages.TableSetup;
import game.protocol.messages.TextMessage;
import game.protocol.messages.TextParamMessage;
import game.protocol.messages.TextRequest;
import game.protocol.messages.ThreadPosts;
import game.protocol.messages.TitleList;
import game.protocol.messages.TitleListMessage;
import game.protocol.messages.TitledList;
import game.protocol.messages.TournamentInfo;
import game.protocol.messages.TournamentSetup;
import game.protocol.messages.TrickMessage;
import game.protocol.messages.ResponseAck;
import game.protocol.messages.ValueMessage;
import game.protocol.messages.ValueResponse;

/**
 * Registers all application commands.
 */
public class CommandBootstrap {
	/**
	 * Each call adds one entry to both the name table and the class table. A class without a
	 * public no-argument constructor makes getConstructor throw; register then logs it and leaves
	 * it out, so decoding its name fails as unknown and encoding it fails as unregistered. The
	 * tables are HashMaps, so the order of these calls does not affect lookup, but reusing a name
	 * or a class would replace the earlier entry in that table.
	 */
	public static void registerAll() {

		//register command classes to names
		CommandRegistry.register("AcceptJoinGameAnswer", PayPerGame.class);
		// No class appears twice in this list, so findName returns, for each class, the one name
		// it is listed with here.
		CommandRegistry.register("AddJudgementCommand", AddJudgementCommand.class);
		CommandRegistry.register("AskConfirmationAnswer", AnswerMessage.class);
		CommandRegistry.register("AskConfirmationPrompt", TextRequest.class);
		CommandRegistry.register("ChatListResponse", ListHolder.class);
		CommandRegistry.register("ChatMessageCommand", ChatMessage.class);
		CommandRegistry.register("ChooseOptionAnswer", ValueMessage.class);
		CommandRegistry.register("ChooseOptionPrompt", OptionsMessage.class);
		CommandRegistry.register("ClearMessageCommand", PlayerOnly.class);
		CommandRegistry.register("ClientConnectedCommand", EmptyBase.class);
		CommandRegistry.register("CreditsListResponse", TitledList.class);
		CommandRegistry.register("DealCardsCommand", CardsMessage.class);
		CommandRegistry.register("DebugInform", DebugInfo.class);
		CommandRegistry.register("DeclineJoinGameAnswer", EmptyInfo.class);
		// Prompt and answer names come in pairs but map to different classes, such as
		// CardIdsMessage and CountResponse here. A CMD handler receives both only if its second
		// parameter type is assignable from both.
		CommandRegistry.register("DropMultipleCardsAnswer", CardIdsMessage.class);
		CommandRegistry.register("DropMultipleCardsPrompt", CountResponse.class);
		CommandRegistry.register("DropOneCardAnswer", ValueResponse.class);
		CommandRegistry.register("DropOneCardPrompt", DealHand.class);
		CommandRegistry.register("DroppedMultipleCardsCommand", CardIds.class);
		CommandRegistry.register("DroppedOneCardCommand", TrickMessage.class);
		CommandRegistry.register("DuelsDataRequest", NickChange.class);
		CommandRegistry.register("DuelsResponse", PlayerStats.class);
		CommandRegistry.register("ExitGameCommand", Ack.class);
		CommandRegistry.register("FinishJudgeCommand", EmptyAck.class);
		CommandRegistry.register("ForumGroupResponse", GroupInfo.class);
		CommandRegistry.register("ForumThreadResponse", ThreadPosts.class);
		CommandRegistry.register("GameActionStateCommand", ActionEnabled.class);
		// Connection.invokeHandler looks up handlers by the exact class of the decoded object,
		// which is the class registered here. A CMD method whose second parameter is GameRef or a
		// supertype of it therefore receives GameChangedCommand.
		CommandRegistry.register("GameChangedCommand", GameRef.class);
		CommandRegistry.register("GameCreatedCommand", GameMessage.class);
		CommandRegistry.register("GameFinishedCommand", GameIdMessage.class);
		CommandRegistry.register("GameInfoItemCommand", IndexValue.class);
		CommandRegistry.register("GameJoinedCommand", GameStart.class);
		CommandRegistry.register("GameListingDataRequest", FilterQuery.class);
		CommandRegistry.register("GameListingResponse", GamesList.class);
		CommandRegistry.register("GameNotJoinedCommand", MessageOnly.class);
		CommandRegistry.register("GameStateCommand", GameState.class);
		CommandRegistry.register("GameStatisticsListResponse", ScoreTable.class);
		CommandRegistry.register("HandListingDataRequest", FrameGameRef.class);
		CommandRegistry.register("HandListingResponse", HandFrame.class);
		CommandRegistry.register("InterruptGameActionCommand", SimpleMessage.class);
		CommandRegistry.register("InvokeGameActionCommand", ActionMessage.class);
		CommandRegistry.register("JoinGamePrompt", TableSetup.class);
		CommandRegistry.register("LeagueListDataRequest", LeagueIdMessage.class);
		CommandRegistry.register("LeagueListResponse", LeagueTable.class);
		CommandRegistry.register("LicitationCommand", ChatText.class);
		CommandRegistry.register("ListGamesResponse", GameList.class);
		CommandRegistry.register("ListMembersResponse", MembersList.class);
		CommandRegistry.register("LoginClientReadyInform", InvisibleFlag.class);
		CommandRegistry.register("LoginRequest", LoginRequest.class);
		CommandRegistry.register("LoginResponse", MemberRef.class);
		CommandRegistry.register("MemberChangedCommand", MemberWrap.class);
		CommandRegistry.register("MembersListDataRequest", IdRecord.class);
		CommandRegistry.register("MembersListResponse", IdList.class);
		CommandRegistry.register("MessagesListResponse", TitleList.class);
		CommandRegistry.register("OpenForumResponse", ArchiveInfo.class);
		CommandRegistry.register("PaymentsListResponse", ListMessage.class);
		// Connection treats a decoded PingReply as the peer's ping. It answers at once with a
		// PingMessage carrying the same pingTime, and sends its own PingReply every 3 seconds from
		// pollTimers, so each side's timer traffic travels under this name.
		CommandRegistry.register("PingCommand", PingReply.class);
		CommandRegistry.register("PlaySoundCommand", ChatSound.class);
		// A PingMessage never reaches listeners. Connection feeds it to recordPong, so a pingTime
		// stamped 40 ms before arrival adds a 40 ms sample to the round-trip average.
		CommandRegistry.register("PongCommand", PingMessage.class);
		CommandRegistry.register("QuitSpectatingCommand", GameNumber.class);
		CommandRegistry.register("RequestStatusCommand", GameOptions.class);
		CommandRegistry.register("RequestToSpectateCommand", SpectateRequest.class);
		CommandRegistry.register("SayMessageCommand", PlayerMessage.class);
		CommandRegistry.register("SetMemberStatusCommand", GameFlags.class);
		CommandRegistry.register("ShowInformationCommand", TextParamMessage.class);
		CommandRegistry.register("SpectatorArrivedCommand", MemberInfo.class);
		CommandRegistry.register("SpectatorLeftCommand", MemberName.class);
		CommandRegistry.register("StartJudgeCommand", PlayersInfo.class);
		CommandRegistry.register("StartNewGameCommand", TournamentSetup.class);
		CommandRegistry.register("StartSpectatingCommand", GameWithPlayers.class);
		CommandRegistry.register("StopJudgeCommand", GameIdHolder.class);
		CommandRegistry.register("StopSpectatingCommand", GameIdRequest.class);
		CommandRegistry.register("TakeJudgeCommand", GameIdReply.class);
		// TextMessage is handled as a final message. Once Connection sends or dispatches it, the
		// connection is marked closing, later sends are dropped, and later incoming frames are
		// read but not handled.
		CommandRegistry.register("TerminateCommand", TextMessage.class);
		CommandRegistry.register("TournamentGamesListCommand", TitleListMessage.class);
		CommandRegistry.register("TournamentPlayersListCommand", TournamentInfo.class);
		CommandRegistry.register("TournamentTeamsListCommand", Contest.class);
		CommandRegistry.register("TrickTakenResponse", ResponseAck.class);
		CommandRegistry.register("UpdateMemberNotesCommand", NoteMessage.class);
		CommandRegistry.register("UpdateScorePaperAddScoreCommand", PlayerValues.class);
		CommandRegistry.register("UpdateScorePaperRefeImagesCommand", ImagesMessage.class);
		CommandRegistry.register("UpdateTotalScoreCommand", PlayerScore.class);
	}
}
