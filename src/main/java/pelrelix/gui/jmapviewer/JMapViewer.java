package pelrelix.gui.jmapviewer;

import java.awt.event.MouseEvent;

import org.openstreetmap.gui.jmapviewer.DefaultMapController;
import org.openstreetmap.gui.jmapviewer.MemoryTileCache;
import org.openstreetmap.gui.jmapviewer.interfaces.TileCache;

/**
 * JMapViewer's map, moved by dragging it with the left mouse button.
 *
 */
public class JMapViewer extends org.openstreetmap.gui.jmapviewer.JMapViewer {

	/**
	 * Constructor.
	 */
	public JMapViewer() {
		// Backs the default viewer with an in-memory tile cache and four tile download threads.
		this(new MemoryTileCache(), 4);
		DefaultMapController controller = new DefaultMapController(this);
		// Dragging with the left mouse button moves the map.
		controller.setMovementMouseButton(MouseEvent.BUTTON1);
	}

	/**
	 * Constructor.
	 *
	 * @param tileCache       the tile cache.
	 * @param downloadThreads the download threads.
	 */
	public JMapViewer(TileCache tileCache, int downloadThreads) {
		super(tileCache, downloadThreads);
	}

}
