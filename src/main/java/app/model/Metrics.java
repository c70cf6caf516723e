/*
 * Mutable value holding two x edges and two y edges, each given as a fraction and a pixel count.
 * By default the fractions are 0.0 for x1 and y1 and 1.0 for x2 and y2, and all pixel counts are
 * zero. The fields are public primitives, so a copy made here shares nothing with its source.
 */
package app.model;

public class Metrics implements Cloneable 
{
  public double x1Fraction = 0.0;
  
  public int x1Pixels = 0;
  
  public double x2Fraction = 1.0;
  
  public int x2Pixels = 0;
  
  public double y1Fraction = 0.0;
  
  public int y1Pixels = 0;
  
  public double y2Fraction = 1.0;
  
  public int y2Pixels = 0;
  
  
  public Metrics()
  {
  }
  
  public Metrics(double x1Fraction,int x1Pixels,double x2Fraction,int x2Pixels,double y1Fraction,int y1Pixels,double y2Fraction,int y2Pixels)
  {
    this.x1Fraction = x1Fraction;
    this.x1Pixels = x1Pixels;
    this.x2Fraction = x2Fraction;
    this.x2Pixels = x2Pixels;
    this.y1Fraction = y1Fraction;
    this.y1Pixels = y1Pixels;
    this.y2Fraction = y2Fraction;
    this.y2Pixels = y2Pixels;
  }
  
  
  public Metrics(Metrics m)
  {
    // A null source fails at once with NullPointerException, before any field is read.
    if (m == null) throw new NullPointerException();
    
    x1Fraction = m.x1Fraction;
    x1Pixels = m.x1Pixels;
    x2Fraction = m.x2Fraction;
    x2Pixels = m.x2Pixels;
    y1Fraction = m.y1Fraction;
    y1Pixels = m.y1Pixels;
    y2Fraction = m.y2Fraction;
    y2Pixels = m.y2Pixels;
  }
  

  @Override
  public Metrics clone()
  {
    // The copy is built through the constructor rather than Object.clone, so no
    // CloneNotSupportedException can arise and callers get a Metrics back directly.
    return new Metrics(this);
  }
  
  
}
