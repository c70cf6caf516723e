/*
 * Login data: nick, password hash, a registering flag, machine serial and OS, and client version
 * parts. Strings start empty and numeric version parts start at zero.
 */
package game.protocol.messages;

import app.protocol.Command;

public class LoginRequest extends Command {
    public String nick;
    public String passwordHash;
    public boolean isRegistering;
    public String computerSerial;
    public String computerOS;
    public int clientMajorVersion;
    public int clientMinorVersion;
    public String clientMicroVersion;
    public int clientRevision;
    public LoginRequest(){nick=""; passwordHash=""; computerSerial=""; computerOS=""; clientMajorVersion=0; clientMinorVersion=0; clientMicroVersion=""; clientRevision=0;}
}
