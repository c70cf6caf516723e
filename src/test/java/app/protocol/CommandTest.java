/*
 * Checks that commands survive a JSON round trip and that a socket connection hands received
 * commands to listeners. The first test encodes a chat and a hand listing, decodes them back, and
 * expects decoding to fail for four broken frames. The second test joins two peers over loopback,
 * one sending and one receiving. The receiving peer passes each command through dispatch to a
 * recorder that has one CMD overload per message type. A TextMessage puts the sender into a
 * closing state, after which its later sends must not arrive. Every command is registered once
 * before any test, and decode needs that to map a command name to its class.
 */
package app.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.model2.HandSummary;
import app.util.AppInfo;
import game.protocol.messages.ChatMessage;
import game.protocol.messages.HandFrame;
import game.protocol.messages.TextMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandTest {

    @BeforeAll
    static void register() {
        CommandBootstrap.registerAll();
    }

    @Test
    void commandsRoundTripAndBadFramesAreRefused() throws Exception {
        // The text holds embedded double quotes, so the round trip also checks that they are
        // escaped on encoding and restored on decoding.
        ChatMessage chat = chat("ana", "zdravo \"svima\"");
        ChatMessage back = (ChatMessage) Command.decode(Command.encode(chat));
        assertEquals("[Klub]", back.chatID);
        assertEquals("ana", back.sender);
        assertEquals("zdravo \"svima\"", back.text);

        HandFrame frame = new HandFrame();
        frame.showHandID = 3;
        HandSummary hand = new HandSummary();
        // The bytes 0x0A, 0xFF, 0 must appear as the uppercase hex string "0AFF00" in the JSON;
        // 0xFF is -1 as a signed byte, so this also checks that the hex shows "FF" and no sign.
        hand.picture = new byte[] {0x0A, (byte) 0xFF, 0};
        frame.handInfos.add(hand);
        String json = Command.encode(frame);
        // The envelope order is command, then version, then data. The wire name
        // HandListingResponse differs from the Java class name HandFrame.
        String head = "{\"command\":\"HandListingResponse\",\"version\":\"" + AppInfo.getVersionString() + "\",\"data\":";
        assertTrue(json.startsWith(head), json);
        assertTrue(json.contains("\"picture\":\"0AFF00\""), json);
        HandFrame frameBack = (HandFrame) Command.decode(json);
        assertEquals(3, frameBack.showHandID);
        assertArrayEquals(hand.picture, frameBack.handInfos.get(0).picture);

        // Each variant must be refused: the version is swapped for another one, the name for one
        // never registered, a second object is appended after the first, and "0AFG00" holds a G,
        // which is not a hex digit.
        String version = "\"version\":\"" + AppInfo.getVersionString() + "\"";
        assertThrows(Exception.class, () -> Command.decode(json.replace(version, "\"version\":\"0.0.9\"")));
        assertThrows(Exception.class, () -> Command.decode(json.replace("HandListingResponse", "NoSuchCommand")));
        assertThrows(Exception.class, () -> Command.decode(json + "{}"));
        assertThrows(Exception.class, () -> Command.decode(json.replace("0AFF00", "0AFG00")));
    }

    @Test
    void connectionDeliversToHandlersAndTerminateStopsSending() throws Exception {
        // Port 0 picks a free port on loopback with a backlog of 1, so the client Socket can
        // connect before accept is called, all on the test thread.
        InetAddress local = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, local)) {
            Peer a = new Peer(new Socket(local, server.getLocalPort()));
            Peer b = new Peer(server.accept());
            Recorder recorder = new Recorder();
            // The listener sits only on b, the receiving side. Commands from a reach b's
            // handleCommand, and dispatch must deliver them to the Recorder overload whose
            // parameter type matches.
            b.addListener(recorder);
            try {
                a.send(chat("ana", "prva"));
                assertEquals("prva", ((ChatMessage) recorder.got.poll(5, TimeUnit.SECONDS)).text);

                // The TextMessage sets a's closing state at once, as isClosing shows. The chat
                // sent after it must be dropped, so the queue yields "kraj" and then stays empty
                // for 500 ms.
                a.send(new TextMessage("kraj"));
                assertTrue(a.isClosing());
                a.send(chat("ana", "posle"));
                assertEquals("kraj", ((TextMessage) recorder.got.poll(5, TimeUnit.SECONDS)).message);
                assertNull(recorder.got.poll(500, TimeUnit.MILLISECONDS));
            } finally {
                a.disconnect();
                b.disconnect();
            }
        }
    }

    /**
     * Every chat goes to the "[Klub]" channel, so the chatID asserted after decoding is fixed.
     */
    private static ChatMessage chat(String sender, String text) {
        ChatMessage chat = new ChatMessage();
        chat.chatID = "[Klub]";
        chat.sender = sender;
        chat.text = text;
        return chat;
    }

    /**
     * A minimal Connection with empty start and stop hooks whose handleCommand passes every
     * command to dispatch. Each peer gets its own new Object as the third constructor argument.
     */
    static class Peer extends Connection {
        Peer(Socket socket) {
            super(socket, "peer", new Object());
        }

        protected void onStart() {
        }

        protected void onStop() {
        }

        protected void handleCommand(Command cmd) {
            dispatch(cmd);
        }
    }

    /**
     * A blocking queue lets the test thread wait for a delivery with poll and a timeout, and get
     * null when nothing comes.
     */
    static class Recorder {
        final BlockingQueue<Command> got = new LinkedBlockingQueue<>();

        /**
         * Each overload takes the receiving Peer and one message type and only records the
         * command.
         */
        void CMD(Peer peer, ChatMessage cmd) {
            got.add(cmd);
        }

        void CMD(Peer peer, TextMessage cmd) {
            got.add(cmd);
        }
    }
}
