/*
 * Builds a macOS machine id from the "Hardware UUID:" line that system_profiler prints for
 * SPHardwareDataType, upper-cased and prefixed with "MAC:". If the process cannot start or its
 * output cannot be read, the id stays empty and only the prefix is returned.
 */
package app.hwid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MacMachineId
{
  public static final String getId()
  {
    String id = "";
    
    try
    {
      ProcessBuilder proc = new ProcessBuilder("/usr/sbin/system_profiler","SPHardwareDataType");
      proc.redirectErrorStream(true);
      InputStream stdout = proc.start().getInputStream();
      
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stdout)))
      {
        for (String line=reader.readLine(); line!=null; line=reader.readLine())
        {
          if (line.contains("Hardware UUID:"))
          {
            // This keeps the text after the first colon, trimmed.
            id = line.split(":")[1].trim().toUpperCase();
            break;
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

    return "MAC:" + id;
  }
  
}
