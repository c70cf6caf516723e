// Stand-in of the club's server (stubs/ only, never part of the client): its members and played games.
package stub;

import app.model2.Card;
import app.model2.Game;
import app.model2.HandSummary;
import app.model2.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Members and played games of the stand-in, read from the classpath resource stub/club-data.json.
 * Each hand's picture, status, announce, value and scores are computed here from its cards,
 * tricks and contract.
 */
class ClubData {
	static final String RESOURCE = "stub/club-data.json";
	/** Hand statuses written in the pictures: no contract, declarer, follows, does not follow. */
	static final int NONE = 0, DECLARER = 1, FOLLOWS = 2, PASSES = 3;
	private static final Gson GSON = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").create();
	private static final Map<String, Card> DECK = new HashMap<>();

	static {
		for (int suit = Card.SuitPik; suit <= Card.SuitHerc; suit++) {
			for (int rank = Card.Rank7; rank <= Card.RankA; rank++) {
				Card card = new Card(suit, rank);
				DECK.put(card.toPrintableString(), card);
			}
		}
	}

	static class Member {
		User user;
		String hash;
	}

	/** One recorded hand: what is sent, plus the tricks and result the reports use. */
	static class Deal {
		HandSummary summary;
		int[] tricks;
		/** -1 no result (all passed, or not played out), 0 the declarer failed, 1 passed. */
		int result;
	}

	static class Played {
		Game game;
		List<Deal> deals = new ArrayList<>();
		boolean discarded;

		/** Stores the judgement on hand handID and lists the hand in judgedHands once. */
		void judge(int handID, String judgement) {
			deals.get(handID - 1).summary.judgement = judgement;
			List<String> judged = new ArrayList<>();
			for (String id : game.judgedHands.split(",")) {
				if (id.length() > 0) judged.add(id);
			}
			if (!judged.contains("" + handID)) judged.add("" + handID);
			game.judgedHands = String.join(",", judged);
		}
	}

	final List<Member> members = new ArrayList<>();
	final List<Played> games = new ArrayList<>();

	static ClubData load() throws IOException {
		InputStream is = ClubData.class.getClassLoader().getResourceAsStream(RESOURCE);
		if (is == null) throw new IOException("Missing resource " + RESOURCE);
		JsonObject root;
		try (InputStreamReader rd = new InputStreamReader(is, StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(rd).getAsJsonObject();
		}
		ClubData data = new ClubData();
		for (JsonElement el : root.getAsJsonArray("members")) {
			Member m = new Member();
			m.user = GSON.fromJson(el, User.class);
			m.hash = User.sha256Hex(el.getAsJsonObject().get("password").getAsString());
			data.members.add(m);
		}
		for (JsonElement el : root.getAsJsonArray("games")) {
			data.games.add(data.readGame(el.getAsJsonObject()));
		}
		return data;
	}

	Member member(String nick) {
		for (Member m : members) {
			if (m.user.nick.equalsIgnoreCase(nick)) return m;
		}
		return null;
	}

	/** Adds a new, unapproved member. */
	Member register(String nick, String hash) {
		Member m = new Member();
		m.user = new User();
		m.user.nick = nick;
		m.user.odobren = false;
		m.hash = hash;
		members.add(m);
		return m;
	}

	User[] users() {
		User[] users = new User[members.size()];
		for (int i = 0; i < users.length; i++) users[i] = members.get(i).user;
		return users;
	}

	/** The game with that id, or null when there is none or it was discarded. */
	Played game(int gameID) {
		for (Played p : games) {
			if (p.game.gameID == gameID && !p.discarded) return p;
		}
		return null;
	}

	/** A nick without the token characters of {:nick:} and {:!nick:}. */
	static String bare(String nick) {
		return nick.replaceAll("[{}:!]", "");
	}

	static Card[] cards(String text) {
		if (text.trim().isEmpty()) return new Card[0];
		String[] names = text.trim().split("\\s+");
		Card[] cards = new Card[names.length];
		for (int i = 0; i < names.length; i++) {
			cards[i] = DECK.get(names[i]);
			if (cards[i] == null) throw new IllegalArgumentException("Unknown card [" + names[i] + "] in " + RESOURCE);
		}
		return cards;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private Played readGame(JsonObject o) throws IOException {
		Played p = new Played();
		p.game = GSON.fromJson(o, Game.class);
		// standing[player] = left, middle (bule), right; every player starts with the game's bule
		int[][] standing = new int[3][];
		for (int i = 0; i < 3; i++) standing[i] = new int[] { 0, p.game.bule, 0 };
		for (JsonElement h : o.getAsJsonArray("hands")) {
			p.deals.add(readHand(p, h.getAsJsonObject(), standing));
		}
		p.game.handsCount = p.deals.size();
		List<String> judged = new ArrayList<>();
		for (Deal d : p.deals) {
			if (d.summary.judgement.length() > 0) judged.add("" + d.summary.handID);
		}
		p.game.judgedHands = String.join(",", judged);
		// points: the penalty the hand view shows, turned into results around the average
		int[] penalty = new int[3];
		int total = 0;
		for (int i = 0; i < 3; i++) {
			penalty[i] = standing[i][1] * 10 - standing[i][0] - standing[i][2] + standing[(i + 1) % 3][0] + standing[(i + 2) % 3][2];
			total += penalty[i];
		}
		for (int i = 0; i < 3; i++) p.game.points[i] = (total - 3 * penalty[i]) / 3;
		return p;
	}

	/**
	 * Reads one hand, writes its picture from the standing before it, then adds its scores to the
	 * standing. Value is 2 (Pik) to 7 (Sans), doubled on refa; the declarer's bule drop by it on a
	 * pass and grow by it on a fail; each follower writes tricks * value on the declarer.
	 */
	private Deal readHand(Played p, JsonObject o, int[][] standing) throws IOException {
		Game game = p.game;
		Deal d = new Deal();
		HandSummary s = GSON.fromJson(o, HandSummary.class);
		d.summary = s;
		s.gameID = game.gameID;
		s.handID = p.deals.size() + 1;
		s.players = game.players.clone();
		boolean contract = s.lider >= 0 && s.lider <= 2;
		s.vrednost = contract ? (s.igra + 2) * (s.refa ? 2 : 1) : 0;
		JsonArray dealt = o.getAsJsonArray("cards");
		Card[][] hands = new Card[3][];
		for (int i = 0; i < 3; i++) hands[i] = cards(dealt.get(i).getAsString());
		Card[] talon = cards(text(o, "talon"));
		List<Card> discard = Arrays.asList(cards(text(o, "discard")));
		d.tricks = o.has("tricks") ? GSON.fromJson(o.get("tricks"), int[].class) : new int[3];

		// played[trick][row]: rows run players 1, 2, 0, 1, 2; a trick starts in its leader's first row
		byte[][] played = new byte[10][5];
		JsonArray tricks = o.has("played") ? o.getAsJsonArray("played") : new JsonArray();
		for (int c = 0; c < tricks.size(); c++) {
			Card[] trick = cards(tricks.get(c).getAsString());
			int leader = s.lider;
			for (int i = 0; i < 3; i++) {
				if (Arrays.asList(hands[i]).contains(trick[0])) leader = i;
			}
			for (int k = 0; k < trick.length; k++) played[c][(leader + 2) % 3 + k] = (byte) trick[k].toCode();
		}

		d.result = -1;
		if (contract && d.tricks[0] + d.tricks[1] + d.tricks[2] == 10) {
			boolean passed = s.igra == 4 ? d.tricks[s.lider] == 0 : d.tricks[s.lider] >= 6;
			d.result = passed ? 1 : 0;
		}
		// this hand's scores: left, middle (bule * 10), right
		int[][] score = new int[3][3];
		if (d.result >= 0) {
			score[s.lider][1] = (d.result == 1 ? -s.vrednost : s.vrednost) * 10;
			for (int f = 0; f < 3; f++) {
				if (f != s.lider && (s.prate & (1 << f)) != 0) {
					score[f][s.lider == (f + 2) % 3 ? 0 : 2] = d.tricks[f] * s.vrednost;
				}
			}
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(game.gameID);
		for (int i = 0; i < 3; i++) {
			out.writeByte(!contract ? NONE : i == s.lider ? DECLARER : (s.prate & (1 << i)) != 0 ? FOLLOWS : PASSES);
			out.writeByte(d.tricks[i]);
			out.writeByte(i == s.lider ? announce(d.result, game.players[i]) : 0);
			for (int k = 0; k < 3; k++) out.writeInt(standing[i][k]);
			for (int k = 0; k < 3; k++) out.writeInt(score[i][k]);
			for (int k = 0; k < 10; k++) {
				out.writeByte(k < hands[i].length ? hands[i][k].toCode() : 0);
				out.writeBoolean(k < hands[i].length && discard.contains(hands[i][k]));
			}
		}
		for (int k = 0; k < 2; k++) {
			out.writeByte(k < talon.length ? talon[k].toCode() : 0);
			out.writeBoolean(k < talon.length && discard.contains(talon[k]));
		}
		for (int c = 0; c < 10; c++) {
			for (int r = 0; r < 5; r++) out.writeByte(played[c][r]);
		}
		out.flush();
		s.picture = bytes.toByteArray();

		for (int i = 0; i < 3; i++) {
			standing[i][0] += score[i][0];
			standing[i][1] += score[i][1] / 10;
			standing[i][2] += score[i][2];
		}
		return d;
	}

	/** Announce ordinal: 0 none, 1 Pao, 2 Pala, 3 Prošao, 4 Prošla. */
	private int announce(int result, String player) {
		if (result < 0) return 0;
		Member m = member(bare(player));
		boolean female = m != null && m.user.female;
		return (result == 1 ? 3 : 1) + (female ? 1 : 0);
	}
}
