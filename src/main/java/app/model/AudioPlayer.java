/*
 * Plays sound resources through javax.sound Clips and keeps one opened holder per URL in a static
 * cache, so a repeat play rewinds the cached clip instead of reloading it. play is synchronized on
 * the class, and current holds the holder that the latest call used. A URL whose audio stream
 * cannot be opened is not cached, so it is tried again on the next call. A URL whose clip cannot
 * be opened is cached without a clip and stays silent.
 */
package app.model;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;

public class AudioPlayer
{
  private static Map<URL,ClipHolder> cache = new HashMap<>(); 
  
  
  public AudioPlayer()
  {
  }
  

  private static ClipHolder current;
  
  public static synchronized void play(URL resource)
  {
    current = cache.get(resource);
    
    if (current == null)
    {
      // The stream is closed when this block ends, after the clip has been opened from it.
      try (AudioInputStream input = AudioSystem.getAudioInputStream(resource))
      {
        ClipHolder holder = new ClipHolder(input);
        
        // Any holder that put replaces is closed, so its clip releases its line.
        ClipHolder dup = cache.put(resource,holder);
        
        if (dup != null)
        {
          dup.close();
        }
        
        current = holder;
      }
      catch (Exception ignore)
      {        
      }
    }

    if (current != null)
    {
      current.restart();
    }
  } 
  
  
  private static class ClipHolder implements AutoCloseable
  {
    private Clip clip;
    
    public ClipHolder(AudioInputStream input)
    {
      try
      {
        clip = AudioSystem.getClip();
        clip.open(input);
      }
      catch (LineUnavailableException | IOException | IllegalArgumentException ignore)
      {        
      }
    }
    
    
    public void restart()
    {
      // no clip when the audio line could not be obtained
      if (clip == null)
      {
        return;
      }
      
      // Rewinding first makes every play start from the beginning, including when the clip has
      // already finished.
      clip.setFramePosition(0);
      clip.start();
    }

    
    @Override
    public void close()
    {
      if (clip != null)
      {
        try
        {
          clip.close();
        }
        catch (Exception ignore)
        {        
        }
      }
    }
  }
  
}
