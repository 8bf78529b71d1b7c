/*
 * Paints a busy spinner of images arranged around a centre point, one step per advanceFrame call.
 * Images, positions and the frame count are static and are set up once, on the first paint of any
 * instance, for whichever skin resolution is active then. High-resolution skins draw eight images
 * at compass points with a trail that moves around them. Other skins draw six images on a circle,
 * and the images shift one position per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpinnerAnimation {    
    /**
     * Starts at -3 so the first three steps come before frame 0; high-resolution painting draws
     * nothing while the frame is negative.
     */
    private int frame = -3;
    
    /**
     * Holds 12 until the first paint sets 8 or 6, so steps taken before that wrap at 12.
     */
    private static int frameCount = 12;
    /**
     * Indexes into the four fixed and four rotating images; five entries pick the last image and
     * 0, 1 and 2 pick the others, giving a three-image trail.
     */
    private static byte[] frameSequence = { 3, 3, 3, 3, 3, 0, 1, 2 };

    private static Image[] rotatingImages;
    private static Image[] fixedImages;
    private static int fixedImageWidth;    
    private static int fixedImageHeight;    
    private static int rotatingImageWidth;    
    private static int rotatingImageHeight;
    private static int fixedImageRadius;
    private static int rotatingRadius;
    private static int halfFixedWidth;
    
    private static int orbitRadius;
    private static double angleStep;
    private static double startAngleDeg;
    private static double angleStepRad;
    private static double startAngleRad;
    private static int[] orbitX;
    private static int[] orbitY;
    private static Image[] orbitImages;
    
    /**
     * Never reset, so the setup made for the first skin stays in effect for all later painting.
     */
    private static boolean initialized = false;

    public SpinnerAnimation() {
        frame = -3;
    }

    public void advanceFrame () {
        ++frame;
        // Wraps to 0, not -3, so the initial delay happens only once.
        if (frame >= frameCount) {        
            frame = 0;
        }
    }

    public void paint (final Graphics g, final int x, final int y) {
        if (! initialized) {
            if (Screen.skin.isHighResolution()) {
               frameCount = 8;
               
               rotatingImages = new Image[] {
                    ImageResources.getImage ((short) 310),
                    ImageResources.getImage ((short) 311),
                    ImageResources.getImage ((short) 312), 
                    ImageResources.getImage (Screen.skin.isHighResolution() ? (short) 16434 : (short) -32722)
                };

                fixedImages = new Image[] {
                    ImageResources.getImage ((short) 307),
                    ImageResources.getImage ((short) 308),
                    ImageResources.getImage ((short) 309),
                    ImageResources.getImage (Screen.skin.isHighResolution() ? (short) 16433 : (short) -32723),
                };

                fixedImageWidth = ImageResources.getImageWidth ((short) 307);
                fixedImageHeight = ImageResources.getImageHeight ((short) 307);
                
                rotatingImageWidth = ImageResources.getImageWidth ((short) 310);
                rotatingImageHeight = ImageResources.getImageHeight ((short) 310);
               
                fixedImageRadius = ImageResources.getImageHeight ((short) 307) / 3;
                // Diagonal images sit r/√2 from the centre on each axis; for example, a fixed
                // image 30 high gives a radius of 10, 10*10/2 = 50, and a root truncated to 7.
                rotatingRadius = (int)Math.sqrt (fixedImageRadius * fixedImageRadius / 2);
                halfFixedWidth = fixedImageWidth / 2;
            } 
            else {
               frameCount = 6;
               
               orbitRadius = 9;
               angleStep = 360 / (double)frameCount;  // one orbit image every 60 degrees
               angleStepRad = angleStep * Math.PI / 180;  // in radians
               startAngleDeg = -20;
               startAngleRad = startAngleDeg * Math.PI / 180;
               
               orbitX = new int[frameCount];
               orbitY = new int[frameCount];

               // With radius 9, point 0 is at -20 degrees: 9*sin gives -3.08, cut to -3, and 9*cos
               // gives 8.46, cut to 8, so it sits below the centre and a little left; point 1, at
               // 40 degrees, lands at (5, 6).
               for (int i = 0; i < orbitX.length; ++i) {
                   orbitX[i] = (int)(orbitRadius * Math.sin (angleStepRad * i + startAngleRad));
                   orbitY[i] = (int)(orbitRadius * Math.cos (angleStepRad * i + startAngleRad));
               }

               orbitImages = new Image[] {
                    ImageResources.getImage ((short) 312),
                    ImageResources.getImage ((short) 309),
                    ImageResources.getImage ((short) 311),
                    ImageResources.getImage ((short) 308),
                    ImageResources.getImage ((short) 310),
                    ImageResources.getImage ((short) 307)
               };

            }
            
            initialized = true;
        }
       
       if (Screen.skin.isHighResolution()) {
            int i = frame;

            // Position k, counted from the top through the left side, shows entry (frame + k) mod
            // 8 of the sequence; at frame 0 the bottom-right, right and top-right positions use
            // images 0, 1 and 2, and each frame moves that trail one position clockwise.
            if (i >= 0) {
                // Fixed images sit on the axes, fixedImageRadius from the centre, and turn a
                // quarter turn per position; rotating images take the diagonals.
                g.drawRegion (
                    fixedImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0, 
                    fixedImageWidth, 
                    fixedImageHeight, 
                    Sprite.TRANS_NONE, 
                    x, 
                    y - fixedImageRadius, 
                    Graphics.HCENTER | Graphics.BOTTOM
                );

                g.drawRegion (
                    rotatingImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0, 
                    rotatingImageWidth, 
                    rotatingImageHeight, 
                    Sprite.TRANS_ROT270, 
                    x - rotatingRadius, 
                    y - rotatingRadius, 
                    Graphics.RIGHT | Graphics.BOTTOM
                );

                g.drawRegion (
                    fixedImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0, 
                    fixedImageWidth, 
                    fixedImageHeight, 
                    Sprite.TRANS_ROT270, 
                    x - fixedImageRadius - fixedImageHeight, 
                    y - halfFixedWidth, 
                    Graphics.TOP | Graphics.LEFT
                );

               
               g.drawRegion (
                    rotatingImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0,
                    rotatingImageWidth, 
                    rotatingImageHeight, 
                    Sprite.TRANS_ROT180, 
                    x - rotatingRadius, 
                    y + rotatingRadius, 
                    Graphics.TOP | Graphics.RIGHT
                ); 
                
                g.drawRegion (
                    fixedImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0, 
                    fixedImageWidth, 
                    fixedImageHeight, 
                    Sprite.TRANS_ROT180, 
                    x, 
                    y + fixedImageRadius,
                    Graphics.HCENTER | Graphics.TOP
                );
                
                g.drawRegion (
                    rotatingImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0,
                    rotatingImageWidth, 
                    rotatingImageHeight, 
                    Sprite.TRANS_ROT90, 
                    x + rotatingRadius, 
                    y + rotatingRadius, 
                    Graphics.TOP | Graphics.LEFT
                );

                
                g.drawRegion (
                    fixedImages[frameSequence[i++ % frameCount]], 
                    0, 
                    0, 
                    fixedImageWidth, 
                    fixedImageHeight, 
                    Sprite.TRANS_ROT90, 
                    x + fixedImageRadius, 
                    y - halfFixedWidth,
                    Graphics.TOP | Graphics.LEFT
                );
                
                g.drawRegion (
                    rotatingImages[frameSequence[i % frameCount]], 
                    0, 
                    0,
                    rotatingImageWidth, 
                    rotatingImageHeight, 
                    Sprite.TRANS_NONE, 
                    x + rotatingRadius, 
                    y - rotatingRadius, 
                    Graphics.BOTTOM | Graphics.LEFT
                );
            }
        }
        else {
            // Dot ii shows image (ii + 6 + frame) mod 6; adding the length keeps the index
            // non-negative while the frame is -3 to -1, so frame -3 gives dot 0 image 3. Each step
            // moves every image back one dot. Dots are anchored top-left, so the offsets place
            // corners, not centres.
            int i = frame;

            int curFrame = 0;
            
            // draw the orbit dots
            for (int ii = 0; ii < orbitImages.length; ii++) {
                // draw this frame's corresponding image at this frame's index
                curFrame = (ii + (orbitImages.length + i)) % orbitImages.length;

                // draw the current image at current orbit location
                g.drawImage (
                    orbitImages [curFrame], 
                    x + orbitX [ii], 
                    y + orbitY [ii],             
                    Graphics.TOP | Graphics.LEFT                    
                );
            }
        }
    }
}
