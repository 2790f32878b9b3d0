import javax.microedition.lcdui.Image;

/**
 * Projectile fired from Obstacle3's position; its image and damage depend on the set.
 */
public final class Rocket
{
	/**
	 * The current frame of the rocket strip, and the number of frames in it.
	 */
	byte frame;
	byte frames = 2;
	byte damage;
	int posX;
	int posY;
	
	Image sprite;
	/**
	 * Static, so each new rocket replaces the blast image shared by all rockets.
	 */
	public static Image blastImage;
	
	Rocket(Shaktimaan_N240_320 game, int set)
	{
		try
		{
			if(set==0)
			{
				sprite = Image.createImage("/obstacles/rocket1.png");
				blastImage = Image.createImage("/obstacles/rocketBlast1.png");
				damage = (byte) 3;
			}
			else if(set==1)
			{
				sprite = Image.createImage("/obstacles/rocket2.png");
				blastImage = Image.createImage("/obstacles/rocketBlast1.png");
				damage = (byte) 3;
			}
			else if(set==2)
			{
				sprite = Image.createImage("/obstacles/rocket3.png");
				blastImage = Image.createImage("/obstacles/rocketBlast1.png");
				damage = (byte) 3;
			}
			else if(set==3)
			{
				sprite = Image.createImage("/obstacles/dragonFire.png");
				blastImage = Image.createImage("/obstacles/rocketBlast1.png");
				// Set 3 does double damage; any set outside 0 to 3 leaves sprite null and damage 0.
				damage = (byte) 6;
			}
		}
		catch(Exception exc) {}
		
		if(set==3)
		{
			// Set 3 leaves from the vertical middle of Obstacle3, the others from three quarters
			// of its height.
			posY = Obstacle3.posY+Obstacle3.sprite.getHeight()/2;
			posX = Obstacle3.posX;
		}
		else
		{
			posY = Obstacle3.posY+3*Obstacle3.sprite.getHeight()/4;
			posX  = Obstacle3.posX;
		}
	}
}
