/*
 * Builds a Linux machine id by running udevadm for /dev/sda and taking its ID_SERIAL value,
 * upper-cased and prefixed with "LINUX:". Any failure leaves the id empty, so only the prefix is
 * returned.
 */
package app.hwid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LinuxMachineId
{
  public static final String getId()
  {
    String id = "";
    
    try
    {
      ProcessBuilder proc = new ProcessBuilder("udevadm", "info", "--query=all", "--name=/dev/sda");
      proc.redirectErrorStream(true);
      Process p = proc.start();
      InputStream stdout = p.getInputStream();
      
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stdout)))
      {
        for (String line=reader.readLine(); line!=null; line=reader.readLine())
        {
          if (line.contains("ID_SERIAL="))
          {
            // The value is the text between the first and any second '=', so "E: ID_SERIAL=abc_12"
            // gives "ABC_12". Only the first matching line is used.
            id = line.split("=")[1].trim().toUpperCase();
            break;
          }
        }
      }
      catch (IOException ignore)
      {        
      }
      
      // This waits for exit only after the output has been read. An interrupt is swallowed like an
      // I/O error.
      p.waitFor();
    }
    catch (IOException | InterruptedException ignore)
    {     
    }

    return "LINUX:" + id;
  }
  
}
