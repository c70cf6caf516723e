package app.client2;

import app.protocol.Command;
import app.protocol.ProtocolPeer;
import app.util.log.Logger;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.Socket;

/**
 * Class for network connection on client.
 */
public class ClientNetwork extends ProtocolPeer
{
  private String host = "";
  private int port = 0;
  private Object userData = null;
  private Socket socket = null;
  
  private ClientConnection connection = null;
  
 
  /**
   * Blocks until the socket connects or fails. A true result does not mean the connection is set
   * yet; that happens only in onConnected.
   */
  public boolean connect(String host,int port,Object userData)
  {
    this.host = host;
    this.port = port;
    this.userData = userData;
    
    try
    {
      socket = new Socket(host,port);
     
      new ClientConnection(this,socket);
      
      return true;
    }
    catch (Exception e)
    {
      // On failure the socket is closed and cleared, and false is returned. Host, port and
      // userData keep the new values.
      closeSocket();
    }
    
    return false;
  }
  
  
  /**
   * Called when connection is established.
   * @param conn Connection.
   */
  public void onConnected(ClientConnection conn)
  {
    connection = conn;
    
    // userData is the listener passed to connect and must still be the same object when it is
    // removed in onDisconnected.
    connection.addListener(userData);
  }
  
  
  /**
   * Called when connection is broken (disconnected).
   */
  public void onDisconnected()
  {
    // Safe to call repeatedly: after the first call, connection is null and nothing is removed.
    if (connection != null)
    {
      connection.removeListener(userData);
      
      connection = null;
    }
  }
  
  
  /**
   * @return Returns connection with server.
   */
  public ClientConnection getConnection()
  {
    return connection;
  }
  
  
  /**
   * Closes the socket. 
   */
  public void closeSocket()
  {
    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException ignore)
      {        
      }
      
      socket = null;
    }
  }
  
  
  /**
   * @return Returns true if connection is established.
   */
  public boolean isConnected()
  {
    return (connection != null) && connection.isConnected();
  }
  
  
  /**
   * Send command to server side.
   * Must be called from event dispatch thread.
   * @param cmd Command to send.
   */
  public void send(Command cmd)
  {
    // A call from another thread is only logged and the command is still sent.
    if (!EventQueue.isDispatchThread())
    {
      Logger.error("ClientNetwork::send must be called from Event Dispatch Thread",null);
    }
    
    // With no connection the command is dropped without notice.
    if (connection != null)
    {
      connection.send(cmd);
    }
  }
  
  
}
