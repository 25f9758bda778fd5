/*
 * Declares a folder that owns icons and holds a child graph.
 */
package no.lorlalor.graphs;

public interface FolderModel extends IconOwner {

	public GraphModel getChildGraph ();
	public boolean isTopLevelFolder ();
	public void markParentFolders (GraphMarker ma);
	public void indexIconOwners (String path);

}
