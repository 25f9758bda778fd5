/*
 * Defines a final unchecked exception, with or without a message, that callers can throw without
 * declaring it in a throws clause.
 */
package com.zalrelio.dialogs;

final public class UserCancelException
    extends RuntimeException {

    //******************************************************
    // Constructors
    //******************************************************

    public UserCancelException() {
        super();
    }

    /**
     * The message is passed to RuntimeException, where getMessage returns it.
     */
    public UserCancelException(String s) {
        super(s);
    }

} // End UserCancelException
