package pelrelix.gui.jmapviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import org.openstreetmap.gui.jmapviewer.Coordinate;
import org.openstreetmap.gui.jmapviewer.MapMarkerCircle;
import org.openstreetmap.gui.jmapviewer.interfaces.MapMarker;

/**
 * A map marker that draws a line between two other markers.
 *
 */
public class MapMarkerLine extends MapMarkerCircle {

	private org.openstreetmap.gui.jmapviewer.JMapViewer jMapViewer;
	private MapMarker initMarker;
	private MapMarker endMarker;
	private Color color;
	
	/**
	 * Constructor.
	 */
	public MapMarkerLine(org.openstreetmap.gui.jmapviewer.JMapViewer jMapViewer, MapMarker initMarker,
			MapMarker endMarker) {
		this(Color.YELLOW, jMapViewer, initMarker, endMarker);
	}
	
	/**
	 * Constructor.
	 *
	 * @param color      the color of the line.
	 * @param jMapViewer the jMapViewer.
	 * @param initMarker the marker where the line starts.
	 * @param endMarker  the marker where the line ends.
	 */
	public MapMarkerLine(Color color, org.openstreetmap.gui.jmapviewer.JMapViewer jMapViewer, MapMarker initMarker,
			MapMarker endMarker) {
		// A variable style, so that JMapViewer paints the line although (-1, -1) is off screen.
		super(null, null, new Coordinate(-1, -1), 0, STYLE.VARIABLE, getDefaultStyle());
		this.jMapViewer = jMapViewer;
		this.color = color;
		this.initMarker = initMarker;
		this.endMarker = endMarker;
	}
	
	public double getLon() {
		return -1.0;
	}

	public double getLat() {
		return -1.0;
	}
	
	public MapMarker getInitMarker() {
		return initMarker;
	}
	
	public MapMarker getEndMarker() {
		return endMarker;
	}
	
	/**
	 * JMapViewer's paint call; the radius is not used.
	 */
	public void paint(Graphics g, Point position, int radius) {
		paint(g, position);
	}

	/**
	 * Draws a line between the two markers' current screen positions; the position argument is not
	 * used.
	 */
	public void paint(Graphics g, Point position) {
		Point initPoint;
		Point endPoint;
		float x0;
		float x1;
		float y0;
		float y1;
		
		initPoint = jMapViewer.getMapPosition(initMarker.getLat(), initMarker.getLon(), false);
		endPoint = jMapViewer.getMapPosition(endMarker.getLat(), endMarker.getLon(), false);
		
		
		// Nothing is drawn when either end has no map position.
		if(initPoint == null || endPoint == null) return; 
		
		x0 = (float)initPoint.getX();
		x1 = (float)endPoint.getX();
		y0 = (float)initPoint.getY();
		y1 = (float)endPoint.getY();
		drawLine(g, x0, y0, x1, y1, color);
	}

/**
 * Steps one pixel at a time along the longer axis and by the slope along the other. For example,
 * (0,0) to (10,4) plots 10 pixels, with y rising 0.4 per step; the end point itself is not
 * plotted.
 */
void drawLine(Graphics g, float x0,float y0,float x1,float y1, Color colour) {
float x;
float y;
float dx;
float dy;
float dxdy;
float dydx;
int sx;
int sy;

dx = x1 - x0;
dy = y1 - y0;

sx = dx > 0 ? 1 : -1;
sy = dy > 0 ? 1 : -1;

// Both deltas become non-negative here; the signs are reapplied to the slopes below so each step
// moves the right way.
dx *= sx;
dy *= sy;

dxdy = dx/dy;
dydx = dy/dx;

dxdy *= sx;
dydx *= sy;

y = y0;
x = x0;

if(dx>dy) {
   for(int i=0;i<dx;i++) {
      setPixel(g, (int)x,(int)y, colour);
      x += sx;
      y += dydx;
   }
} else {
   for(int i=0;i<dy;i++) {
      setPixel(g, (int)x,(int)y, colour);
      y += sy;
      x += dxdy;
   }
}
}
	/**
	 * A 1x1 filled rectangle plots a single pixel.
	 */
	public void setPixel(Graphics g, int x, int y, Color color) {
		g.setColor(color);
		g.fillRect(x, y, 1, 1);
	}


	@Override
	public String toString() {
		return "MapMarkerLine from ("+initMarker+") to ("+endMarker+")";
	}
	

}
