// Stand-in of the club's server (stubs/ only, never part of the client): the chat commands on games.
package stub;

import app.model2.Game;
import app.model2.HandSummary;
import app.model2.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat commands "/command gameID" of the stand-in, answered as lines in the client's markup.
 * Games are named P&lt;id&gt; and hands P&lt;id&gt;/&lt;hand&gt; after a space, so the client
 * makes them links; nicks go without their token characters.
 */
class ChatCommands {
	static final String REFUSED = "{CC00000}Nemate pravo na ovu komandu.{c}";

	static String noGame(int gameID) {
		return "{CC00000}Partija broj " + gameID + " ne postoji.{c}";
	}

	/** Runs one command for user and returns the answer lines. */
	static List<String> run(ClubData data, User user, String command, int gameID) {
		boolean allowed;
		switch (command) {
		case "otpisi":
		case "zabraniotpis":
		case "dozvoliotpis":
			allowed = user.isSuperAdmin;
			break;
		case "partijskilog":
			allowed = user.isAdmin || user.isJudge;
			break;
		case "statistikapartije":
		case "statistikapodele":
			allowed = true;
			break;
		default:
			return List.of("{CC00000}Nepoznata komanda /" + command + ".{c}");
		}
		if (!allowed) return List.of(REFUSED);
		ClubData.Played p = data.game(gameID);
		if (p == null) return List.of(noGame(gameID));
		Game game = p.game;
		switch (command) {
		case "otpisi":
			if (game.noDiscard) return List.of("{CC00000}Otpis partije P" + gameID + " je zabranjen.{c}");
			p.discarded = true;
			return List.of("Partija P" + gameID + " je otpisana.");
		case "zabraniotpis":
			game.noDiscard = true;
			return List.of("Zabranjen je otpis partije P" + gameID + ".");
		case "dozvoliotpis":
			game.noDiscard = false;
			return List.of("Dozvoljen je otpis partije P" + gameID + ".");
		case "partijskilog":
			return log(p);
		case "statistikapartije":
			return gameStats(p);
		default:
			return dealStats(p);
		}
	}

	private static String nick(HandSummary s, int i) {
		return ClubData.bare(s.players[i]);
	}

	private static String heading(String title, Game game) {
		List<String> names = new ArrayList<>();
		for (String player : game.players) names.add(ClubData.bare(player));
		return "{C000080}" + title + " P" + game.gameID + " (" + String.join(", ", names) + "){c}";
	}

	/** Hand by hand: dealer, leader, contract, value, followers, tricks and result, judgement. */
	private static List<String> log(ClubData.Played p) {
		List<String> lines = new ArrayList<>();
		lines.add(heading("Partijski log", p.game));
		for (ClubData.Deal d : p.deals) {
			HandSummary s = d.summary;
			String line = "{b}Ruka P" + s.gameID + "/" + s.handID + ": delitelj " + nick(s, (s.handID - 1) % 3);
			if (s.lider < 0 || s.lider > 2) {
				line += ", svi su rekli dalje";
			} else {
				List<String> followers = new ArrayList<>();
				for (int i = 0; i < 3; i++) {
					if (i != s.lider && (s.prate & (1 << i)) != 0) followers.add(nick(s, i));
				}
				line += ", lider " + nick(s, s.lider) + ", " + s.describeGame() + ", vrednost " + s.vrednost
						+ ", prate " + (followers.isEmpty() ? "niko" : String.join(" i ", followers))
						+ ", štihovi " + d.tricks[0] + "-" + d.tricks[1] + "-" + d.tricks[2];
				if (d.result == 1) line += ", {C0000C0}prolaz{c}";
				else if (d.result == 0) line += ", {CC00000}pad{c}";
				else line += ", nije odigrana do kraja";
			}
			if (s.judgement.length() > 0) line += ", presuda: " + s.judgement;
			lines.add(line);
		}
		return lines;
	}

	/** Per player: points, hands played (declared or followed) and hands led. */
	private static List<String> gameStats(ClubData.Played p) {
		List<String> lines = new ArrayList<>();
		lines.add(heading("Statistika partije", p.game));
		for (int i = 0; i < 3; i++) {
			int played = 0, led = 0, passed = 0;
			for (ClubData.Deal d : p.deals) {
				HandSummary s = d.summary;
				if (s.lider == i) {
					led++;
					if (d.result == 1) passed++;
				}
				if (s.lider == i || (s.lider >= 0 && s.lider <= 2 && (s.prate & (1 << i)) != 0)) played++;
			}
			lines.add("{b}{B}" + ClubData.bare(p.game.players[i]) + "{b}: " + p.game.points[i] + " poena, igrao " + played
					+ " od " + p.deals.size() + " ruku, vodio " + led + " (prošao " + passed + ")");
		}
		return lines;
	}

	/** The contracts of the deals: how often each was played, their total value and results. */
	private static List<String> dealStats(ClubData.Played p) {
		List<String> lines = new ArrayList<>();
		lines.add(heading("Statistika podele", p.game));
		Map<String, int[]> contracts = new LinkedHashMap<>();
		int allPassed = 0;
		for (ClubData.Deal d : p.deals) {
			HandSummary s = d.summary;
			if (s.lider < 0 || s.lider > 2) {
				allPassed++;
				continue;
			}
			int[] row = contracts.computeIfAbsent(s.describeGame(), k -> new int[3]);
			row[0]++;
			row[1] += s.vrednost;
			if (d.result == 1) row[2]++;
		}
		for (Map.Entry<String, int[]> e : contracts.entrySet()) {
			int[] row = e.getValue();
			lines.add("{b}" + e.getKey() + ": " + row[0] + " put(a), ukupna vrednost " + row[1] + ", prošlo " + row[2]);
		}
		lines.add("{b}Svi dalje: " + allPassed + " put(a), ukupno ruku " + p.deals.size());
		return lines;
	}
}
