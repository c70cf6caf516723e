/*
 * Holds the client's process-wide state in static fields: the network connection, settings,
 * lookups for players and games, friend and ignore registries, skins, score rows and
 * notifications. Most accessors create their object on the first call and return that same
 * instance afterwards. Some accessors chain through others: getPlayerLookup builds the player
 * cache, which builds the name lookup. Text helpers turn {:nick:} tokens and suit placeholders
 * into display text. The send methods wrap text into protocol messages and send them on the shared
 * connection.
 */
package app.client;

import app.settings.Settings;
import app.lookup.CachedLookup;
import app.lookup.IndexedList;
import app.lookup.Lookup;
import app.lookup.WrappedLookup;
import app.data.FriendFilter;
import app.data.GameCache;
import app.data.GameStore;
import app.data.NameLookup;
import app.data.PlayerSource;
import app.client2.ClientNetwork;
import app.games.Registry;
import app.model.AltSkin;
import app.model.DefaultSkin;
import app.model.RepaintQueue;
import app.model.RunMode;
import app.model.Skin;
import app.model.SmileyImages;
import app.model2.Game;
import app.model2.HandSummary;
import app.model2.User;
import app.util.AppInfo;
import game.protocol.messages.ChatMessage;
import game.protocol.messages.DebugInfo;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientState
{
    /**
     * Launcher.createWindows assigns this. Launcher.run polls its visibility and OwnedDialog uses
     * it as owner, so it must be assigned before either of those runs.
     */
    public static ClickSounds mainWindow = null;

    public static boolean connected = false;
    public static boolean muted = false;
    public static boolean translating = false;
    
    public static String lastMessage = "";
    public static String[] tokens = new String[] { "" };
    public static String pendingText = "";
    public static String[] greetings = new String[] { "Dobro jutro!", "Dobro veče!", "Čestitam!" };
    public static String lastUser = "";
    public static String lastCommand = "";
    public static String statusText = "";
    
    private static Settings systemSettings;
    private static Settings userSettings;
    /**
     * Created eagerly, unlike the lazily built fields below, so getConnection always returns this
     * one instance and never null.
     */
    private static ClientNetwork connection = new ClientNetwork();
    private static GameCache gameCache;
    private static NameLookup nameLookup;
    private static IndexedList<Game> gameLookup;
    private static Registry friendList;
    private static Registry ignoreList;
    private static Lookup<User> playerCache;
    private static Lookup<User> playerLookup;
    public static User currentUser;
    
    public static Map<String, String> variables = new HashMap<>();

    /**
     * Maps the boolean user option read in getActiveSkin to a skin: false selects DefaultSkin and
     * true selects AltSkin. The static block below fills it once.
     */
    private static Map<Boolean, Skin> skins = new HashMap<Boolean, Skin>();
    /**
     * Cached choice from skins. refreshComponents clears it so that the next getActiveSkin call
     * reads the option again.
     */
    private static Skin activeSkin = null;
    
    /**
     * Components that refreshComponents puts on the RepaintQueue after it clears the cached skin.
     */
    public static final List<Component> components = new ArrayList<Component>();
    private static SmileyImages smileyImages;
    /**
     * Keyed by the id passed to updateRow. isPending and canExceed look rows up by that id, while
     * hasPendingFor scans every row by kind.
     */
    public static Map<Integer, ScoreRow> scoreRows = new HashMap<Integer, ScoreRow>();
    public static List<Notification> playerHistory = new ArrayList<Notification>();
    public static List<Notification> notifications = new ArrayList<Notification>();

    /**
     * kind is the status given when the row was created and never changes afterwards. current and
     * limit only grow once the row is stored; see updateRow.
     */
    public static class ScoreRow
    {
        int id;
        int kind;
        int current;
        int limit;
    }
    
    public static class Notification
    {
        public int level;
        public String text;
    }

    /**
     * The game shown in the hand view and its hands; mode tells the card components which card
     * size to draw.
     */
    public static class GameSession
    {
        public static RunMode mode = RunMode.LOBBY;

        public Game game;
        public List<HandSummary> hands;
    }

    static
    {
        skins.put(false, new DefaultSkin());
        skins.put(true, new AltSkin());
    }
    
    /**
     * Touches the lazy name lookup, game cache and smiley images so that each one exists. Objects
     * that are already built are kept, not replaced.
     */
    public static void reload()
    {
        getNameLookup();
        getGameCache();
        getSmileyImages();
    }
    
    public static Settings getSystemSettings()
    {
        if (systemSettings == null)
        {
            systemSettings = new Settings("system_settings");
        }
        return systemSettings;
    }

    /**
     * The nick comes from currentUser on the first call only, and is null when no user is set. The
     * result is cached, so a later change of currentUser does not switch to other settings.
     */
    public static Settings getUserSettings()
    {
        if (userSettings == null)
        {
            String nick = currentUser != null ? currentUser.nick : null;
            userSettings = new Settings(nick);
        }
        return userSettings;
    }

    public static ClientNetwork getConnection()
    {
        return connection;
    }
    
    public static void logDebug(String debugInfo)
    {
        DebugInfo data = new DebugInfo();
        data.debugInfo = debugInfo;
        getConnection().send(data);
    }

    public static GameCache getGameCache()
    {
        if (gameCache == null)
        {
            gameCache = new GameCache();
        }
        return gameCache;
    }

    /**
     * Combines the game cache with a new GameStore and passes null as the third argument. Calling
     * it also creates the game cache if it does not exist yet.
     */
    public static IndexedList<Game> getGameLookup()
    {
        if (gameLookup == null)
        {
            gameLookup = new CachedLookup<Game>(getGameCache(), new GameStore(), null);
        }
        return gameLookup;
    }

    /**
     * Looks the nick up through loadPlayer and falls back to the raw nick when the lookup returns
     * null.
     */
    public static String displayNick(String nick)
    {
        return nameOrDefault(loadPlayer(nick), nick);
    }

    public static String nameOf(User player)
    {
        return nameOrDefault(player, "?");
    }

    /**
     * The shown name depends on who is viewing, because nameFor receives currentUser.
     */
    public static String nameOrDefault(User player, String fallback)
    {
        if (player == null) return fallback;
        return player.nameFor(currentUser);
    }
    
    public static String expandTokens(String text)
    {
        // Zamenjuje oznake oblika {:ime:} prikazanim imenima igraca.
        String s = text;
        int start = s.indexOf("{:");
        while (start >= 0)
        {
            // Each pass rebuilds the string and searches again from its start. Example: "a {:x:} b
            // {:!y:}" first replaces key x (visible true), then strips the ! from key !y and
            // replaces y with visible false. A "{:" with no later ":}" leaves end at -1, and
            // substring then throws.
            int end = s.indexOf(":}", start);
            String head = s.substring(0, start);
            String tail = s.substring(end + 2);
            String key = s.substring(start + 2, end);
            boolean visible = true;
            if (key.startsWith("!"))
            {
                key = key.substring(1);
                visible = false;
            }
            String name = User.visibleName(key, visible, currentUser);
            s = head + name + tail;
            start = s.indexOf("{:");
        }
        return s;
    }

    public static NameLookup getNameLookup()
    {
        if (nameLookup == null)
        {
            nameLookup = new NameLookup();
        }
        return nameLookup;
    }

    public static Registry getFriendList()
    {
        if (friendList == null)
        {
            friendList = new Registry("friends");
        }
        return friendList;
    }

    public static Registry getIgnoreList()
    {
        if (ignoreList == null)
        {
            ignoreList = new Registry("ignored");
        }
        return ignoreList;
    }

    public static Lookup<User> getPlayerCache()
    {
        if (playerCache == null)
        {
            playerCache = new WrappedLookup<User>(getNameLookup(), new PlayerSource());
        }
        return playerCache;
    }

    /**
     * Builds getPlayerCache and getFriendList first if needed. The friend list is passed twice:
     * once wrapped in a FriendFilter and once directly.
     */
    public static Lookup<User> getPlayerLookup()
    {
        if (playerLookup == null)
        {
            playerLookup = new CachedLookup<User>(getPlayerCache(), new FriendFilter(getFriendList()), getFriendList());
        }
        return playerLookup;
    }
    
    public static Skin getActiveSkin()
    {
        if (activeSkin == null)
        {
            // Reads the userSettings field directly rather than calling getUserSettings, so user
            // settings must already exist when the skin is first requested.
            boolean hungarian = userSettings.getBoolean("options.madjarice", false);
            activeSkin = skins.get(hungarian);
        }
        return activeSkin;
    }
    
    /**
     * After activeSkin is cleared, the next getActiveSkin call chooses the skin again from the
     * current option.
     */
    public static void refreshComponents()
    {
        activeSkin = null;
        for (Component c: components)
        {
            RepaintQueue.add(c);
        }
    }
    
    /**
     * Calls reset on both stored skins, not only on the active one.
     */
    public static void resetSkins()
    {
        for (Skin s: skins.values())
        {
            s.reset();
        }
    }
    
    public static String localizeSuits(String text)
    {
        // Also reads the userSettings field directly. The two branches differ only for the four
        // suit tokens; {Betl} and {Sans} get the same text either way, and other text passes
        // through unchanged.
        boolean hungarian = userSettings.getBoolean("options.madjarice", false);
        if (hungarian)
        {
            return text
                    .replace("{Pik}", "Zelena")
                    .replace("{Karo}", "Bundeva")
                    .replace("{Herc}", "Srce")
                    .replace("{Tref}", "Žir")
                    .replace("{Betl}", "Betl")
                    .replace("{Sans}", "Sans");
            
        }
        return text
            .replace("{Pik}", "Pik")
            .replace("{Karo}", "Karo")
            .replace("{Herc}", "Herc")
            .replace("{Tref}", "Tref")
            .replace("{Betl}", "Betl")
            .replace("{Sans}", "Sans");
    }
    
    /**
     * Builds a probe User that holds only the nick and resolves its key between beginBatch and
     * endBatch on the same name lookup. A null result is treated as not found by nameOrDefault.
     */
    public static User loadPlayer(String nick)
    {
        User key = new User();
        key.nick = nick;
        getNameLookup().beginBatch();
        User player = getNameLookup().resolve(getNameLookup().keyFor(key));
        getNameLookup().endBatch();
        return player;
    }
    
    public static SmileyImages getSmileyImages()
    {
        if (smileyImages == null)
        {
            smileyImages = new SmileyImages("resources/images/smilies");
        }
        return smileyImages;
    }
    
    /**
     * Existing rows only grow: current and limit keep the larger value, and status is ignored.
     * Example: current 3, limit 5, then current 2, limit 7 gives current 3, limit 7. With no
     * existing row and status 0, nothing is stored.
     */
    public static void updateRow(int status, int id, int current, int limit)
    {
        ScoreRow existing = scoreRows.get(id);
        if (existing != null)
        {
            // Postojeci red zadrzava vece od starih i novih vrednosti.
            existing.current = Math.max(existing.current, current);
            existing.limit = Math.max(existing.limit, limit);
        }
        else if (status != 0)
        {
            // Novi red se dodaje samo za status razlicit od nule.
            existing = new ScoreRow();
            existing.id = id;
            existing.kind = status;
            existing.current = current;
            existing.limit = limit;
            scoreRows.put(id, existing);
        }
    }
    
    /**
     * True as soon as any row of this kind has current above limit. With no rows, or with none of
     * that kind, the result is false.
     */
    public static boolean hasPendingFor(int kind)
    {
        for (ScoreRow row: scoreRows.values())
        {
            if (row.kind == kind && row.current > row.limit)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Pending means current is strictly above limit, so equal values or a missing row give false.
     */
    public static boolean isPending(int applicantID)
    {
        ScoreRow row = scoreRows.get(applicantID);
        if (row != null)
        {
            return row.current > row.limit;
        }
        return false;
    }
    
    /**
     * With no row, true is returned. Otherwise only a maximum strictly above the stored limit
     * passes: limit 5 with maximum 5 gives false, and maximum 6 gives true.
     */
    public static boolean canExceed(int applicantID, int maximum)
    {
        ScoreRow row = scoreRows.get(applicantID);
        if (row != null)
        {
            return maximum > row.limit;
        }
        return true;
    }

    /**
     * Joins the expanded spectator entries with newlines, with no trailing break. A null array or
     * an empty one gives an empty string.
     */
    public static String describeSpectators(Game game)
    {
        String spectatorList = "";
        if (game.spectators != null)
        {
            for (String spectator: game.spectators)
            {
                if (spectatorList.length() > 0)
                {
                    spectatorList += "\n";
                }
                spectatorList += ClientState.expandTokens(spectator);
            }
        }
        return spectatorList;
    }
    
    /**
     * Chat commands go to the chat ID returned by AppInfo.getLogPrefix().
     */
    public static void sendChat(String command)
    {
        sendMessage(AppInfo.getLogPrefix(), command);
    }

    /**
     * Dereferences currentUser for the sender, so a user must be set before any chat or command is
     * sent.
     */
    public static void sendMessage(String chatID, String text)
    {
        ChatMessage chat = new ChatMessage();
        chat.chatID = chatID;
        chat.sender = currentUser.nick;
        chat.text = text;
        getConnection().send(chat);
    }
    
}
