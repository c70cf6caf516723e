package app.model;

/**
 * Plain value holder. Every field is primitive, so the copy constructor gives a full independent
 * copy. A new field must be added to both constructors.
 */
public class Metrics implements Cloneable 
{
  public double scaleX = 0.0;
  
  public int offsetX = 0;
  
  public double scaleY = 1.0;
  
  public int offsetY = 0;
  
  public double skewX = 0.0;
  
  public int skewY = 0;
  
  public double alpha = 1.0;
  
  public int angle = 0;
  
  
  public Metrics()
  {
  }
  
  public Metrics(double scaleX,int offsetX,double scaleY,int offsetY,double skewX,int skewY,double alpha,int angle)
  {
    this.scaleX = scaleX;
    this.offsetX = offsetX;
    this.scaleY = scaleY;
    this.offsetY = offsetY;
    this.skewX = skewX;
    this.skewY = skewY;
    this.alpha = alpha;
    this.angle = angle;
  }
  
  
  /**
   * Copies all eight fields. Throws on null, so clone never yields a half-filled object.
   */
  public Metrics(Metrics m)
  {
    if (m == null) throw new NullPointerException();
    
    scaleX = m.scaleX;
    offsetX = m.offsetX;
    scaleY = m.scaleY;
    offsetY = m.offsetY;
    skewX = m.skewX;
    skewY = m.skewY;
    alpha = m.alpha;
    angle = m.angle;
  }
  

  /**
   * Uses the copy constructor instead of super.clone(), so no CloneNotSupportedException can
   * arise.
   */
  @Override
  public Metrics clone()
  {
    return new Metrics(this);
  }
  
  
}
