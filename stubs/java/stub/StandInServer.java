// Stand-in of the club's server (stubs/ only, never part of the client): the client's own protocol on a local port.
package stub;

import app.model2.Game;
import app.model2.User;
import app.protocol.Command;
import app.protocol.CommandBootstrap;
import app.protocol.Connection;
import app.util.AppInfo;
import app.util.NumberParser;
import game.protocol.messages.AddJudgementCommand;
import game.protocol.messages.ChatMessage;
import game.protocol.messages.FilterQuery;
import game.protocol.messages.FrameGameRef;
import game.protocol.messages.GamesList;
import game.protocol.messages.HandFrame;
import game.protocol.messages.InvisibleFlag;
import game.protocol.messages.LoginRequest;
import game.protocol.messages.MemberRef;
import game.protocol.messages.MemberWrap;
import game.protocol.messages.MembersList;
import game.protocol.messages.TextMessage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the club's server: checks logins against stub/club-data.json, sends the members list,
 * answers game searches and hand listings, runs the chat commands and stores judgements. Listens
 * on localhost only.
 */
public class StandInServer {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final ClubData data;
	private final ServerSocket listener;
	private final Thread acceptThread;
	private final List<Peer> peers = new ArrayList<>();
	/** The computerSerial of the last login. */
	public volatile String computerSerial;

	/** Serves on args[0], or on the client's own server_port setting. */
	public static void main(String[] args) throws Exception {
		int port = AppInfo.getServerPort();
		if (args.length > 0) port = NumberParser.parse(args[0], port);
		StandInServer server = start(port);
		System.out.println("Stand-in of the club's server on localhost:" + server.getPort());
		server.acceptThread.join();
	}

	/** Loads the data file and listens on localhost:port (0 picks a free port). */
	public static StandInServer start(int port) throws IOException {
		CommandBootstrap.registerAll();
		return new StandInServer(ClubData.load(), port);
	}

	private StandInServer(ClubData data, int port) throws IOException {
		this.data = data;
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptThread = new Thread(this::acceptLoop, "stand-in server");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** Stops listening and closes every connection; the port is free once it returns. */
	public synchronized void close() {
		try {
			listener.close();
			// the listening socket is released when the accept thread leaves accept
			acceptThread.join();
		} catch (IOException | InterruptedException ex) {
			// already closed
		}
		for (Peer peer : new ArrayList<>(peers)) peer.disconnect();
	}

	private void acceptLoop() {
		while (!listener.isClosed()) {
			try {
				new Peer(listener.accept());
			} catch (IOException | UncheckedIOException ex) {
				// the listener was closed, or a client's socket failed its setup
			}
		}
	}

	/**
	 * One client. An inner class, because Connection's constructor starts the threads that call
	 * back here, and the outer reference is set before it runs; fields have no initializers.
	 */
	private class Peer extends Connection {
		private User user;
		private boolean ready;

		Peer(Socket socket) {
			super(socket, "StandIn", new Object());
		}

		@Override
		protected void onStart() {
			synchronized (StandInServer.this) {
				peers.add(this);
			}
		}

		@Override
		protected void onStop() {
			left(this);
		}

		@Override
		protected void handleCommand(Command cmd) {
			handle(this, cmd);
		}
	}

	private synchronized void handle(Peer peer, Command cmd) {
		if (peer.user == null) {
			if (cmd instanceof LoginRequest) login(peer, (LoginRequest) cmd);
		} else if (cmd instanceof InvisibleFlag) {
			ready(peer, (InvisibleFlag) cmd);
		} else if (cmd instanceof FilterQuery) {
			peer.send(listGames(peer.user, (FilterQuery) cmd));
		} else if (cmd instanceof FrameGameRef) {
			listHands(peer, (FrameGameRef) cmd);
		} else if (cmd instanceof ChatMessage) {
			chat(peer, (ChatMessage) cmd);
		} else if (cmd instanceof AddJudgementCommand) {
			judge(peer, (AddJudgementCommand) cmd);
		}
	}

	private void login(Peer peer, LoginRequest req) {
		computerSerial = req.computerSerial;
		ClubData.Member member = data.member(req.nick);
		String refusal = null;
		if (req.isRegistering) {
			if (member != null) refusal = "Nadimak " + req.nick + " je zauzet!";
			else member = data.register(req.nick, req.passwordHash);
		} else if (member == null || !member.hash.equals(req.passwordHash)) {
			refusal = "Pogrešan nadimak ili lozinka!";
		}
		if (refusal != null) {
			// a TextMessage marks the connection closing, so nothing more can go out on it
			peer.send(new TextMessage(refusal));
			peer.disconnect();
			return;
		}
		peer.user = member.user;
		peer.user.connected = true;
		peer.setName(peer.user.nick);
		MemberRef response = new MemberRef();
		response.memberInfo = peer.user;
		peer.send(response);
	}

	private void ready(Peer peer, InvisibleFlag cmd) {
		peer.user.invisible = cmd.invisible;
		peer.ready = true;
		MembersList list = new MembersList();
		list.members = data.users();
		peer.send(list);
		memberChanged(peer);
	}

	private synchronized void left(Peer peer) {
		peers.remove(peer);
		if (peer.user != null) {
			peer.user.connected = false;
			if (peer.ready) memberChanged(peer);
		}
	}

	private void memberChanged(Peer from) {
		MemberWrap wrap = new MemberWrap();
		wrap.member = from.user;
		for (Peer peer : peers) {
			if (peer != from && peer.ready) peer.send(wrap);
		}
	}

	private GamesList listGames(User user, FilterQuery q) {
		GamesList list = new GamesList();
		for (ClubData.Played p : data.games) {
			if (!p.discarded && matches(p.game, q, user.isAdmin)) list.games.add(p.game);
		}
		return list;
	}

	/** A game id alone selects that game; otherwise players, start day range and (admins) unfinished. */
	static boolean matches(Game game, FilterQuery q, boolean admin) {
		if (q.gameID > 0) return game.gameID == q.gameID;
		for (String name : q.players) {
			String wanted = ClubData.bare(name).trim();
			if (wanted.isEmpty()) continue;
			boolean found = false;
			for (String player : game.players) {
				if (ClubData.bare(player).equalsIgnoreCase(wanted)) found = true;
			}
			if (!found) return false;
		}
		long start = game.startTime.getTime();
		if (q.fromDate != 0 && start < q.fromDate) return false;
		if (q.toDate != 0 && start >= q.toDate + DAY) return false;
		return !(admin && q.unfinished && game.isFinished());
	}

	private void listHands(Peer peer, FrameGameRef ref) {
		ClubData.Played p = data.game(ref.gameID);
		if (p == null) {
			peer.send(systemLine(ref.gameID, ChatCommands.noGame(ref.gameID)));
			return;
		}
		HandFrame frame = new HandFrame();
		frame.gameInfo = p.game;
		frame.showHandID = ref.showHandID;
		frame.frameType = ref.frameType;
		for (ClubData.Deal d : p.deals) frame.handInfos.add(d.summary);
		peer.send(frame);
	}

	private void chat(Peer peer, ChatMessage msg) {
		String text = msg.text.trim();
		if (!text.startsWith("/")) {
			ChatMessage echo = new ChatMessage();
			echo.chatID = msg.chatID;
			echo.sender = peer.user.nick;
			echo.text = msg.text;
			for (Peer p : peers) {
				if (p.ready) p.send(echo);
			}
			return;
		}
		String[] words = text.substring(1).split("\\s+");
		int gameID = words.length > 1 ? NumberParser.parse(words[1], 0) : 0;
		for (String line : ChatCommands.run(data, peer.user, words[0].toLowerCase(), gameID)) {
			peer.send(systemLine(gameID, line));
		}
	}

	private void judge(Peer peer, AddJudgementCommand cmd) {
		ClubData.Played p = data.game(cmd.gameID);
		String line;
		if (!peer.user.isJudge && !peer.user.isAdmin) {
			line = ChatCommands.REFUSED;
		} else if (p == null || cmd.handID < 1 || cmd.handID > p.deals.size()) {
			line = "{CC00000}Nema ruke " + cmd.handID + " u partiji broj " + cmd.gameID + ".{c}";
		} else {
			p.judge(cmd.handID, cmd.judgement);
			line = "Presuda za P" + cmd.gameID + "/" + cmd.handID + " je zabeležena: " + cmd.judgement;
		}
		peer.send(systemLine(cmd.gameID, line));
	}

	/** A system line of a game: chatID is the game's tag, no sender. */
	static ChatMessage systemLine(int gameID, String text) {
		ChatMessage msg = new ChatMessage();
		msg.chatID = AppInfo.encodeTag(gameID);
		msg.sender = "";
		msg.text = text;
		return msg;
	}
}
