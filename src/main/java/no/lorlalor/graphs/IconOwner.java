/*
 * Declares the contract for a graph element drawn as an icon, and declares it only, with no
 * behavior. Its methods fall into groups: name and path, appearance (shape, color, icon and tag
 * keys, variation, icon value), position, membership in a GraphModel, links between an ego and its
 * aliases, typed properties held in a Settings object, listeners, and tree depth-first searches.
 * Several groups pair a disconnect method with a reconnect method. Through Markable and IDOwner it
 * also carries a mark object and whatever IDOwner declares.
 */
package no.lorlalor.graphs;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.events.IconListListener;
import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;

/**
 * A graph element shown as an icon, with a name, shape, color,
 * position, aliases and properties.
 *
 */
public interface IconOwner extends Markable, IDOwner {
  public static final int DOUBLE_SHAPE = 1000;
  /**
   * Each value repeats the name of an attribute declared below, such as Name for getName and Pos
   * for getPos, so the same key string can be used for each attribute; as interface fields they
   * are implicitly public static final.
   */
  public static final String ITS_NAME = "Name";
  public static final String ITS_SHAPE = "Shape";
  public static final String ITS_COLOR = "Color";
  public static final String ITS_ICON_KEY = "IconKey";
  public static final String ITS_TAG_KEY = "TagKey";
  public static final String ITS_VARIATION_ID = "VariationID";
  public static final String ITS_ICON_VALUE = "IconValue";
  public static final String ITS_POS = "Pos";
  public static final String ITS_GRAPH = "Graph";
  public static final String ITS_SETTINGS = "Settings";

  public String getName();
  public boolean nameContainsString(String label);
  public void setName(String name);
  public String getPathName();
  public Vector getPathVector();

  /**
   * Shape is kept at two levels, the shape and the main shape, next to a boolean double-shape
   * flag; each of the shapeIs, mainShapeIs and colorIdIs methods takes a single int to check
   * against.
   */
  public int getShape();
  public void setShape(int newShape);
  public boolean shapeIs(int someShape);
  public int getMainShape();
  public void setMainShape(int newShape);
  public boolean mainShapeIs(int someShape);
  public boolean getDoubleShape();
  public void setDoubleShape(boolean newDoubleShape);
  public int getColorID();
  public void setColorID(int newColorID);
  public boolean colorIdIs(int someColorID);
  
  public String getIconKey();
  public void setIconKey(String newKey);
  public String getTagKey();
  public void setTagKey(String key);
  
  public int getVariationID();
  public void setVariationID(int newID);

  public Object getIconValue();
  public void setIconValue(Object value);

  /**
   * The position can be replaced with a Point, set from two coordinates, or shifted through
   * movePos; getPos returns a java.awt.Point, which callers can change.
   */
  public Point getPos();
  public void setPos(Point newPos);
  public void setPos(int x, int y);
  public void movePos(int x, int y);

  public GraphModel getGraph();
  public void setGraph(GraphModel graph);
  /**
   * disconnectFromGraph returns a GraphModel, the type reconnectToGraph takes, so a caller can
   * keep that value and pass it back later.
   */
  public GraphModel disconnectFromGraph();
  public void reconnectToGraph(GraphModel graph);
  public void deleteIconOwner();
  public void undeleteIconOwner();
  
  public boolean isEgo();
  public boolean isAlias();
  public IconOwner getEgo();
  /**
   * Each disconnect method returns a value that its reconnect partner accepts: an IconOwner for
   * the ego, an int for one alias and a Vector for all aliases.
   */
  public IconOwner disconnectEgo();
  public void reconnectEgo(IconOwner c);
  public int disconnectAlias();
  public void reconnectAlias(int i);
  public Vector disconnectAliases();
  public void reconnectAliases(Vector v);
  public int getAliasCount();
  /**
   * Aliases are held in an ordered list that is reachable by int index, by neighbour (next or
   * previous of a given alias), as a Vector, or as an Enumeration.
   */
  public IconOwner getAliasAt(int i);
  public IconOwner getFirstAlias();
  public IconOwner getLastAlias();
  public IconOwner getNextAlias(IconOwner c);
  public IconOwner getPrevAlias(IconOwner c);
  public int getAliasIndexOf(IconOwner c);
  public Vector getAliasList();
  public Enumeration getAliases();
  public IconOwner createAlias();
  public void addAlias(IconOwner c);
  public void insertAliasAt(IconOwner c, int i);
  public boolean removeAlias(IconOwner c);
  public boolean removeAliasAt(int i);

  public boolean validDropTarget(MouseEvent e);
  
  public void addIconListListener(IconListListener listener);
  public void removeIconListListener(IconListListener listener);

  /**
   * The setters and getters are overloaded for String, int, long, double and boolean under one
   * String key, and each getter takes a default of the same type it returns.
   */
  public void setProperty(String key, String data);
  public void setProperty(String key, int data);
  public void setProperty(String key, long data);
  public void setProperty(String key, double data);
  public void setProperty(String key, boolean data);
  public void setProperties(Settings properties);
  public String getProperty(String key, String defaultData);
  public int getProperty(String key, int defaultData);
  public long getProperty(String key, long defaultData);
  public double getProperty(String key, double defaultData);
  public boolean getProperty(String key, boolean defaultData);
  public boolean propertyContainsString(String key, String str);
  public Settings getProperties();
  public void addPropertyChangeListener(PropertyChangeListener listener);
  public void removePropertyChangeListener(PropertyChangeListener listener);
  
  public boolean DFSearchAllowed();
  /**
   * The overloads differ only in their extra arguments: an int type every time, an optional
   * GraphMarker, and either a GraphTask or a GraphDataTask together with an Object passed
   * alongside it.
   */
  public void treeDepthFirstSearch(int type);
  public void treeDepthFirstSearch(int type, GraphTask t);
  public void treeDepthFirstSearch(int type, GraphDataTask t, Object data);
  public void treeDepthFirstSearch(int type, GraphMarker marker);
  public void treeDepthFirstSearch(int type, GraphMarker marker, GraphTask t);
  public void treeDepthFirstSearch(int type, GraphMarker marker, GraphDataTask t, Object data);
}
