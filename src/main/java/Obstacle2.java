/*
 * Builds one scrolling obstacle from a type number 0 to 6, which picks its sprite strip, frame
 * count and speed, and spawns it at the right screen edge at a random height and lane. move shifts
 * it 8 pixels left per call and advances the animation. It then tests collision with the player
 * and records the result in static fields that all obstacles share. draw shows only the current
 * frame through a clip window. Because hit, offscreen, active and the last hit data are static,
 * one obstacle's hit stops the others from testing until resetStatics clears them.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle2
{
	private Shaktimaan_N240_320 game;
	byte type;
	byte priority;
	byte lane;
	byte tag;
	
	int posX;
	int posY;
	int offsetX;
	int speed;
	byte frames;
	private byte frame;
	int slot;
	int index;
	
	static int spawnDelay;
	
	static int hitX;
	static int hitY;
	
	Image image;
	
	boolean passed = false;
	static boolean offscreen = false;
	static boolean hit = false;
	static boolean active = false;
	
	private Random random = new Random();
	static byte hitType;
	static byte lastType;
	
	static boolean paused;
	
	Obstacle2(Shaktimaan_N240_320 gameObj, int set)
	{
		game = gameObj;
		type = (byte) set;
		try
		{
			if(set==0)
			{
				image = Image.createImage("/obstacles/stone.png");
				frames = 4;
				speed = 1;
			}
			else if(set==1)
			{
				image = Image.createImage("/obstacles/rock.png");
				frames = 4;
				speed = 2;
			}
			else if(set==2)
			{
				image = Image.createImage("/obstacles/snowBall.png");
				frames = 1;
				speed = 2;
			}
			else if(set==3)
			{
				image = Image.createImage("/obstacles/hardRock.png");
				frames = 4;
			}
			else if(set==4)
			{
				image = Image.createImage("/obstacles/bat.png");
				frames = 6;
				speed = 1;
			}
			else if(set==5)
			{
				image = Image.createImage("/obstacles/spikeStone.png");
				frames = 1;
				speed = 2;
			}
			else if(set==6)
			{
				image = Image.createImage("/obstacles/fireBall.png");
				frames = 3;
			}
		}
		catch(Exception exc) {}
		posX = game.canvas.screenWidth;
		// The random height keeps the obstacle's bottom above the ground strip: a 320 high canvas,
		// a 40 high strip and a 30 high image give posY from 0 to 249. The available height must
		// be positive, since a zero modulus throws.
		posY = Math.abs(random.nextInt()%(game.canvas.getHeight()-game.canvas.groundStrip.getHeight()-image.getHeight()));
		if(set==4 || set==6)
			lane = (byte) 0;
		else
		{
			// Lanes 0 and 3 keep any height, but lanes 1 and 2 are forced to match the screen
			// half: 1 for the upper half and 2 for the lower. A posY exactly at the midpoint keeps
			// either value.
			lane = (byte) Math.abs(random.nextInt()%4);
			if(lane==1 && posY>game.canvas.screenHeight/2)
				lane = (byte) 2;
			if(lane==2 && posY<game.canvas.screenHeight/2)
				lane = (byte) 1;
		}
		frame = (byte) 0;
		
		// spawnDelay is static, so every new obstacle overwrites it. For levels 8 and 10 the
		// modulus binds before the division, so the value is (random % width) / frames: a 120 wide
		// strip of 4 frames gives 0 to 29.
		if(game.canvas.level==8 || game.canvas.level==10)
			spawnDelay = Math.abs(random.nextInt()%image.getWidth()/frames);
		else if(game.canvas.level==4 || game.canvas.level==5 || game.canvas.level==3)
			spawnDelay = Math.abs(random.nextInt()%22);
		else if(game.canvas.level==7)
			spawnDelay = Math.abs(random.nextInt()%27);
		else
			spawnDelay = Math.abs(random.nextInt()%25);
	}
	
	Obstacle2(Shaktimaan_N240_320 gameObj, int set, int pace)
	{
		game = gameObj;
		type = (byte) set;
		try
		{
			if(set==0)
			{
				image = Image.createImage("/obstacles/stone.png");
				frames = 4;
				speed = 1;
			}
			else if(set==1)
			{
				image = Image.createImage("/obstacles/rock.png");
				frames = 4;
				speed = 2;
			}
			else if(set==2)
			{
				image = Image.createImage("/obstacles/snowBall.png");
				frames = 1;
				speed = 2;
			}
			else if(set==3)
			{
				image = Image.createImage("/obstacles/hardRock.png");
				frames = 4;
			}
			else if(set==4)
			{
				image = Image.createImage("/obstacles/bat.png");
				frames = 6;
				speed = 1;
			}
			else if(set==5)
			{
				image = Image.createImage("/obstacles/spikeStone.png");
				frames = 1;
				speed = 2;
			}
			else if(set==6)
			{
				image = Image.createImage("/obstacles/fireBall.png");
				frames = 3;
			}
		}
		catch(Exception exc) {System.out.println("Exception Stone" + exc.getMessage());}
		
		posX = game.canvas.screenWidth;
		// The pace variant confines the random value to a third of the free height and then scales
		// it by pace. With a range of 83 and pace 2, posY is an even number from 0 to 164. Pace 0
		// always gives the top edge.
		int range = (game.canvas.getHeight()-game.canvas.groundStrip.getHeight()-image.getHeight())/3;
		posY = pace*Math.abs(random.nextInt()%range);
		if(set==4 || set==6)
			lane = (byte) 0;
		else
		{
			lane = (byte) Math.abs(random.nextInt()%4);
			if(lane==1 && posY>game.canvas.screenHeight/2)
				lane = (byte) 2;
			if(lane==2 && posY<game.canvas.screenHeight/2)
				lane = (byte) 1;
		}
		frame = (byte) 0;
		// Draws from 0 to 37 when the canvas frame count is a multiple of 4, otherwise from 0 to
		// 40.
		if(game.canvas.frame%4==0)
			spawnDelay = Math.abs(random.nextInt()%38);
		else
			spawnDelay = Math.abs(random.nextInt()%41);
	}

	public static void resetStatics()
	{
		active = false;
		hitType = (byte) 0;
		lastType = (byte) 0;
		
		offscreen = false;
		hit = false;
		
		hitX = 0;
		hitY = 0;
	}
	
	public final void move(Graphics g)
	{
		posX -= 8;
		// Once the current frame's right edge is left of 0, or the sprite is vertically off
		// screen, the shared offscreen flag is raised, and animation and collision are skipped.
		if(!(posX + image.getWidth()/frames >= 0 && posY + image.getHeight() >= 0 && posY<= game.canvas.screenHeight))
		{
			offscreen = true;
			return;
		}
		
		// Advancing only on even canvas frames holds each animation frame for two ticks; it wraps
		// back to 0 at frames.
		if(game.canvas.frame%2==0)
			frame++;
		if(frame>=frames)
			frame = (byte) 0;
		
		if(!hit && !passed)
		{
			// overlaps only checks points of its first box against the second, so it is called
			// both ways round. That catches a large box that covers the smaller one without any of
			// its own points falling inside. The player's box is the size of its first animation
			// image.
			hit = overlaps(game.canvas.playerX,game.canvas.playerY,game.canvas.frameImages[0].getWidth(),game.canvas.frameImages[0].getHeight(),posX,posY,image.getWidth()/frames,image.getHeight());
			if(!hit)
				hit = overlaps(posX,posY,image.getWidth()/frames,image.getHeight(),game.canvas.playerX,game.canvas.playerY,game.canvas.frameImages[0].getWidth(),game.canvas.frameImages[0].getHeight());
			if(hit)
			{
				hitX = posX;
				hitY = posY;
				
				// A type 3 obstacle hit in the lower half switches to lane 1, and in the upper
				// half to lane 2.
				if(type==0)
					game.canvas.sparkSprite.start(800);
				else if(type==3)
				{
					if(hitY>game.canvas.screenHeight/2)
						lane = 1;
					else
						lane = 2;
				}
				else if(type==5)
					game.canvas.bombSprite.start(800);
				hitType = 0;
				active = true;
				lastType = type;
			}
		}
	}
	
	public final void draw(Graphics g)
	{
		g.setClip(posX,posY,image.getWidth()/frames,image.getHeight());
		// Shifting the strip left by frame widths puts the wanted frame under the clip. For
		// example, width 120, 4 frames and frame 2 give an offset of 60. The clip is then restored
		// to the full screen.
		g.drawImage(image,posX-image.getWidth()*frame/frames,posY,Graphics.LEFT|Graphics.TOP);
		g.setClip(0,0,game.canvas.screenWidth,game.canvas.screenHeight);
	}
	
	/**
	 * Checks seven points of the first box against the second box, with edges inclusive: the four
	 * corners, top centre, centre and left middle. It returns at the first point inside, so the
	 * result depends on argument order.
	 */
	public static boolean overlaps(int mapX, int mapY, int mapWidth, int mapHeight, int spriteX, int spriteY, int spriteWidth, int spriteHeight)
	{
		//Corner Cases
		if((mapX >= spriteX) && (mapX <= (spriteX+spriteWidth))&& (mapY >= spriteY) && (mapY <= (spriteY+spriteHeight)))
			return true;
		if(((mapX+mapWidth) >= spriteX) && ((mapX+mapWidth) <= (spriteX+spriteWidth))&& (mapY >= spriteY) && (mapY <= (spriteY+spriteHeight)))
			return true;
		if(((mapX+mapWidth) >= spriteX) && ((mapX+mapWidth) <= (spriteX+spriteWidth))&& ((mapY+mapHeight) >= spriteY) && ((mapY+mapHeight) <= (spriteY+spriteHeight)))
			return true;
		if((mapX >= spriteX) && (mapX <= (spriteX+spriteWidth))&& ((mapY+mapHeight) >= spriteY) && ((mapY+mapHeight) <= (spriteY+spriteHeight)))
			return true;
		// Centre Cases
		if(((mapX+mapWidth/2) >= spriteX) && ((mapX+mapWidth/2) <= (spriteX+spriteWidth))&& (mapY >= spriteY) && (mapY <= (spriteY+spriteHeight)))
			return true;
		if(((mapX+mapWidth/2) >= spriteX) && ((mapX+mapWidth/2) <= (spriteX+spriteWidth))&& ((mapY+mapHeight/2) >= spriteY) && ((mapY+mapHeight/2) <= (spriteY+spriteHeight)))
			return true;
		if((mapX >= spriteX) && (mapX <= (spriteX+spriteWidth))&& ((mapY+mapHeight/2) >= spriteY) && ((mapY+mapHeight/2) <= (spriteY+spriteHeight)))
			return true;
		return false;
	}
}
