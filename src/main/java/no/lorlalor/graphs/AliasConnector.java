/*
 * Detaches and later restores every ego/alias link under one folder, saving each broken link in
 * parallel vectors. disconnectAliases walks the tree with an AliasTask, which saves each ego with
 * its detached alias list and each alias with its detached ego. reconnectAliases then hands each
 * saved value back to the object stored at the same index.
 */
package no.lorlalor.graphs;

import java.io.Serializable;
import java.util.Vector;

import no.lorlalor.graphs.tasks.GraphTaskAdapter;

public class AliasConnector
  implements Serializable {

	private static final long serialVersionUID = -4841130657608996438L;
private final static int DEFAULT_CAPACITY = 100;

  private FolderModel folder;
  /**
   * itsEgos[i] pairs with itsAliasLists[i], and itsAliases[i] with itsAliasEgos[i]; nothing clears
   * them, so reconnectAliases replays every pair saved by earlier disconnects.
   */
  private Vector itsEgos;
  private Vector itsAliasLists;
  private Vector itsAliases;
  private Vector itsAliasEgos;


  public AliasConnector(FolderModel folder) {
    this.folder = folder;
    itsEgos = new Vector(DEFAULT_CAPACITY);
    itsAliasLists = new Vector(DEFAULT_CAPACITY);
    itsAliases = new Vector(DEFAULT_CAPACITY);
    itsAliasEgos = new Vector(DEFAULT_CAPACITY);
  }


  public void disconnectAliases() {
    folder.treeDepthFirstSearch(5, 
                                new AliasTask());
  }


  public void reconnectAliases() {
    int n = itsEgos.size();

    IconOwner ego, alias;
    Vector aliases;

    for (int i = 0; i < n; i++) {
      ego = (IconOwner)itsEgos.elementAt(i);
      aliases = (Vector)itsAliasLists.elementAt(i);

      ego.reconnectAliases(aliases);
    }

    n = itsAliases.size();

    for (int i = 0; i < n; i++) {
      alias = (IconOwner)itsAliases.elementAt(i);
      ego = (IconOwner)itsAliasEgos.elementAt(i);

      alias.reconnectEgo(ego);
    }
  }


  private class AliasTask extends GraphTaskAdapter {
    public void doGraphTask(NodeModel node) {
      
      // Ego
      if (node.isEgo()) {
        itsEgos.addElement(node);

        Vector aliases = node.disconnectAliases();

        itsAliasLists.addElement(aliases);
      }
      // Alias
      else {
        itsAliases.addElement(node);
        
        IconOwner ego = node.disconnectEgo();
        
        itsAliasEgos.addElement(ego);
      }
    }

    public void doGraphTask(FolderModel folder) {
      // Ego
      if (folder.isEgo()) {
        itsEgos.addElement(folder);

        Vector aliases = folder.disconnectAliases();

        itsAliasLists.addElement(aliases);
      }
      // Alias
      else {
        itsAliases.addElement(folder);

        IconOwner ego = folder.disconnectEgo();
        
        itsAliasEgos.addElement(ego);
      }
    }
  }
}
