/*
 * Client-side connection that moves each connection event onto the Swing event dispatch thread
 * before handing it to listeners. On start it registers with its ClientNetwork owner, which stores
 * it and adds the user's listener, then dispatches an EmptyBase message. Each received command is
 * dispatched as it arrives. On stop it dispatches a text message and then tells the owner it is
 * disconnected.
 */
package app.client2;

import app.protocol.Command;
import app.protocol.Connection;
import game.protocol.messages.EmptyBase;
import game.protocol.messages.TextMessage;

import java.awt.EventQueue;
import java.net.Socket;

public class ClientConnection extends Connection
{
  private ClientNetwork owner = null;
  
    
  public ClientConnection(ClientNetwork owner,Socket socket)
  {
    super(socket,"ClientConnection",owner);
    
    this.owner = owner;
  }
  
  
  @Override
  public void onStart()
  {
    ((ClientNetwork) getOwner()).onConnected(this);
    
    // This is queued after onConnected has already run, so the owner's listener is in place when
    // the empty message reaches it.
    EventQueue.invokeLater( () -> dispatch(new EmptyBase()) );
  }
  

  /**
   * The owner's listener is removed only after the lost-connection message is dispatched to it.
   */
  @Override
  public void onStop()
  {
    EventQueue.invokeLater( () -> {
      dispatch(new TextMessage("Veza sa serverom je prekinuta!"));
      owner.onDisconnected();
    } );
  }
  

  @Override
  protected void handleCommand(Command cmd)
  {
    // Commands arrive off the event thread and are queued so that listeners only run on the event
    // dispatch thread.
    EventQueue.invokeLater( () -> dispatch(cmd) );
  }

}
