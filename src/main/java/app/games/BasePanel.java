package app.games;

import app.client.ClickSounds;

import javax.swing.JPanel;

/**
 * A tab of the main window; getTitle is the tab's title.
 */
public abstract class BasePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected ClickSounds mainWindow;

	public BasePanel(ClickSounds mainWindow) {
		this.mainWindow = mainWindow;
	}

	public abstract String getTitle();
}
