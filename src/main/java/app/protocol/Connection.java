/*
 * Runs one TCP session. It exchanges length-prefixed UTF-8 frames, decodes each frame with
 * Command.decode and routes it to reflective CMD handlers on registered listeners. A background
 * thread calls onStart and then loops reading frames until the socket closes, and then calls
 * onStop. A second thread polls the ping and idle timers under the owner's lock. Pings and pongs
 * are answered internally. A TextMessage sent or dispatched marks the connection closing, which
 * stops further sends and handling.
 */
package app.protocol;

import app.util.CommonUtils;
import app.util.log.Logger;
import game.protocol.messages.PingMessage;
import game.protocol.messages.PingReply;
import game.protocol.messages.TextMessage;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TCP connection handling socket IO and command dispatch.
 */
public abstract class Connection {
	private Socket socket = null;
	private String name = "";
	private Object owner = null;
	private String host = "0.0.0.0";
	private DataInputStream input = null;
	private DataOutputStream output = null;
	private long lastReadNanos = System.nanoTime();
	private long lastPingNanos = System.nanoTime();
	/**
	 * A ring of the last 10 round-trip times in nanoseconds. pingIndex stays -1 until the first
	 * pong arrives.
	 */
	private long[] pingSamples = new long[10];
	private int pingIndex = -1;

	private volatile boolean closing = false;
	private volatile List<Object> listeners = new ArrayList<>();
	/**
	 * Keyed by exact command class and rebuilt from listeners on every addListener or
	 * removeListener.
	 */
	private Map<Class<? extends Command>, HandlerMethod> handlers = new HashMap<>();

	public Connection(Socket socket, String name, Object owner) {
		this.socket = socket;
		this.name = name;
		this.owner = owner;
		InetAddress addr = socket.getInetAddress();
		if (addr != null) host = addr.getHostAddress();
		if (host == null) host = "0.0.0.0";
		
		try {
			// A read that blocks for 30 s throws SocketTimeoutException, an IOException, and the
			// read loop then disconnects.
			socket.setSoTimeout(30000);
			socket.setKeepAlive(false);
			socket.setTcpNoDelay(true);
			socket.setReceiveBufferSize(16 * 1024 * 1024);
			input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			CommonUtils.runInBackground(() -> {
				onStart();

				//sink thread
				CommonUtils.runInBackground(() -> {
					//poll ping and timeout timers
					while (isConnected() && !isClosing()) {
						CommonUtils.sleepQuietly(10);
						// Timers run under the owner's lock, and sendNow also takes this
						// connection's lock, so other code holding the owner is serialized with
						// the timer's pings and idle checks.
						synchronized (owner) {
							pollTimers();
						}
					}
				});

				//source thread
				while (isConnected()) {
					try {
						String data = readFrame();
						if (!isClosing()) {
							handleIncoming(data);
						}
					} catch (IOException ex) {
						if (!isClosing()) {
							Logger.logException("Invalid packet received in connection [" + getLabel() + "]", null);
						}
						// Closing the socket makes isConnected false, which ends this loop and
						// lets onStop run.
						disconnect();
					}
				}
				onStop();  //session ended
			});
		} catch (IOException ex) {
			// A connection that can't be set up closes its socket and fails its creator.
			disconnect();
			throw new UncheckedIOException(ex);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public String getHost() {
		return this.host;
	}

	/**
	 * Set before the connection's threads start, so onStart may use it while a subclass's own
	 * fields are still unset.
	 */
	protected Object getOwner() {
		return this.owner;
	}

	public String getLabel() {
		return getName() + "@" + getHost();
	}

	protected abstract void onStart();
	protected abstract void onStop();

	private void pollTimers() {
		long now = System.nanoTime();
		// Disconnects after 30 s without a successfully handled frame, since lastReadNanos is only
		// reset at the end of handleIncoming.
		if ((now - lastReadNanos) > 30_000_000_000L) {
			disconnect();
		}
		// Sends a ping every 3 s stamped with this side's nanoTime. The peer echoes the stamp
		// back, so recordPong compares it against the same clock.
		if ((now - lastPingNanos) > 3_000_000_000L) {
			PingReply pingCmd = new PingReply();
			pingCmd.pingTime = now;
			sendNow(pingCmd);
			lastPingNanos = now;
		}
	}

	private void replyToPing(PingReply cmd) {
		PingMessage reply = new PingMessage();
		reply.pingTime = cmd.pingTime;
		sendNow(reply);
    }

	private void recordPong(PingMessage cmd) {
		long pingTime = System.nanoTime() - cmd.pingTime;
		// The first sample fills all 10 slots so the average does not start diluted by zeros.
		// After that, pingIndex cycles 0 to 9, overwriting the oldest slot each time.
		if (pingIndex < 0) {
			for (int i = 0; i < pingSamples.length; i++) {
				pingSamples[i] = pingTime;
			}
		} else {
			pingSamples[pingIndex] = pingTime;
		}
		pingIndex = (pingIndex + 1) % pingSamples.length;
	}

	public int getPingMillis() {
		long sum = 0;
		for (int i = 0; i < pingSamples.length; i++) {
			sum += pingSamples[i];
		}
		// Before any pong has arrived this returns 0. With all 10 samples at 20,000,000 ns, the
		// sum of 200,000,000 becomes 200 ms, divided by 10 gives 20.
		return (int) ((sum / 1000000) / pingSamples.length);
	}

	private String readFrame() throws IOException {
		// The frame header is a 4-byte big-endian length. A zero, negative or oversized value is
		// rejected before any buffer is allocated.
		int size = input.readInt();
		if (size <= 0 || size >= Command.MAX_LENGTH) throw new IOException("Invalid frame length [" + size + "]");
		byte[] data = new byte[size];
		input.readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	private void writeFrame(String data) throws IOException {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		if (bytes.length >= Command.MAX_LENGTH) throw new IOException("Command string too long!");
		output.writeInt(bytes.length);
		output.write(bytes);
		// The output is buffered, so without this flush a frame could sit unsent.
		output.flush();
	}

	private void handleIncoming(String data) {
		try {
			Command cmd = Command.decode(data);
			if (cmd == null) throw new Exception("Unable to deserialize command: " + Command.truncateForLog(data));
			if (cmd instanceof PingReply) {
				replyToPing((PingReply) cmd);
			} else if (cmd instanceof PingMessage) {
				recordPong((PingMessage) cmd);
			} else {
				handleCommand(cmd);
			}
			// Reached only when decoding and handling did not throw, so a bad frame does not count
			// as activity; it disconnects instead.
			lastReadNanos = System.nanoTime();
		} catch (Exception ex) {
			Logger.logException("Invalid command received in connection [" + getLabel() + "]: " + Command.truncateForLog(data), ex);
			disconnect();
		}
	}

	protected abstract void handleCommand(Command cmd);

	/**
	 * Runs the timers after each send, so pings and idle checks also happen on the sending thread,
	 * under this connection's lock rather than the owner's.
	 */
	public synchronized void send(Command cmd) {
		sendNow(cmd);
		pollTimers();
	}

	private synchronized void sendNow(Command cmd) {
		if (cmd == null) return;
		if (!isConnected()) return;
		if (closing) return;
		try {
			String str = Command.encode(cmd);
			if (str == null) throw new NullPointerException();
			writeFrame(str);
		} catch (Exception ex) {
			Logger.logException("EXCEPTION while sending command in connection [" + getLabel() + "]", ex);
			disconnect();
		}
		// Marks closing even if the write failed, so no further commands are sent after a
		// TextMessage.
		if (cmd instanceof TextMessage) {
			markClosing();
		}
	}

	public synchronized boolean isConnected() {
		return socket != null && !socket.isClosed();
	}

	/**
	 * Nulls the socket after closing it, so repeated calls do nothing and isConnected becomes
	 * false.
	 */
	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ex) {
				// ignore
			}
			socket = null;
		}
	}

	public boolean isClosing() {
		return closing;
	}

	public void markClosing() {
		closing = true;
	}

	public void dispatch(Command cmd) {
		if (closing) return;
		try {
			invokeHandler(cmd);
		} catch (Exception ex) {
			Logger.logException("EXCEPTION in command dispatch", ex);
		}
		if (cmd instanceof TextMessage) {
			markClosing();
		}
	}

//region finding command handlers and calling them

	public synchronized void addListener(Object obj) {
		if (obj != null) {
			if (!listeners.contains(obj)) {
				listeners.add(obj);
			}
			rebuildHandlers();
		}
	}

	public synchronized void removeListener(Object obj) {
		if (obj != null) {
			listeners.remove(obj);
			rebuildHandlers();
		}
	}

	/**
	 * For each listener, matches declared methods named CMD with two parameters whose first
	 * parameter accepts this connection. Each registered class assignable to the second parameter
	 * is mapped to that method. For example, CMD(Connection c, Command cmd) would claim every
	 * registered class. When two listeners match the same class, the later one in listeners wins
	 * and a warning is logged.
	 */
	private void rebuildHandlers() {
		handlers.clear();
		Collection<Class<? extends Command>> cmds = CommandRegistry.getAllClasses();
		for (Object obj : listeners) {
			for (Method method : obj.getClass().getDeclaredMethods()) {
				if (!method.getName().equals("CMD") || method.getParameterCount() != 2) continue;
				Class<?>[] paramtypes = method.getParameterTypes();
				if (!paramtypes[0].isInstance(this)) continue;

				for (Class<? extends Command> cmdcls : cmds) {
					if (paramtypes[1].isAssignableFrom(cmdcls)) {

						//make the method accessible so it can be invoked via reflection
						method.setAccessible(true);

						//warn about duplicate handlers
						if (handlers.get(cmdcls) != null) Logger.logException("Duplicate command handler for class " + cmdcls.getName(), null);
						handlers.put(cmdcls, new HandlerMethod(obj, method));
					}
				}
			}
		}
	}

	private synchronized void invokeHandler(Command cmd) {
		//get handler for this command and call it
		HandlerMethod handler = handlers.get(cmd.getClass());
		if (handler != null) {
			try {
				handler.method.invoke(handler.target, this, cmd);
			} catch (InvocationTargetException ex) {
				// Unwraps the handler's own exception so the log shows its cause rather than the
				// reflection wrapper.
				reportHandlerError(cmd, ex.getCause());
			} catch (Exception ex) {
				reportHandlerError(cmd, ex);
			}
		}
	}

	private void reportHandlerError(Command cmd, Throwable ex) {
		Logger.logException("EXCEPTION in handler for command [" + cmd.getClass().getSimpleName() + "] in connection [" + getLabel() + "]", ex);
	}

	private static class HandlerMethod {
		public final Object target;
		public final Method method;

		public HandlerMethod(Object target, Method method) {
			this.target = target;
			this.method = method;
		}
	}

//endregion
}
