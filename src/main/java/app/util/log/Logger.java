/*
 * Each entry is built whole in a StringWriter before any output, and error is synchronized, so
 * entries from concurrent calls do not interleave within this class.
 */
package app.util.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.File;
import java.util.Date;

/**
 * Appends error lines and stack traces to client.log in the directory that was set, or to stderr
 * before that.
 */
public class Logger {
	private static File directory = null;

	public static void setDirectory(String dir) {
		directory = new File(dir);
		// The mkdirs result is ignored; if the folder cannot be made, the later write fails and
		// the entry goes to stderr.
		directory.mkdirs();
	}

	public static void logException(String text, Throwable throwable) {
		error(text, throwable);
	}

	public static synchronized void error(String text, Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(new Date() + " " + text);
		if (throwable != null)
			throwable.printStackTrace(pw);
		pw.flush();
		if (directory == null) {
			System.err.print(sw);
			return;
		}
		// true opens the file in append mode, so earlier entries are kept.
		try (FileWriter fw = new FileWriter(new File(directory, "client.log"), true)) {
			fw.write(sw.toString());
		} catch (IOException e) {
			System.err.print(sw);
		}
	}
}
