/*
 * A player projectile: a 10 by 3 bar that starts at the player's right edge, mid height, and moves
 * 16 pixels right per advance. The static fired and ready flags are shared by all shots and
 * cleared by reset.
 */
import javax.microedition.lcdui.Graphics;

public final class Shot
{
	private Shaktimaan_N240_320 game;
	int posX;
	int posY;
	private int color;
	static boolean fired = false;
	static boolean ready = false;
	
	Shot(Shaktimaan_N240_320 gameObj)
	{
		game = gameObj;
		// Starts at the right edge of the player's first frame.
		posX = game.canvas.playerX+game.canvas.frameImages[0].getWidth();
		posY = game.canvas.playerY+game.canvas.frameImages[0].getHeight()/2;
		color = 0x00ff00;
	}
	Shot(Shaktimaan_N240_320 gameObj, int dex)
	{
		game = gameObj;
		posX = game.canvas.playerX+game.canvas.frameImages[0].getWidth();
		// dex spaces parallel shots 10 pixels apart vertically; these use a cyan outline instead
		// of green.
		posY = game.canvas.playerY+game.canvas.frameImages[0].getHeight()/2+dex*10;
		color = 0x00ffff;
	}
	public static void reset()
	{
		fired = false;
		ready = false;
	}
	public final void advance()
	{
		posX += 16;
	}
	
	public final void draw(Graphics g)
	{
		// While the bonus is used and Obstacle3's spawnDelay is below 3, two icons alternate on
		// even and odd frames instead of the bar.
		if(game.canvas.bonusUsed && Obstacle3.spawnDelay<3)
		{
			if(game.canvas.frame%2==0)
				g.drawImage(game.canvas.lifeIcon,posX,posY,Graphics.LEFT|Graphics.TOP);
			else
				g.drawImage(game.canvas.buttonGlowImage,posX,posY,Graphics.LEFT|Graphics.TOP);
		}
		else
		{
			g.setColor(255,255,255);
			g.fillRect(posX,posY,10,3);
			g.setColor(color);
			g.drawRect(posX,posY,10,3);
		}
	}
}
