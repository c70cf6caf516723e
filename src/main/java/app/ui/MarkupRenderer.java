package app.ui;

import app.client.ClientState;
import app.model.ButtonAction;
import app.model.SmileyImages;
import app.util.CommonUtils;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

public class MarkupRenderer 
{
  public static void install(JTextPane textPane,ButtonAction.ClickHandler clickHandler)
  {
    MarkupMouseListener listener = new MarkupMouseListener( textPane,clickHandler ); 
    
    // One listener object serves both mouse clicks and mouse motion on the pane.
    textPane.addMouseListener(listener);
    textPane.addMouseMotionListener(listener);    
  }

  
  
  /**
   * A character's index in this string is its hex value, so hexValue only recognises upper-case
   * digits.
   */
  private static final String HEX_DIGITS = "0123456789ABCDEF"; 	
  
  
  
  
	/**
	 * Text colour starts as color and bold starts on. imageCounter only names the image style and
	 * the image placeholder text. A BadLocationException from any insert ends the call, and
	 * whatever was already appended stays in the document.
	 */
	public static void appendMarkup( JTextComponent pane,String string,Color color,int imageCounter ) 
	{
		try
		{
			Document doc = pane.getDocument();
			String data = ClientState.localizeSuits(string);

			int startOffs,hrefStartOffs;

			Color textColor = color; 
			Color backColor = null; 
			boolean bold = true,underline = false,italic = false;
			// startOffs is the first character not yet inserted. Each recognised element flushes
			// the text from startOffs up to its own start, then moves startOffs past itself.
			startOffs = 0;

			for (int i=0; i < data.length(); i++)
			{
				char c = data.charAt(i);

				if ( c == '{' )
				{
					int j = data.indexOf('}', i + 1);
					// When there is no closing '}', j is -1 and the '{' stays ordinary text.
					if (i < j)
					{
						if (startOffs < i)
						{
							String s = data.substring(startOffs,i);
							SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
							doc.insertString( doc.getLength(),s,atr );
						}

						// pogledamo da li je markup link
						int li = data.indexOf('|', i + 1);
						if ( (li > i) && (li < j) )
						{
							String urlLabel = data.substring(li + 1,j);
							String urlValue = data.substring(i + 1,li);

							SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic,true);
							atr.addAttribute(HTML.Attribute.HREF,urlValue);

							doc.insertString( doc.getLength(),urlLabel,atr );
						}
						else
						{
							// inace ostali markupi
							String s = data.substring(i + 1,j);

							// Colour names are matched case-insensitively. Any other content is
							// read by its first character, which is case-sensitive, and an unknown
							// character does nothing.
							if (s.toUpperCase().equals("RED"))
							{
								textColor = Color.RED;
							}
							else
							if (s.toUpperCase().equals("GREEN"))
							{
								textColor = Color.GREEN;
							}
							else
							if (s.toUpperCase().equals("BLUE"))
							{
								textColor = Color.BLUE;
							}
							else
							if (s.toUpperCase().equals("BLACK"))
							{
								textColor = Color.BLACK;
							}
							else
							if (s.toUpperCase().equals("WHITE"))
							{
								textColor = Color.WHITE;
							}
							else
							if (!s.isEmpty())
							{
								// osnovni kontrolni markupi

								switch( s.charAt(0) )
								{
								case 'L':
								case 'S':
									// L and S both switch to a fixed red, and l and s restore the
									// colour passed in.
									textColor = new Color( 220,20,0 );
									break;

								case 'l':
								case 's':
									textColor = color;
									break;

								case 'B':
									bold = true;
									break;

								case 'b':
									bold = false;
									break;

								case 'U':
									underline = true;
									break;

								case 'u':
									underline = false;
									break;

								case 'I':
									italic = true;
									break;

								case 'i':
									italic = false;
									break;

								case 'C':
									// The rest is read as hex, so "{CFF0000}" sets red text and a
									// bare "{C}" gives black.
									textColor = parseColor( s.substring(1).toUpperCase() );
									break;

								case 'c':
									textColor = color;
									break;

								case 'O':
									// O sets the background the same way, and o removes it.
									backColor = parseColor( s.substring(1).toUpperCase() );
									break;

								case 'o':
									backColor = null;
									break;

								// "{G?}", like a "{G}" with no hex, inserts the text placeholder
								// "{slika:N}" instead of an image. Images need a StyledDocument and
								// are otherwise skipped.
								case 'G':
									// umetanje slike zadate heksadecimalno
									if (s.length() > 1 && s.charAt(1) != '?')
									{
										if (doc instanceof StyledDocument)
										{
											StyledDocument sdoc = (StyledDocument) doc;

											// The image bytes come from the hex after G through
											// CommonUtils.hexToBytes, and the icon is shown on a
											// single space inserted with this style.
											Style style = sdoc.addStyle("IMAGE_" + imageCounter,null);
											byte[] buffer = CommonUtils.hexToBytes( s.substring(1).toUpperCase() );
											StyleConstants.setIcon(style,new ImageIcon(buffer));
											sdoc.insertString( doc.getLength()," ",style );
										}
									}
									else
									{
										SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
										doc.insertString( doc.getLength(),"{slika:" + imageCounter + "}",atr );
									}
									break;
								}
							}
						}

						startOffs = j+1;
						// i is set one short of startOffs because the loop's i++ runs next.
						i = startOffs-1;
					}
				}
				else
					if ( (c == ':') && (startOffs < i) &&
							(i+2 < data.length()) && (data.charAt(i+1) == '/') && (data.charAt(i+2) == '/') )
					{
						// pocetak linka: slova ispred "://"
						int j;
						for (j=i; j > startOffs; j--)
						{
							char cx = data.charAt(j-1);
							if ( (cx < 'a') || (cx > 'z') ) break;
						}

						hrefStartOffs = j;

						// proveri kraj linka
						for (j=i; j < data.length(); j++)
						{
							// The link ends at the first character with code 32 or less (space or
							// control character) or at the end of the text.
							if ( data.charAt(j) <= 32 ) break;
						}

						if (hrefStartOffs < j)
						{
							if (startOffs < hrefStartOffs)
							{
								String s = data.substring(startOffs,hrefStartOffs);
								SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
								doc.insertString(	doc.getLength(),s,atr );
							}

							// ubaci href
							String s = data.substring(hrefStartOffs,j);
							SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic,true);
							atr.addAttribute(HTML.Attribute.HREF,s );
							doc.insertString( doc.getLength(),s,atr );

							// Scanning resumes at the delimiter after the link, so that delimiter
							// is emitted as plain text.
							startOffs = j;
							i = startOffs-1;
						}
					}
					else
						if ( (c == 'w') && (i+3 < data.length()) &&
								(data.charAt(i+1) == 'w') && (data.charAt(i+2) == 'w') && (data.charAt(i+3) == '.') )
						{
							int j;

							// proveri kraj linka
							for (j=i; j < data.length(); j++)
							{
								if ( data.charAt(j) <= 32 ) break;
							}

							hrefStartOffs = i;
							if (hrefStartOffs < j)
							{
								if (startOffs < hrefStartOffs)
								{
									String s = data.substring(startOffs,hrefStartOffs);
									SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
									doc.insertString( doc.getLength(),s,atr );
								}

								// ubaci href
								String s = data.substring(hrefStartOffs,j);
								SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic,true);
								atr.addAttribute(HTML.Attribute.HREF,"http://" + s );
								doc.insertString( doc.getLength(),s,atr );

								startOffs = j;
								i = startOffs-1;
							}
						}
						else
							if ( ((c == 'p') || (c == 'P')) &&
									((i == 0) || (data.charAt(i-1) <= 32)) )
							{
								// link na partiju: P<broj> ili P<broj>/<broj>
								int gid = 0,ri;
								// A P or p at the start or after whitespace, followed by digits,
								// becomes a game link. "P123" gives HREF "game:123/-1". "P0", or a
								// P with no digits, stays plain text.
								for (ri=i+1; ri < data.length(); ri++)
								{
									char c2 = data.charAt(ri);
									if ( (c2 >= '0') && (c2 <= '9') )
									{
										gid = gid*10 + (c2 - '0');
									}
									else
										break;
								}

								// rid stays -1 when no slash follows. A slash with no digits gives
								// 0, so "P12/" links to "game:12/0" and shows "P12/".
								int rid = -1;

								if (ri < data.length())
								{
									// da li je slash
									if ( data.charAt(ri) == '/' )
									{
										ri++;
										rid = 0;
										for (; ri < data.length(); ri++)
										{
											char c2 = data.charAt(ri);
											if ( (c2 >= '0') && (c2 <= '9') )
											{
												rid = rid*10 + (c2 - '0');
											}
											else
												break;
										}
									}
								}

								// ima gid
								if (gid > 0)
								{
									if (startOffs < i)
									{
										String s = data.substring(startOffs,i);
										SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
										doc.insertString( doc.getLength(),s,atr );
									}

									SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic,true);
									atr.addAttribute(HTML.Attribute.HREF,"game:" + gid + "/" + rid );
									doc.insertString( doc.getLength(),data.substring(i,ri),atr );

									startOffs = ri;
									i = startOffs-1;
								}
							}
							else
								if ( (c == ':') || (c == ';') )
								{
									// Smileys start with ':' or ';'. entries holds pairs of a code
									// string and an Integer icon index. The first code that
									// matches at i wins, so the order of entries decides between
									// codes that share a prefix. Without a StyledDocument, smileys
									// stay as text.
									SmileyImages smileys = ClientState.getSmileyImages();
									if (doc instanceof StyledDocument)
									{
										StyledDocument sdoc = (StyledDocument) doc;

										for (int ndx=0; ndx < smileys.entries.length; ndx+=2)
										{
											Object code = smileys.entries[ndx];
											if (code instanceof String)
											{
												String smiley = (String)code;

												if (i+smiley.length() <= data.length())
												{
													String text = data.substring(i,i+smiley.length());
													if ( text.equals(smiley) )
													{
														if (startOffs < i)
														{
															String s = data.substring(startOffs,i);
															SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
															doc.insertString( doc.getLength(),s,atr );
														}

														// The style is named by the smiley text and created
														// once per document. A missing or out-of-range icon
														// leaves a style with no icon, so only a space
														// appears.
														Style style = sdoc.getStyle(text);
														if (style == null)
														{
															style = sdoc.addStyle(text,null);
															Object iconEntry = smileys.entries[ndx+1];
															if (iconEntry instanceof Integer)
															{
																int iconIndex = ((Integer)iconEntry);
																if ( (iconIndex >= 0) && (iconIndex < smileys.icons.length) )
																{
																	ImageIcon icon = smileys.icons[iconIndex];
																	if (icon != null)
																	{
																		StyleConstants.setIcon(style,icon);
																	}
																}
															}
														}
														sdoc.insertString( sdoc.getLength()," ",style );

														startOffs = i+smiley.length();
														i = startOffs-1;
														// This leaves the entries loop only; the scan itself
														// continues from the new i.
														break;
													}
												}
											}
										}
									}
								}
			}

			// This flushes any text after the last recognised element with the attributes in
			// effect at the end of the scan.
			if (startOffs < data.length())
			{
				String s = data.substring(startOffs,data.length());
				SimpleAttributeSet atr = createAttributes(textColor,backColor,bold,underline,italic);
				doc.insertString( doc.getLength(),s,atr );				
			}
		}
		catch (BadLocationException ignore)
		{
		}
	}


	private static SimpleAttributeSet createAttributes(Color textColor,Color backColor,boolean bold,boolean underline,boolean italic) 
	{
		return createAttributes(textColor, backColor, bold, underline, italic,false);
	}
	
	// links are always underlined
	private static SimpleAttributeSet createAttributes(Color textColor,Color backColor,boolean bold,boolean underline,boolean italic,boolean link) 
	{
		SimpleAttributeSet atr = new SimpleAttributeSet();

		// A null colour leaves the attribute unset rather than storing null.
		if (textColor != null)
		{
			StyleConstants.setForeground(atr,textColor);
		}

		if (backColor != null)
		{
			StyleConstants.setBackground(atr,backColor);
		}

		StyleConstants.setBold(atr,bold);
		StyleConstants.setUnderline(atr,underline || link);
		StyleConstants.setItalic(atr,italic);
		
		return atr;
	}
	


	private static int hexValue(char cx) 
	{
		for (int i=0; i < HEX_DIGITS.length(); i++)
		{
			if (cx == HEX_DIGITS.charAt(i)) return i;
		}

		// Any other character counts as 0, including lower-case hex digits, which is why callers
		// upper-case first.
		return 0;
	}


	private static Color parseColor(String s) 
	{
		int v = 0;
		for (int i=0; i < s.length(); i++)
		{
			v = v*16 + hexValue( s.charAt(i) );
		}

		// Color(int) uses only the low 24 bits, so "FF8000" gives red 255, green 128, blue 0, and
		// in "80FF8000" the leading "80" has no effect.
		return new Color(v);
	}
  
  
}
