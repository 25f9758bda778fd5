package no.lorlalor.collections;

/**
 * A criterion deciding whether objects are included or not.
 */
public interface SetCriterion {
    /** This method must be implemented by classes that implements this interface.
     * It takes an object as parameter and returns true for objects that matches some criteria, and false for other objects.
     * @param testObject the object to be tested
     * @return true if the object matches the criterion, otherwise false
     */
    public boolean includes(Object testObject);
}
