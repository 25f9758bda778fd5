package no.lorlalor.graphs.rendering;

/**
 * Objects drawn in a graph area use this interface to request a repaint.
 */
public interface GraphObjectOwner {

	/**
	 * Requests the graph area as a whole to be repainted.
	 */
	public void requestPaint();

}
