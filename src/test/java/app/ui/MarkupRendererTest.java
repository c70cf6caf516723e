/*
 * Tests the renderer that turns chat markup into styled text in a JTextPane and sends clicks on
 * links to a handler. Each test gets a new pane and a current user "pera", and the
 * "options.madjarice" setting is "false" before anything renders. A fragment's attributes are read
 * from the character element at its first offset. Clicks are synthetic MOUSE_CLICKED events at the
 * centre of a character's view rectangle.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.client.ClientState;
import app.model2.User;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MarkupRendererTest {
    private JTextPane pane;

    @BeforeEach
    void setUp() {
        User user = new User();
        user.nick = "pera";
        ClientState.currentUser = user;
        ClientState.getUserSettings().setProperty("options.madjarice", "false");
        pane = new JTextPane();
    }

    @Test
    void markupBecomesStyledText() throws Exception {
        MarkupRenderer.appendMarkup(pane, "{CFF0000}crveno{b}tanko {http://a.rs|Klub} vidi http://x.rs/a kraj"
                + " www.klub.rs P12/3 :) {G?} {Herc}", Color.BLACK, 5);
        StyledDocument doc = pane.getStyledDocument();
        String text = doc.getText(0, doc.getLength());
        assertEquals("crvenotanko Klub vidi http://x.rs/a kraj www.klub.rs P12/3   {slika:5} Herc", text);

        AttributeSet red = at("crveno");
        assertEquals(new Color(255, 0, 0), StyleConstants.getForeground(red));
        assertTrue(StyleConstants.isBold(red));
        assertFalse(StyleConstants.isBold(at("tanko")));
        assertEquals(new Color(255, 0, 0), StyleConstants.getForeground(at("tanko")));

        assertEquals("http://a.rs", at("Klub").getAttribute(HTML.Attribute.HREF));
        assertTrue(StyleConstants.isUnderline(at("Klub")));
        assertEquals("http://x.rs/a", at("http://x.rs/a").getAttribute(HTML.Attribute.HREF));
        assertNull(at("kraj").getAttribute(HTML.Attribute.HREF));
        assertEquals("http://www.klub.rs", at("www.klub.rs").getAttribute(HTML.Attribute.HREF));
        assertEquals("game:12/3", at("P12/3").getAttribute(HTML.Attribute.HREF));

        // "P12/3" is 5 characters plus the following space, so +6 is the offset of the smiley
        // character.
        int smiley = text.indexOf("P12/3") + 6;
        assertNotNull(StyleConstants.getIcon(doc.getCharacterElement(smiley).getAttributes()));
        // The placeholder is plain text with no icon.
        assertNull(StyleConstants.getIcon(at("{slika:5}")));

        // an empty tag is dropped and a "{G}" without hex is a placeholder; the rest still shows
        pane.setText("");
        // doc still refers to the pane's document, because setText("") empties that document
        // rather than replacing it.
        MarkupRenderer.appendMarkup(pane, "a{}b{G}c", Color.BLACK, 6);
        assertEquals("ab{slika:6}c", doc.getText(0, doc.getLength()));
    }

    @Test
    void clickOnLinkGoesToHandler() throws Exception {
        List<String> clicked = new ArrayList<>();
        // The handler receives the HREF string of the link that was clicked.
        MarkupRenderer.install(pane, clicked::add);
        MarkupRenderer.appendMarkup(pane, "otvori P7/2 sada", Color.BLACK, 0);
        // The pane is given a size so that modelToView2D returns positions inside it.
        pane.setSize(400, 200);

        // The offset of "P7" plus one lies inside the link, so the click must pass "game:7/2".
        Rectangle2D link = pane.modelToView2D(pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("P7") + 1);
        click((int) link.getCenterX(), (int) link.getCenterY());
        assertEquals(List.of("game:7/2"), clicked);

        // Offset 1 is inside "otvori", which has no link, so the handler is not called again.
        Rectangle2D plain = pane.modelToView2D(1);
        click((int) plain.getCenterX(), (int) plain.getCenterY());
        assertEquals(1, clicked.size());
    }

    private void click(int x, int y) {
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    /**
     * Fails with the fragment as the message when it is absent; otherwise returns the attributes
     * of its first character.
     */
    private AttributeSet at(String fragment) throws Exception {
        StyledDocument doc = pane.getStyledDocument();
        int pos = doc.getText(0, doc.getLength()).indexOf(fragment);
        assertTrue(pos >= 0, fragment);
        return doc.getCharacterElement(pos).getAttributes();
    }
}
