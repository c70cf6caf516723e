/*
 * Unit checks for small helpers: game and chat tags, word masking, hex and decimal formatting,
 * card and game codes, user display names and password hashes, hand descriptions and seat order.
 * They also cover the natural ordering of score, stats and message types, plus score-table rows
 * and chat routing. Each case pairs an input with its expected output, so the expected values
 * serve as worked examples of each rule. The sorted helper sorts with each type's compareTo and
 * joins one key per item, so a single string shows the whole order.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.model2.Card;
import app.model2.Game;
import app.model2.HandSummary;
import app.model2.Message;
import app.model2.PlayerScore;
import app.model2.PlayerStats;
import app.model2.SeatOrder;
import app.model2.TeamScore;
import app.model2.TournamentTeam;
import app.model2.User;
import game.protocol.messages.ChatMessage;
import game.protocol.messages.ScoreTable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void tagsMaskingPadsHexAndRounding() {
        // A tag is "<P", six digits and ">", with an optional trailing flag "K". decodeTag accepts
        // the flag but gives 0 for a missing bracket or null, and stripFlag leaves an unflagged
        // tag as it is.
        assertEquals("<P000007>", AppInfo.encodeTag(7));
        assertEquals("<P000007>K", AppInfo.encodeTagWithFlag(7, true));
        assertEquals(7, AppInfo.decodeTag("<P000007>K"));
        assertEquals(0, AppInfo.decodeTag("P000007"));
        assertEquals(0, AppInfo.decodeTag("<P000007"));
        assertEquals(0, AppInfo.decodeTag(null));
        assertEquals("<P000007>", AppInfo.stripFlag("<P000007>K"));
        assertEquals("<P000007>", AppInfo.stripFlag("<P000007>"));

        String[] words = {"bad"};
        assertEquals("so piiip! piiip", AppInfo.maskWords("so badly! bad", words));
        assertEquals("piiip1 piiip", AppInfo.maskWords("abad1 xbadYz", words));
        assertEquals("\u010dpiiip", AppInfo.maskWords("\u010dbad", words));
        assertNull(AppInfo.maskWords("a Bad day", words));

        // padHex gives uppercase hex padded to the width. padDecimal does not cut a longer number,
        // so 1234567 with width 3 stays whole, and bytesToHex of null is "".
        assertEquals("00FF", CommonUtils.padHex(255, 4));
        assertEquals("000007", CommonUtils.padDecimal(7, 6));
        assertEquals("1234567", CommonUtils.padDecimal(1234567, 3));
        assertEquals("0AFF", CommonUtils.bytesToHex(new byte[] {0x0A, (byte) 0xFF}));
        assertEquals("", CommonUtils.bytesToHex(null));
        // hexToBytes takes either case, drops a trailing odd digit, and turns the non-hex "zz"
        // into one zero byte without failing.
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, CommonUtils.hexToBytes("0aFF"));
        assertArrayEquals(new byte[] {0x0A}, CommonUtils.hexToBytes("0aF"));
        assertArrayEquals(new byte[] {0}, CommonUtils.hexToBytes("zz"));
        // Worked: 1.234 - 1.2 = 0.034, and times 10^2 that is 3.4, giving 3. Then 3 - 5 = -2, and
        // times 10^1 that is -20.
        assertEquals(3, CommonUtils.roundedDifference(1.234, 1.2, 2));
        assertEquals(-20, CommonUtils.roundedDifference(3, 5, 1));
    }

    @Test
    void cardsGamesUsersAndLabels() throws Exception {
        // The ace of Herc encodes as 77 and decodes back to an equal Card.
        Card ace = new Card(Card.SuitHerc, Card.RankA);
        assertEquals(77, ace.toCode());
        assertEquals(ace, Card.fromCode(77));

        // Game IDs use the same six-digit padding, and parseId gives 0 for a wrong prefix or for
        // non-digits.
        assertEquals("P000007", Game.formatId(7));
        assertEquals(7, Game.parseId("P000007"));
        assertEquals(0, Game.parseId("X7"));
        assertEquals(0, Game.parseId("Pabc"));
        Game game = new Game();
        // With bule 30 the game is finished at 7 hands but not at 6. completedHands gives
        // handsCount for state 1 and one less for state 2.
        game.bule = 30;
        game.handsCount = 7;
        assertTrue(game.isFinished());
        game.handsCount = 6;
        assertFalse(game.isFinished());
        game.state = 1;
        assertEquals(6, game.completedHands());
        game.state = 2;
        assertEquals(5, game.completedHands());

        User admin = user("admin", true);
        User plain = user("pera", false);
        assertEquals("novi (nov)", User.visibleName("novi", false, admin));
        assertEquals("nov-\u010dlan", User.visibleName("novi", false, plain));
        assertEquals("pera", User.visibleName("pera", false, plain));
        assertEquals("novi", User.visibleName("novi", true, plain));
        // sha256Hex("tajna") must equal the lowercase hex SHA-256 of "tajna5", the input with "5"
        // appended, which is 64 characters.
        String hash = User.sha256Hex("tajna");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("tajna5".getBytes(StandardCharsets.UTF_8));
        assertEquals(64, hash.length());
        assertEquals(CommonUtils.bytesToHex(digest).toLowerCase(), hash);

        HandSummary hand = new HandSummary();
        // igra 2 gives "{Herc}" and 5 gives "{Sans}", with " na refi" added when refa is set. The
        // braces are renderer markup tags.
        hand.igra = 2;
        hand.refa = true;
        assertEquals("{Herc} na refi", hand.describeGame());
        hand.igra = 5;
        hand.refa = false;
        assertEquals("{Sans}", hand.describeGame());

        // Values 10, 30, 10 give the order 1, 0, 2: the highest value first, with tied entries
        // kept in index order.
        assertArrayEquals(new int[] {1, 0, 2}, new SeatOrder(new int[] {10, 30, 10}, new String[3]).order);
    }

    @Test
    void orderings() {
        // The expected order is c, b, a. c has the highest bodovi; b's bodovi top a's by 0.001,
        // while its poeni are 3 against a's 5.
        PlayerScore p1 = playerScore("a", 10.0, 5);
        PlayerScore p2 = playerScore("b", 10.001, 3);
        PlayerScore p3 = playerScore("c", 12.0, 9);
        assertEquals("cba", sorted(Arrays.asList(p1, p2, p3), p -> p.nick));

        // z has the highest bodovi and comes first. Of the two with bodovi 5.0, y, with redniBroj
        // 1, comes before x, with 2.
        TeamScore t1 = teamScore("x", 5.0, 2);
        TeamScore t2 = teamScore("y", 5.0, 1);
        TeamScore t3 = teamScore("z", 7.5, 3);
        assertEquals("zyx", sorted(Arrays.asList(t1, t2, t3), t -> t.ime));

        // The expected order is c, a, b. c has the lowest rating, and a comes before b even though
        // b's 12.345 is below a's 12.349.
        PlayerStats s1 = playerStats("b", 12.345);
        PlayerStats s2 = playerStats("a", 12.349);
        PlayerStats s3 = playerStats("c", 1.0);
        assertEquals("cab", sorted(Arrays.asList(s1, s2, s3), s -> s.nick));

        // The expected order is 3, 5, 4, 2, 1. The status-1 message is last, and the one at time
        // 200 leads the status-0 ones. The three at time 100 differ in salje, prima and id.
        Message m1 = message(1, 1, 100, "a", "b");
        Message m2 = message(2, 0, 100, "a", "b");
        Message m3 = message(3, 0, 200, "a", "b");
        Message m4 = message(4, 0, 100, "a", "a");
        Message m5 = message(5, 0, 100, "0", "z");
        assertEquals("35421", sorted(Arrays.asList(m1, m2, m3, m4, m5), m -> "" + m.id));
    }

    @Test
    void scoreRowsAndChatRouting() {
        ScoreTable table = new ScoreTable();
        // A total of 0 gives just the number after a space, and a negative score gives "". 45 of
        // 60 adds the percentage 75.00 in the form that String.format builds.
        assertEquals(" 7", table.formatScore(7, 0));
        assertEquals("", table.formatScore(-1, 60));
        assertEquals(String.format(" 45   (%.2f%%)", 75.0f), table.formatScore(45, 60));
        // The row gets naziv, one formatted cell per score in igrac with "" for -1, and an empty
        // kup.
        table.addScoreRow("Igre", new int[] {30, -1, 0}, 60);
        TournamentTeam row = table.list.get(0);
        assertEquals("Igre", row.naziv);
        assertArrayEquals(new String[] {table.formatScore(30, 60), "", table.formatScore(0, 60)}, row.igrac);
        assertEquals("", row.kup);

        ChatMessage chat = new ChatMessage();
        // A flagged game tag makes a system chat, the log prefix a lobby chat, and a comma list a
        // chat with several recipients. Only a single name counts as a plain chat.
        chat.chatID = "<P000007>K";
        assertTrue(chat.isSystemChat());
        assertFalse(chat.isPlainChat());
        chat.chatID = AppInfo.getLogPrefix();
        assertTrue(chat.isLobbyChat());
        assertFalse(chat.isPlainChat());
        chat.chatID = "ana,mika";
        assertTrue(chat.hasMultipleRecipients());
        assertFalse(chat.isPlainChat());
        chat.chatID = "ana";
        assertTrue(chat.isPlainChat());
        // setRecipients drops every copy of the own name and joins the rest with commas after the
        // prefix. With only the own name, just the prefix remains.
        chat.setRecipients("[Klub]", Arrays.asList("a", "me", "b", "me"), "me");
        assertEquals("[Klub]a,b", chat.chatID);
        chat.setRecipients("[Klub]", Arrays.asList("me"), "me");
        assertEquals("[Klub]", chat.chatID);
    }

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    private static <T extends Comparable<? super T>> String sorted(List<T> items, Function<T, String> key) {
        List<T> list = new ArrayList<>(items);
        Collections.sort(list);
        return list.stream().map(key).collect(Collectors.joining());
    }

    private static User user(String nick, boolean admin) {
        User u = new User();
        u.nick = nick;
        u.isAdmin = admin;
        return u;
    }

    private static PlayerScore playerScore(String nick, double bodovi, int poeni) {
        PlayerScore p = new PlayerScore();
        p.nick = nick;
        p.bodovi = bodovi;
        p.poeni = poeni;
        return p;
    }

    private static TeamScore teamScore(String ime, double bodovi, int redniBroj) {
        TeamScore t = new TeamScore();
        t.ime = ime;
        t.bodovi = bodovi;
        t.redniBroj = redniBroj;
        return t;
    }

    private static PlayerStats playerStats(String nick, double rating) {
        PlayerStats s = new PlayerStats();
        s.nick = nick;
        s.rating = rating;
        return s;
    }

    /**
     * The Timestamp is milliseconds since the epoch, so times 100 and 200 differ by 100 ms.
     */
    private static Message message(int id, int status, long time, String salje, String prima) {
        Message m = new Message();
        m.id = id;
        m.status = status;
        m.time = new Timestamp(time);
        m.salje = salje;
        m.prima = prima;
        return m;
    }
}
