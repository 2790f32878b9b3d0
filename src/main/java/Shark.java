/*
 * Moves one shark along the bottom at y 233, 4 pixels per update. It jumps once along a fixed
 * seven-step arc when the player is low and the shark has passed the screen's middle. Collision
 * with the player is tested only during the jump. Once the shark is fully past the left edge, it
 * respawns at the right with a new delay and cleared pass and jump flags. hit, passed, counter and
 * the jump flags are static, so resetStatics must run before a new round.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shark
{
	private Shaktimaan_N240_320 game;
	
	private int posX;
	private int posY;
	private byte frame;
	private byte frameCount;
	static byte state;
	static byte counter;
	
	static int delay;
	
	private Image sharkImage;
	private Image flyingImage;
	
	private Random random = new Random();
	
	static boolean hit = false;
	static boolean passed = false;
	private static boolean flying = false;
	private static boolean flyDone = false;
	
	Shark(Shaktimaan_N240_320 gameObj, int set)
	{
		game = gameObj;
		
		state = (byte) 0;
		try
		{
			sharkImage = Image.createImage("/obstacles/floatingShark.png");
			flyingImage = Image.createImage("/obstacles/flyingShark.png");
			frameCount = (byte) 6;
		}
		catch(Exception exc) {}
		posX = game.canvas.screenWidth;
		posY = 233;
		frame = (byte) -1;
		
		delay = Math.abs(random.nextInt()%sharkImage.getWidth()/frameCount);
	}
	public static void resetStatics()
	{
		counter = (byte) 0;
		hit = false;
		passed = false;
		flying = false;
		flyDone = false;
	}
	public final void update()
	{
		if(!flying && !game.canvas.hitShowing)
		{
			// On a 240 by 320 screen this needs playerY above 140 and posX below 135. flyDone
			// allows one jump per pass, and hitShowing freezes horizontal movement.
			if(game.canvas.playerY>7*game.canvas.screenHeight/16 && posX<9*game.canvas.screenWidth/16 && flyDone==false)
				flying = true;
			else
			{
				if(flying==false)
					posX-=4;
			}
		}
		if(flying)
		{
			if(game.canvas.frame%2==0)
			{
				frame++;
				// frame starts at -1, so the first step plays case 0. The table moves the shark
				// 146 pixels left in total and lands it back at y 233 on step 6. That step reaches
				// frameCount and ends the jump in the same update.
				switch(frame)
				{
					case 0:{posX-= 28; posY = 173; break;}
					case 1:{posX-= 21; posY = 157; break;}
					case 2:{posX-= 16; posY = 145; break;}
					case 3:{posX-= 32; posY = 150; break;}
					case 4:{posX-= 13; posY = 159; break;}
					case 5:{posX-= 15; posY = 168; break;}
					case 6:{posX-= 21; posY = 233; break;}
				}
			}
			if(frame>=frameCount)
			{
				frame = (byte) -1;
				flying = false;
				flyDone = true;
			}
			//for collision detection
			if(!hit)
			{
				// Both argument orders are tested, since overlaps only checks the first box's
				// corners against the second.
				hit = overlaps(posX,posY,flyingImage.getWidth()/frameCount,flyingImage.getHeight(),game.canvas.playerX,game.canvas.playerY,game.canvas.frameImages[0].getWidth(),game.canvas.frameImages[0].getHeight());
				if(!hit)
					hit = overlaps(game.canvas.playerX,game.canvas.playerY,game.canvas.frameImages[0].getWidth(),game.canvas.frameImages[0].getHeight(),posX,posY,flyingImage.getWidth()/frameCount,flyingImage.getHeight());
			}
		}
		// The flying frame width is used even when walking. The new delay falls from 100 to 119.
		if(posX+(flyingImage.getWidth()/frameCount)<0)
		{
			delay = Math.abs(random.nextInt()%20)+100;
			posX = game.canvas.screenWidth;
			posY = 233;
			counter = 0;
			passed = false;
			flyDone = false;
		}
	}
		
	public final void draw(Graphics g)
	{
		if(!flying)
			g.drawImage(sharkImage,posX,posY,Graphics.LEFT|Graphics.TOP);
		else
		{
			g.setClip(posX,posY,flyingImage.getWidth()/frameCount,flyingImage.getHeight());
			// Moves the strip left by frame widths so the clip shows only the current frame.
			g.drawImage(flyingImage,posX-flyingImage.getWidth()*frame/frameCount,posY,Graphics.LEFT|Graphics.TOP);
			g.setClip(0,0,game.canvas.screenWidth,game.canvas.screenHeight);
		}
	}
	/**
	 * Unlike Obstacle2's version, this checks only the four corners.
	 */
	private static boolean overlaps(int m_x, int m_y, int m_width, int m_height, int e_x, int e_y, int e_width, int e_height)
	{
		//Corner Cases
		if((m_x >= e_x) && (m_x <= (e_x+e_width))&& (m_y >= e_y) && (m_y <= (e_y+e_height)))
			return true;
		if(((m_x+m_width) >= e_x) && ((m_x+m_width) <= (e_x+e_width))&& (m_y >= e_y) && (m_y <= (e_y+e_height)))
			return true;
		if(((m_x+m_width) >= e_x) && ((m_x+m_width) <= (e_x+e_width))&& ((m_y+m_height) >= e_y) && ((m_y+m_height) <= (e_y+e_height)))
			return true;
		if((m_x >= e_x) && (m_x <= (e_x+e_width))&& ((m_y+m_height) >= e_y) && ((m_y+m_height) <= (e_y+e_height)))
			return true;
		return false;
	}
}
