/*
 * Tests static ClientState behaviour: token expansion, suit names, spectator text, score-row
 * tracking and nick display. Because ClientState is shared static state, setup logs in the
 * non-admin pera and clears scoreRows, and teardown drops the madjarice option and clears the rows
 * again, so one test cannot leak into the next.
 */
package app.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.model2.Game;
import app.model2.User;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientStateTest {
    /**
     * What a non-admin sees in place of an unapproved member's nick.
     */
    private static final String NEW_MEMBER = "nov-\u010dlan";

    @BeforeEach
    void login() {
        ClientState.currentUser = user("pera", false);
        ClientState.getUserSettings();
        ClientState.scoreRows.clear();
    }

    @AfterEach
    void reset() {
        ClientState.getUserSettings().remove("options.madjarice");
        ClientState.scoreRows.clear();
    }

    @Test
    void tokensSuitsAndSpectators() {
        // A '!' marks an unapproved nick: non-admin pera sees NEW_MEMBER for novi but his own nick
        // plainly, while an admin sees every such nick with " (nov)".
        String text = "{:ana:} i {:!novi:} i {:!pera:}";
        assertEquals("ana i " + NEW_MEMBER + " i pera", ClientState.expandTokens(text));
        ClientState.currentUser = user("admin", true);
        assertEquals("ana i novi (nov) i pera (nov)", ClientState.expandTokens(text));

        String suits = "{Pik} {Karo} {Herc} {Tref} {Betl} {Sans} {X}";
        ClientState.getUserSettings().setProperty("options.madjarice", "true");
        // With options.madjarice true the four suits get other names; Betl, Sans and unknown tags
        // such as {X} pass through unchanged.
        assertEquals("Zelena Bundeva Srce \u017dir Betl Sans {X}", ClientState.localizeSuits(suits));
        ClientState.getUserSettings().setProperty("options.madjarice", "false");
        assertEquals("Pik Karo Herc Tref Betl Sans {X}", ClientState.localizeSuits(suits));

        Game game = new Game();
        // No spectators gives an empty string; otherwise each name is token-expanded and they are
        // joined by newlines.
        assertEquals("", ClientState.describeSpectators(game));
        game.spectators = new String[] {"{:ana:}", "{:!novi:}"};
        assertEquals("ana\nnovi (nov)", ClientState.describeSpectators(game));
    }

    @Test
    void scoreRows() {
        ClientState.updateRow(0, 1, 5, 3);
        assertFalse(ClientState.isPending(1));
        assertTrue(ClientState.canExceed(1, 0));

        ClientState.updateRow(2, 1, 3, 5);
        assertFalse(ClientState.isPending(1));
        // Row 1 turns pending only after this third update; the canExceed checks below pin its
        // limit between 5 and 6.
        ClientState.updateRow(0, 1, 7, 4);
        assertTrue(ClientState.isPending(1));
        assertTrue(ClientState.hasPendingFor(2));
        assertFalse(ClientState.hasPendingFor(3));
        assertFalse(ClientState.canExceed(1, 5));
        assertTrue(ClientState.canExceed(1, 6));
    }

    @Test
    void displayNickGoesThroughMembers() {
        User member = user("novi", false);
        // odobren false makes displayNick show NEW_MEMBER to non-admins.
        member.odobren = false;
        ClientState.getNameLookup().add(member);
        try {
            assertEquals(NEW_MEMBER, ClientState.displayNick("novi"));
            assertEquals("nepoznat", ClientState.displayNick("nepoznat"));
            ClientState.currentUser = user("admin", true);
            assertEquals("novi (nov)", ClientState.displayNick("novi"));
        } finally {
            // finally removes the member even when an assertion fails, leaving the shared lookup
            // as it was.
            ClientState.getNameLookup().remove(ClientState.getNameLookup().indexOf("novi"));
        }
    }

    private static User user(String nick, boolean admin) {
        User u = new User();
        u.nick = nick;
        u.isAdmin = admin;
        u.odobren = true;
        return u;
    }
}
