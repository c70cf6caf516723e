/*
 * A dialog owned by the main window that hides instead of closing. Whenever it is activated, it
 * brings the main window back from the minimized state.
 */
package app.games;

import app.client.ClientState;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class OwnedDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    public OwnedDialog()
    {
        // ClientState.mainWindow becomes the owner, so it must be set before any such dialog is
        // built.
        super(ClientState.mainWindow);

        // Podese prozor, tako da zatvaranje vrsi skrivanje.
        setupLayout();

        addWindowListener(new ActivateRestorer());
    }
    
    private void setupLayout()
    {
        // Postavi zatvaranje i raspored panela.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
    }
    
    private static class ActivateRestorer extends WindowAdapter
    {
        @Override
        public void windowActivated(WindowEvent winevt)
        {
            // Vraca glavni prozor iz minimizovanog stanja.
            JFrame container = ClientState.mainWindow;
            int state = container.getExtendedState();
            // Clears only the iconified bit, so other state bits such as maximized are kept.
            if ((state & Frame.ICONIFIED) != 0)
            {
                container.setExtendedState(state & ~Frame.ICONIFIED);
            }
        }
    }
    
}
