/*
 * Drives login through connection callbacks: login asks ClientState's connection to connect and
 * passes this window along, and three overloaded CMD methods, one per message type, answer. An
 * EmptyBase triggers sending a LoginRequest built from the form fields. A MemberRef records the
 * user, builds the main windows and closes the dialog. A TextMessage shows the refusal and closes
 * the socket.
 */
package app.startup;

import app.client.ClientState;
import app.client.Launcher;
import app.client2.ClientConnection;
import app.hwid.LinuxMachineId;
import app.hwid.MacMachineId;
import app.hwid.WindowsMachineId;
import app.model.ButtonAction;
import app.model.ButtonFactory;
import app.model2.User;
import app.util.AppInfo;
import game.protocol.messages.EmptyBase;
import game.protocol.messages.InvisibleFlag;
import game.protocol.messages.LoginRequest;
import game.protocol.messages.MemberRef;
import game.protocol.messages.TextMessage;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The modal login window. It connects to the server, logs in and, once the server accepts the
 * member, builds the main window and closes.
 */
public class StartupWindow
{
    /**
     * Modal with no owner frame, so setVisible(true) in show blocks until the dialog is disposed.
     */
    JDialog dialog = new JDialog((Frame) null, AppInfo.getFullTitle(), true);
    JTextField nickField = ButtonFactory.textField();
    JPasswordField passwordField = new JPasswordField();
    JCheckBox registerBox = ButtonFactory.checkBox("Novi član");
    JLabel statusLabel = ButtonFactory.label(" ");

    public static void show()
    {
        new StartupWindow().dialog.setVisible(true);
    }

    StartupWindow()
    {
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        nickField.setColumns(16);
        panel.add(ButtonFactory.label("Nadimak:"));
        panel.add(nickField);
        panel.add(ButtonFactory.label("Lozinka:"));
        panel.add(passwordField);
        panel.add(registerBox);
        panel.add(new JLabel());
        panel.add(ButtonFactory.button(ButtonAction.action("Prijava", this::login)));
        panel.add(ButtonFactory.button(ButtonAction.action("Odustani", dialog::dispose)));
        statusLabel.setForeground(Color.RED);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 8, 10));
        dialog.getContentPane().add(panel, "Center");
        dialog.getContentPane().add(statusLabel, "South");
        // Closing the window disposes it, which also ends the blocking call in show.
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
    }

    /**
     * The login request goes out when the connection reports itself connected.
     */
    void login()
    {
        statusLabel.setText("Povezivanje...");
        // connect returns false when the server cannot be reached; this window is handed over and
        // later removed as a listener, so it receives the CMD callbacks.
        if (!ClientState.getConnection().connect(AppInfo.getServerHost(), AppInfo.getServerPort(), this))
        {
            statusLabel.setText("Server nije dostupan!");
        }
    }

    private static String machineId()
    {
        // os.name is matched by substring after lower-casing; anything that is neither Windows nor
        // Mac falls through to the Linux id.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) return WindowsMachineId.getId();
        if (os.contains("mac")) return MacMachineId.getId();
        return LinuxMachineId.getId();
    }

    private void CMD(ClientConnection conn, EmptyBase cmd)
    {
        LoginRequest request = new LoginRequest();
        request.nick = nickField.getText().trim();
        // The password text itself is not put into the request, only User.sha256Hex of it.
        request.passwordHash = User.sha256Hex(new String(passwordField.getPassword()));
        request.isRegistering = registerBox.isSelected();
        request.computerSerial = machineId();
        request.computerOS = System.getProperty("os.name");
        request.clientMajorVersion = AppInfo.getMajorVersion();
        request.clientMinorVersion = AppInfo.getMinorVersion();
        request.clientMicroVersion = AppInfo.getMicroVersion();
        request.clientRevision = AppInfo.getRevision();
        ClientState.getConnection().send(request);
    }

    private void CMD(ClientConnection conn, MemberRef cmd)
    {
        // Removing the listener first keeps later messages from reaching this dialog once it is
        // closed.
        conn.removeListener(this);
        ClientState.currentUser = cmd.memberInfo;
        // Its result is discarded; the call comes after currentUser is set and before the windows
        // are built.
        ClientState.getUserSettings();
        Launcher.instance.createWindows();
        ClientState.getConnection().send(new InvisibleFlag());
        dialog.dispose();
    }

    /**
     * The server refused the login: its reason is shown and the user may try again.
     */
    private void CMD(ClientConnection conn, TextMessage cmd)
    {
        statusLabel.setText(cmd.message);
        // The socket is closed after the reason is shown; a retry goes through login and connect
        // again.
        ClientState.getConnection().closeSocket();
    }
}
