/*
 * Holds, with no setters, a super object's name, position, SuperObjectRef, model id and graph. It
 * also reports whether the optional reference and model id are present.
 */
package com.zalrelio.objects;

import java.awt.Point;

import no.lorlalor.graphs.GraphModel;

/**
 * Description of a super object: name, position, object reference,
 * model ID and graph.
 */
public class SuperObjectDescriptor {

    private String name;
    private Point pos;
    private SuperObjectRef ref;
    private String modelID;
    private GraphModel graph;


    /**
     * Stores every argument as given, nulls included. The pos Point is not copied, so later
     * changes to it show through getPos.
     */
    public SuperObjectDescriptor(String name,
                                 Point pos,
                                 SuperObjectRef ref,
                                 String modelID,
                                 GraphModel graph) {
        this.name = name;
        this.pos = pos;
        this.ref = ref;
        this.modelID = modelID;
        this.graph = graph;
    }


    public String getName() {
        return name;
    }

    public Point getPos() {
        return pos;
    }

    public SuperObjectRef getObjectRef() {
        return ref;
    }

    /**
     * Index 1 selects key1 and any other index selects key2, as SuperObjectRef.getKey does. With
     * no reference, NULL_KEY is returned for every index.
     */
    public String getObjectRefKey(int index) {
        if (ref != null) {
            return ref.getKey(index);
        } else {
            return SuperObjectRef.NULL_KEY;
        }
    }

    public boolean hasObjectRef() {
        if (ref != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getModelID() {
        return modelID;
    }

    public boolean hasModelID() {
        if (modelID != null) {
            return true;
        } else {
            return false;
        }
    }


    public GraphModel getGraph() {
        return graph;
    }


} // End of class SuperObjectDescriptor
