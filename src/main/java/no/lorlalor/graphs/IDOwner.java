/*
 * Gives an object a string identifier that can be set and read.
 */
package no.lorlalor.graphs;

public interface IDOwner {
    public void setID(String anID);
    public String getID();
} // IDOwner
