/*
 * Collects shared helpers: fixed date, time and number formats, zero-padded and hex conversions,
 * and a fire-and-forget HTTP request runner that reports the response body through a callback. It
 * also offers exception-to-text logging and small generic list, array and cast helpers. All
 * members are static, and the HTTP methods return at once, delivering results on a separate
 * thread.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtils {

	/**
	 * Created before DATE_FORMATTER is assigned, but it reads that field only when format is
	 * called, by which time class initialisation has finished. Objects other than Calendar append
	 * nothing.
	 */
	public static Format calendarFormat = new Format() {
		private static final long serialVersionUID = 1L;

		@Override
		public final StringBuffer format(Object obj, StringBuffer buffer, FieldPosition pos) {
			if (obj instanceof Calendar) {
				Calendar cal = (Calendar) obj;
				buffer.append(DATE_FORMATTER.format(new Date(cal.getTimeInMillis())));
			}
			return buffer;
		}

		@Override
		public Object parseObject(String source, ParsePosition position) {
			return null;
		}

	};

	public static final String DATE_PATTERN = "dd.MM.yyyy";
	public static DateFormatter DATE_FORMATTER = DateFormatter.fromPattern(DATE_PATTERN);
	public static final String TIME_PATTERN = "HH:mm:ss";
	public static DateFormatter TIME_FORMATTER = DateFormatter.fromPattern(TIME_PATTERN);
	public static final String DATETIME_PATTERN = DATE_PATTERN + " " + TIME_PATTERN;
	public static DateFormatter DATETIME_FORMATTER = DateFormatter.fromPattern(DATETIME_PATTERN);
	/**
	 * Always gives two fraction digits and at least one integer digit, using DecimalFormat's
	 * default half-even rounding and the default locale's separator: 3.5 gives "3.50", and 0.125
	 * gives "0.12".
	 */
	public static java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("#########0.00");
	public static Charset UTF8 = Charset.forName("UTF-8");
	private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };


	public static String padHex(int value, int length) {
		return padNumber(value, 16, length);
	}

	public static String padDecimal(int value, int length) {
		return padNumber(value, 10, length);
	}
	
	/**
	 * Digits are upper-cased and left-padded with zeros, never truncated. Example: padHex(255, 4)
	 * turns "ff" into "FF" and then "00FF"; padDecimal(12345, 3) stays "12345".
	 */
	private static String padNumber(int value, int base, int length) {
		String result = Integer.toString(value, base).toUpperCase();
		while (result.length() < length)
			result = "0" + result;
		return result;
	}

	public static void sleepQuietly(int milliseconds) {
		try {
			// An interrupt just ends the sleep early; the caught exception is dropped, and
			// Thread.sleep has already cleared the thread's interrupt status.
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) { }
	}

	public static void runInBackground(Runnable runnable) {
		Thread t = new Thread(runnable);
		// A daemon thread does not keep the JVM alive once other threads finish.
		t.setDaemon(true);
		t.start();
	}

	@FunctionalInterface
	public static interface ResponseHandler {
		void onComplete(byte[] data);
	}

	@FunctionalInterface
	public static interface ProgressListener {
		boolean shouldContinue(int progress, int total);
	}

	public static void postAsync(String uri, String data, ProgressListener progressListener,
			ResponseHandler responseHandler) {
		sendRequestAsync("POST", uri, data, progressListener, responseHandler);
	}

	public static void getAsync(String uri, ProgressListener progressListener, ResponseHandler responseHandler) {
		sendRequestAsync("GET", uri, null, progressListener, responseHandler);
	}
	
	/**
	 * Runs the whole request on a new thread. responseHandler receives the body bytes, an empty
	 * array if the URL is not HTTP(S), or null after any exception, so handlers must accept all
	 * three.
	 */
	public static void sendRequestAsync(String method, String uri, String data, ProgressListener progressListener,
			ResponseHandler responseHandler) {
		Runnable r = () -> {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(bos))) {
					URLConnection urlConnection = URI.create(uri).toURL().openConnection();
					if (urlConnection instanceof HttpURLConnection) {
						HttpURLConnection httpConn = (HttpURLConnection) urlConnection;
						// Only the connect phase is bounded at 10 seconds; no read timeout is set.
						httpConn.setConnectTimeout(10000);
						httpConn.setRequestMethod(method);

						if (method.equals("POST")) {
							if (data != null) {
								// A body is sent only for POST with non-null data, encoded in the
								// platform default charset. Content-Length is the encoded byte
								// count, not the character count.
								byte[] body = data.getBytes();
								httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
								httpConn.setRequestProperty("Content-Length", "" + body.length);
								httpConn.setUseCaches(false);
								httpConn.setDoInput(true);
								httpConn.setDoOutput(true);
								try (OutputStream os = httpConn.getOutputStream()) {
									os.write(body);
									os.flush();
								}
							}
						}

						InputStream is = httpConn.getInputStream();
						try (DataInputStream input = new DataInputStream(new BufferedInputStream(is))) {
							// This is -1 when the server sends no length, and the listener
							// receives it as-is.
							int size = httpConn.getContentLength();
							byte[] buffer = new byte[65536];
							int read = 0;
							while (read >= 0) {
								read = input.read(buffer);
								if (read > 0)
									dos.write(buffer, 0, read);
								// The listener gets the size of each chunk, not a running total,
								// and a final call with -1 at end of stream. Returning false stops
								// reading, and the handler still receives the bytes gathered so
								// far.
								if (progressListener != null && !progressListener.shouldContinue(read, size))
									break;
							}
						}
					}
				}
				// Runs after the try-with-resources has closed dos, which flushes its buffer into
				// bos. Calling it inside that block could hand over an incomplete body.
				if (responseHandler != null)
					responseHandler.onComplete(bos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
				if (responseHandler != null)
					responseHandler.onComplete(null);
			}
		};
		// Unlike runInBackground, this thread is not a daemon, so a pending request keeps the JVM
		// running.
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * The text passed on is the comment, a blank line, then the full stack trace, under event type
	 * "exception".
	 */
	public static void logException(String comment, Throwable exception) {
		StringWriter sw = new StringWriter();
		sw.append(comment);
		sw.append("\n");
		sw.append("\n");
		try {
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
		} catch (Exception ee) { }
		logEvent("exception", sw.getBuffer().toString());
	}

	public static void logEvent(String eventType, String details) {
	}
	
	/**
	 * With null input, a fresh exception is thrown and caught here so the returned trace shows the
	 * current call stack.
	 */
	public static String stackTraceToString(Exception e) {
		if (e == null)					
			try {
				
				throw new Exception();
			} catch (Exception ee) {
				e = ee;
			}
		StringWriter sw = new StringWriter();
		try {
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
		} catch (Exception ee) { }
		return sw.getBuffer().toString();
	}
	
	/* Utility methods */

	public static <T> List<T> toList(T t) {
		List<T> result = new ArrayList<>();
		result.add(t);
		return result;
	}

	public static <T> List<T> arrayToList(T[] t) {
		List<T> result = new ArrayList<>();
		for (T i : t)
			result.add(i);
		return result;
	}

	public static <T> T[] wrapInArray(T t) {
		// The runtime array type is Object[] whatever T is; only the static type says T[].
		@SuppressWarnings("unchecked")
		T[] tt = (T[]) new Object[] { t };
		return tt;
	}

	/**
	 * Unchecked: no check happens here, so a wrong type fails later, wherever the caller uses the
	 * result as T.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T cast(Object object) {
		return (T) object;
	}
	
	/**
	 * Null or empty input gives "". Each byte is masked to 0..255 first, so -1 gives "FF" and 0x1F
	 * gives "1F", in upper case.
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes != null && bytes.length != 0) {
			char[] hexChars = new char[bytes.length * 2];
			for ( int j = 0; j < bytes.length; j++ ) {
	            int v = bytes[j] & 0xFF;
	            hexChars[j * 2] = HEX_DIGITS[v >> 4 & 0x0F];
	            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
	        }
	        return new String(hexChars);
		}
		return "";
	}

	/**
	 * Takes character pairs, so an odd trailing character is ignored. "1f" gives 1*16+15 = 31.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex == null || hex.length() == 0)
			return new byte[0];
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (hexDigitValue(hex.charAt(i * 2)) * 16 + hexDigitValue(hex.charAt(i * 2 + 1)) & 0xFF);
		return bytes;
	}

	/**
	 * Any character that is not a hex digit counts as 0 rather than failing, so "zz" decodes to a
	 * zero byte.
	 */
	public static int hexDigitValue(char c) {
		if (c >= '0' && c <= '9')
			return (c - '0');
		else if (c >= 'A' && c <= 'F')
			return (c - 'A' + 10);
		else if (c >= 'a' && c <= 'f')
			return (c - 'a' + 10);
		else
			return 0;
	}
	
	/**
	 * Scales both values by 10^decimals, rounds each with Math.round, then subtracts. Example:
	 * 2.346 and 1.2 with 2 decimals give 235 - 120 = 115. A negative decimals coarsens instead: 15
	 * and 4 with -1 give round(1.5) - round(0.4) = 2.
	 */
	public static int roundedDifference(int value1, int value2, int decimals) {
		double d = Math.pow(10, decimals);
		return (int) (Math.round(value1 * d) - Math.round(value2 * d));
	}

	public static int roundedDifference(long value1, long value2, int decimals) {
		double d = Math.pow(10, decimals);
		return (int) (Math.round(value1 * d) - Math.round(value2 * d));
	}

	public static int roundedDifference(double value1, double value2, int decimals) {
		double d = Math.pow(10, decimals);
		return (int) (Math.round(value1 * d) - Math.round(value2 * d));
	}
	
	
	
	
	/* Inner classes */

    public static class DateFormatter {
        private DateTimeFormatter formatter;

        public DateFormatter(DateTimeFormatter formatter) {
            this.formatter = formatter;
        }

        public static DateFormatter fromPattern(String pattern) {
            return new DateFormatter(DateTimeFormatter.ofPattern(pattern));
        }

        public String format(Date date) {
            // A Date converts to an Instant, which has no zone, so the system default zone is
            // attached on every call for the day and hour fields. A change to the default zone
            // affects later calls.
            return formatter.withZone(ZoneId.systemDefault()).format(date.toInstant());
        }
    }

}
