/*
 * Pairs a PenColor with a stroke width, which defaults to 1, and passes the color calls through to
 * it. clone() builds a fresh PenColor from the four channels, so a clone shares nothing with its
 * source. getPenColor, however, returns the live instance.
 */
package kr.co.welnonor.eform.type.data;

import android.graphics.Color;

public class PenData {

	private PenColor penColor = null;
	private float width = 1f;
	
	public PenData()
	{
		this.penColor = new PenColor();
	}
	
	public PenData(int aplha, int red, int green, int blue, float width)
	{
		this.penColor = new PenColor();
		this.penColor.setColor(aplha, red, green, blue);
		this.width = width;
	}
	
	/**
	 * A static helper, not an override of Object.equals; it compares the packed ARGB int and the
	 * float width exactly, and a null argument throws.
	 */
	public static boolean equals(PenData perData1, PenData perData2)
	{
		return perData1.getColor() == perData2.getColor() &&
			   perData1.getPenWidth() == perData2.getPenWidth();
	}

	@Override
	public PenData clone()
	{
		return new PenData(
				this.penColor.getAlpha(), 
				this.penColor.getRed(),
				this.penColor.getGreen(),
				this.penColor.getBlue(), 
				this.width);
	}
	
	public int getBlue() {
		return this.penColor.getBlue();
	}
	
	public int getColor()
	{
		return this.penColor.getColor();
	}

	public int getColorWithoutAlpha()
	{
		return this.penColor.getColorExceptAlpha();
	}
	
	public int getGreen() {
		return this.penColor.getGreen();
	}

	public int getPenAlpha()
	{
		return this.penColor.getAlpha();
	}

	public PenColor getPenColor()
	{
		return this.penColor;
	}
	
	public float getPenWidth()
	{
		return this.width;
	}
	
	public int getRed() {
		return this.penColor.getRed();
	}
	
	/**
	 * Replaces alpha as well, unlike setColorWithoutAlpha.
	 */
	public void setColor(int color)
	{
		this.penColor.setColor(color);
	}

	public void setColor(int red, int green, int blue)
	{
		this.penColor.setColorExceptAlpha(red, green, blue);
	}
	
	
	public void setColor(int aplha, int red, int green, int blue)
	{
		this.penColor.setColor(aplha, red, green, blue);
	}
	
	/**
	 * Takes only the RGB of the int and keeps the current alpha: alpha 100 with Color.RED gives
	 * argb(100,255,0,0).
	 */
	public void setColorWithoutAlpha(int color)
	{
		this.penColor.setColorExceptAlpha(Color.red(color), Color.green(color), Color.blue(color));
	}
	
	public void setPenAlpha(int alpha)
	{
		this.penColor.setAlpha(alpha);
	}

	
	public void setPenWidth(float penWidth)
	{
		this.width = penWidth;
	}	
}
