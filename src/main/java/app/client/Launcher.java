/*
 * Starts the client. main points logging at the data directory and calls run. run shows the
 * startup window on the event thread and exits at once if no user was set by then. Otherwise it
 * polls until the main window is hidden, then closes the window and the socket and exits.
 */
package app.client;

import app.data.ThemeLoader;
import app.util.log.Logger;
import app.model.RepaintQueue;
import app.protocol.CommandBootstrap;
import app.util.AppInfo;
import app.util.CommonUtils;
import ui.table.TableStyle;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class Launcher
{
        public static Launcher instance = new Launcher();
    
        public static void main(String[] args)
	{
            try
            {
                Logger.setDirectory(AppInfo.getDataDirectory() + "/logs");
                instance.run(args);
            }
            catch (Exception ex)
            {
                Logger.logException("AppClient", ex);
            }
        }

	public void run(String[] args)
	{
            RepaintQueue.flush();
            CommandBootstrap.registerAll();
            
            try
            {
                // invokeAndWait blocks until StartupWindow.show returns on the event thread, and
                // only then is currentUser checked.
                EventQueue.invokeAndWait(() -> app.startup.StartupWindow.show());
            }
            catch (InterruptedException ex)
            {
                Logger.logException("AppClient", ex);
            }
            catch (InvocationTargetException ex)
            {
                Logger.logException("AppClient", ex.getCause());
            }
            if (ClientState.currentUser == null)
            {
                if (ClientState.getConnection() != null)
                {
                    ClientState.getConnection().closeSocket();
                }
                System.exit(0);
                return;
            }
            
            // Cekamo da se glavni prozor zatvori.
            while (ClientState.mainWindow.isVisible())
            {
                CommonUtils.sleepQuietly(100);
            }
            
            // Reached only after the 100 ms polling loop sees the window hidden. mainWindow must
            // have been set, as createWindows does, or that loop fails on null.
            ClientState.mainWindow.closeWindow();
            
            ClientState.getConnection().closeSocket();
            
            System.exit(0);
        }
    
        /**
         * Resets skins, applies the table style, loads the theme and runs ClientState.reload
         * before building the window, so the window starts with all of these in place.
         */
        public void createWindows()
        {
            ClientState.resetSkins();
            TableStyle.apply();
            ThemeLoader.load();
            
            ClientState.reload();
            
            ClientState.mainWindow = new ClickSounds();
            ClientState.mainWindow.initialize();
            ClientState.mainWindow.setVisible(true);
        }
}
