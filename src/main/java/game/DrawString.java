/*
 * Draws digit strings from bitmap strips, where each strip image holds the ten digit glyphs side
 * by side in fixed-width cells. The constructor loads the strips, and drawNumber picks a strip by
 * type, clips to one cell and shifts the strip left so only the wanted digit shows. Characters
 * outside 0-9 are skipped without moving the pen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawString
{
    public Image[] imgFont;
	public Image[] imgNumber;
	private String digits="0123456789";
	/**
	 * Advance widths per type, indexed by digit; the pen moves by this plus one pixel of spacing.
	 */
	private byte[][] numW={{12,12,12,12,12,12,12,12,12,12},{12,12,12,12,12,12,12,12,12,12}};
	/**
	 * Cell width and height pairs, read at type*2 and type*2+1, so types 0 and 1 both use 12 by 16
	 * cells.
	 */
	public final byte[] numberSize={12,16,12,16};

	public static final byte[][] fontWidth={{37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37}};
	public final byte[] size={37,32};
	
	public DrawString()
	{
		try
		{
			imgFont = new Image[1];
			imgFont[0] = Image.createImage("/res/drawstring/font0.png");

			imgNumber = new Image[2];
			imgNumber[0] = Image.createImage("/res/drawstring/number0.png");
			imgNumber[1] = Image.createImage("/res/drawstring/number1.png");
		}
		catch (Exception e)
		{

		}
	}

	public void drawNumber(String number, Graphics g, int x, int y, int type, int align)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int index=0;

		if(align==0)
		{
			for(byte i=0;i<number.length();i++)
			{
				index=digits.indexOf(number.charAt(i));
				if(index>-1)
				{
					// clipRect intersects with the current clip, so the saved clip is restored
					// after each character to keep cells from narrowing one another.
					g.clipRect(x,y,numberSize[type*2],numberSize[type*2+1]);
					g.drawImage(imgNumber[type], x-index*numberSize[type*2],y,Graphics.TOP|Graphics.LEFT);
					x+=numW[type][index]+1;
				}
				g.setClip(clipX, clipY, clipW, clipH);
			}
		}
		else if(align==2)
		{
			// Walks the string backwards, so x is the left edge of the last digit's cell and moves
			// left.
			for(int i=number.length()-1;i>=0;i--)
			{
				index=digits.indexOf(number.charAt(i));
				if(index>-1)
				{
					g.clipRect(x,y,numberSize[type*2],numberSize[type*2+1]);
					g.drawImage(imgNumber[type], x-index*numberSize[type*2],y,Graphics.TOP|Graphics.LEFT);
					if(align==2)
						x-=(numW[type][index]+1);
				}
				g.setClip(clipX, clipY, clipW, clipH);
			}
		}
		else if (align==1)
		{
			// measure total width first, then start half of it to the left
			align=0;
			for(byte i=0;i<number.length();i++)
			{
				index=digits.indexOf(number.charAt(i));
				if(index>-1)
					align+=numW[type][index]+1;
			}
			// For example, type 0 "42" measures 26, so drawing starts 13 pixels left of x.
			x-=align>>1;
			for(byte i=0;i<number.length();i++)
			{
				index=digits.indexOf(number.charAt(i));
				if(index>-1)
				{
					g.clipRect(x,y,numberSize[type*2],numberSize[type*2+1]);
					g.drawImage(imgNumber[type], x-index*numberSize[type*2],y,Graphics.TOP|Graphics.LEFT);
					x+=numW[type][index]+1;
				}
				g.setClip(clipX, clipY, clipW, clipH);
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
