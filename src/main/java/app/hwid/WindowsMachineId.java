/*
 * Builds a Windows machine id by running reg to query the MachineGuid value in the 64-bit registry
 * view. The value is returned upper-cased with a "WIN:" prefix, or as the bare prefix when the
 * query fails or prints no such line.
 */
package app.hwid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WindowsMachineId
{
  public static final String getId()
  {
    String id = "";
    
    try
    {
      ProcessBuilder proc = new ProcessBuilder("reg","query","HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography","/v","MachineGuid","/reg:64");
      proc.redirectErrorStream(true);
      InputStream stdout = proc.start().getInputStream();
      
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stdout)))
      {
        for (String line=reader.readLine(); line!=null; line=reader.readLine()) 
        {
          // Lines are split on runs of spaces or tabs. On a line naming MachineGuid, the value is
          // the last token, so "MachineGuid REG_SZ ab-12" gives "AB-12".
          String[] tokens = line.split("[ \t]+");
          for (String token : tokens)
          {
            if (token.equals("MachineGuid"))
            {
              id = tokens[tokens.length-1].toUpperCase();
              // This break leaves only the token loop. The remaining lines are still read, and a
              // later line with a MachineGuid token would replace the id.
              break;
            }
          }
        }
      }
      catch (IOException ignore)
      {        
      }
    }
    catch (IOException ignore)
    {     
    }

    return "WIN:" + id.toUpperCase();
  }
  
  
}
