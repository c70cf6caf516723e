package app.data;

import app.model.Fonts;
import app.util.log.Logger;

import java.util.Collections;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class ThemeLoader {

	/**
	 * Sets the cross-platform (Metal) look and feel and makes Fonts.getDefault() the font of every
	 * UIManager font key.
	 */
	public static void load() {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			Logger.logException("ThemeLoader", e);
		}
		FontUIResource font = new FontUIResource(Fonts.getDefault());
		for (Object key : Collections.list(UIManager.getDefaults().keys())) {
			if (UIManager.get(key) instanceof FontUIResource)
				UIManager.put(key, font);
		}
	}
}
