/*
 * Stores a pen color both as a packed ARGB int and as four separate channels, and keeps the two in
 * step. Setters that take channels rebuild the int with Color.argb, and setters that take an int
 * split it with Color.alpha, red, green and blue. The default is opaque black: alpha 255 and the
 * other channels 0. For example, setRed(255) on a default instance gives argb(255,255,0,0), which
 * is opaque red. Channel values are not range-checked here.
 */
package kr.co.welnonor.eform.type.data;

import android.graphics.Color;

public class PenColor {
	private int alpha = 255;
	private int red = 0;
	private int green = 0;
	private int blue = 0;
	private int color = Color.BLACK;
	
	public PenColor()
	{
		
	}
	
	public PenColor(int color)
	{
		this.color = color;
		this.alpha = Color.alpha(this.color);
		this.red = Color.red(this.color);
		this.green = Color.green(this.color);
		this.blue = Color.blue(this.color);		
	}
	
	public PenColor(int aplha, int red, int green, int blue)
	{
		this.alpha = aplha;	
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}

	public int getAlpha() {
		return alpha;
	}

	public int getBlue() {
		return blue;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Color.rgb always makes the result opaque, so with alpha 128 and red 255 this returns opaque
	 * red.
	 */
	public int getColorExceptAlpha()
	{
		return Color.rgb(this.red, this.green, this.blue);
	}
	
	public int getGreen() {
		return green;
	}

	public int getRed() {
		return red;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	public void setBlue(int blue) {
		this.blue = blue;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public void setColor(int color)
	{
		this.color = color;
		this.alpha = Color.alpha(this.color);
		this.red = Color.red(this.color);
		this.green = Color.green(this.color);
		this.blue = Color.blue(this.color);		
	}
	
	public void setColor(int aplha, int red, int green, int blue)
	{
		this.alpha = aplha;	
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}

	/**
	 * Keeps the current alpha; for example, alpha 100 with (0,0,255) gives argb(100,0,0,255).
	 */
	public void setColorExceptAlpha(int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public void setGreen(int green) {
		this.green = green;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}

	public void setRed(int red) {
		this.red = red;
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}	
}
