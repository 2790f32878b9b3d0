/*
 * Moves a flying obstacle along a precomputed quadratic Bezier path. spawn chooses start, control
 * and end points by kind, and buildPath fills xs and ys with integer points. update steps index
 * through those points every second canvas frame and builds a new path when they run out. It also
 * tests the point at index against the player's first frame image and sets the static active flag
 * on overlap. draw paints the image at the current point, rotated by animation frame. kind,
 * active, phase and the other static fields are shared by all instances, so reset clears them.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle {
    
    private Shaktimaan_N240_320 game;
       
    Image image;    
    private byte frame;
    private byte frameCount;
        
    /**
     * Static, so the kind of the last obstacle built decides the path shape in spawn for every
     * instance.
     */
    private static byte kind;
    
    static boolean active = false;
    static byte phase;
    static byte cycle;
    static boolean finished = false;
    
    static int offsetX;
    
    int index;
    
    private Random random = new Random();
    
    //for obstacle movements 
    Vector xs;
    /**
     * Parallel lists of Integer coordinates, one entry per path step; index selects the current
     * one.
     */
    Vector ys;
    
    static int tickCount;
    
    static int hits;
    
    Obstacle(Shaktimaan_N240_320 game, int k) { 
        this.game = game;     
        kind = (byte) k;
        
        try
        {
        if(kind == 0)
        {
            image = Image.createImage("/obstacles/bumerang.png");     
            frameCount = 4;
        }
        else
            if(kind == 1)
            {
                image = Image.createImage("/obstacles/spider.png");     
                frameCount = 1;
            }
        }
        catch(Exception ex)
        {
            
        }
        
        spawn();        
    }
      
    
    public static void reset()
    {
        phase = 0;
        cycle = 0;
        tickCount = 0;
        hits = 0;
        active = false;
        finished = false;
    }
    
    
    public final void update() {
        // The frame advances every tick and wraps at frameCount, so the boomerang turns a quarter
        // each tick and the spider stays at frame 0.
        frame++;
        if (frame >= frameCount) 
        {
            frame = 0;
        }
        
        // Two canvas frames per path point, so a 17-point path lasts 34 frames.
        if (game.canvas.frame % 2 == 0)
            index++;
        
        // Past the last point a new path is built at once, so the obstacle keeps reappearing.
        if(index >= xs.size())
        {
            cycle = 0;
            finished = false;
            spawn();
            return;
        }
        
        // active is shared, so after any obstacle hits the player, no obstacle tests again until
        // spawn or reset clears it.
        if(!active)
        {
            active = intersects(Integer.parseInt(xs.elementAt(index).toString()), Integer.parseInt(ys.elementAt(index).toString()), image.getWidth(), image.getHeight(), game.canvas.playerX,
                        game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight());              
            
            if(!active)
                active = intersects(game.canvas.playerX, game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight(), 
                    Integer.parseInt(xs.elementAt(index).toString()), Integer.parseInt(ys.elementAt(index).toString()), image.getWidth(), image.getHeight());
            
            if(active)
            {
                phase = 0;
            }    
        }
    }
    
    public final void spawn() {
        active = false;
        finished = false;

        int endX, endY, midX, midY;
        
        // The start height keeps the image above the ground strip; endY may be anywhere on the
        // canvas.
        int startY = Math.abs(random.nextInt() % (game.canvas.getHeight() - game.canvas.groundStrip.getHeight() - image.getHeight()));
        endY = Math.abs(random.nextInt() % game.canvas.getHeight());

        frame = 0;
        
        offsetX = Math.abs(random.nextInt() % (image.getWidth())); 
        index = 0;
        if (kind == 0) {
            int startX =  game.canvas.screenWidth;            
            // The boomerang starts and ends at the right edge, with its control point left of the
            // screen at the player's height. On a 240 px screen midX is -120..-239; for -200 the x
            // at t = 0.5 is 60 - 100 + 60 = 20, so it swoops near the left edge and back.
            midX = -Math.abs(random.nextInt() % game.canvas.screenWidth / 2) - game.canvas.screenWidth / 2;
            midY = game.canvas.playerY;
            endX = game.canvas.screenWidth;
            buildPath(startX, startY, midX, midY, endX, endY, Math.abs(random.nextInt() % 3) + 1);            
        } 
        else if (kind == 1) {
            // The spider starts in the right quarter on the bottom edge, with endY doubling as
            // start height, arcs toward a control point above the screen and lands on the bottom
            // edge in the left quarter. On a 320 px screen midY is -160..-319; for -200 the height
            // at t = 0.5 is 80 - 100 + 80 = 60.
            int startX =  3 * game.canvas.screenWidth / 4 + Math.abs(random.nextInt() % game.canvas.screenWidth / 4);
            endY = game.canvas.screenHeight;
            midX = Math.abs(random.nextInt() % game.canvas.screenWidth) / 2;
            midY = -game.canvas.screenHeight / 2 -  Math.abs(random.nextInt() % game.canvas.screenHeight / 2);
            endX = Math.abs(random.nextInt() % game.canvas.screenWidth / 4);
            buildPath(startX, endY, midX, midY, endX, endY,  Math.abs(random.nextInt() % 2));            
        }
    }

    public final void draw(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // Frames 1 to 3 use DirectGraphics rotations of 270, 180 and 90 degrees.
        if (frame >= 0 && (index < xs.size())) 
        {
            switch (frame) {
                case 0:
                    g.drawImage(image, Integer.parseInt(xs.elementAt(index).toString()), Integer.parseInt(ys.elementAt(index).toString()), g.LEFT | g.TOP);                    
                    break;
                case 1:
                    dg.drawImage(image, Integer.parseInt(xs.elementAt(index).toString()), Integer.parseInt(ys.elementAt(index).toString()), g.LEFT | g.TOP, dg.ROTATE_270);
                    break;
                case 2:
                    dg.drawImage(image, Integer.parseInt(xs.elementAt(index).toString()), Integer.parseInt(ys.elementAt(index).toString()), g.LEFT | g.TOP, dg.ROTATE_180);
                    break;
                case 3:
                    dg.drawImage(image, Integer.parseInt(xs.elementAt(index).toString()), Integer.parseInt(ys.elementAt(index).toString()), g.LEFT | g.TOP, dg.ROTATE_90);
                    break;
            }
        }
    }

    
    private void buildPath(int startX, int startY, int midX, int midY, int endX, int endY, int type) {

        ScaledDecimal x1 = new ScaledDecimal(startX);
        ScaledDecimal y1 = new ScaledDecimal(startY);
        ScaledDecimal x2 = new ScaledDecimal(midX);
        ScaledDecimal y2 = new ScaledDecimal(midY);
        ScaledDecimal x3 = new ScaledDecimal(endX);
        ScaledDecimal y3 = new ScaledDecimal(endY);
        ScaledDecimal bx = new ScaledDecimal();
        ScaledDecimal by = new ScaledDecimal();

        ScaledDecimal incr = new ScaledDecimal(0L);
        // Type 0 or any unlisted type uses a step of 1/10; types 1, 2 and 3 use 1/16, 1/20 and
        // 1/32, and finer steps give more points and a slower flight.
        ScaledDecimal step = ScaledDecimal.ONE.divide(ScaledDecimal.TEN);
        if(type == 1)
        {
            step = ScaledDecimal.ONE.divide(ScaledDecimal.SIXTEEN);
        }
        else if(type == 2)
        {
            step = ScaledDecimal.ONE.divide(ScaledDecimal.TWENTY);
        }
        else if(type == 3)
        {
            step = ScaledDecimal.ONE.divide(ScaledDecimal.THIRTY_TWO);
        }

        xs = new Vector();
        ys = new Vector();

        //Bezier curves
        while ((Integer.parseInt(by.toTruncatedString()) != endY) || (Integer.parseInt(bx.toTruncatedString()) != endX)) {
            // Each pass evaluates B(t) = (1-t)^2 P0 + 2(1-t)t P1 + t^2 P2 for x and y, appends the
            // truncated integers and advances t; the loop stops only once the last stored point
            // truncates to exactly (endX, endY).
            bx = ((ScaledDecimal.ONE.subtract(incr)).multiply(ScaledDecimal.ONE.subtract(incr))).multiply(x1)
                    .add((ScaledDecimal.TWO.multiply(ScaledDecimal.ONE.subtract(incr))).multiply(incr).multiply(x2))
                    .add((incr.multiply(incr)).multiply(x3));
            by = ((ScaledDecimal.ONE.subtract(incr)).multiply(ScaledDecimal.ONE.subtract(incr))).multiply(y1)
                    .add((ScaledDecimal.TWO.multiply(ScaledDecimal.ONE.subtract(incr))).multiply(incr).multiply(y2))
                    .add((incr.multiply(incr)).multiply(y3));
            xs.addElement(new Integer(Integer.parseInt(bx.toTruncatedString())));
            ys.addElement(new Integer(Integer.parseInt(by.toTruncatedString())));
            incr= incr.add(step);
        }
    }

    
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean hit = false;
        if ((x1 >= x2 && x1 <= x2 + w2) && (y1 >= y2 && y1 <= y2 + h2)) { //hero TL is hitting obj
            hit = true;
        } else if ((x1 + w1 >= x2 && x1 + w1 <= x2 + w2) && (y1 >= y2 && y1 <= y2 + h2)) { //hero TR is hitting obj
            hit = true;
        } else if ((x1 + w1 >= x2 && x1 + w1 <= x2 + w2) && (y1 + h1 >= y2 && y1 + h1 <= y2 + h2)) { //hero right bottom is hitting obj
            hit = true;
        } else if ((x1 >= x2 && x1 <= x2 + w2) && (y1 + h1 >= y2 && y1 + h1 <= y2 + h2)) { //hero down is hitting obj
            hit = true;
        }
        
        return hit;
    }
    
}
