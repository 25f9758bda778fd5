package com.zalrelio.passutils;

import java.util.Date;

/**
 * An interface for validate codes with an expiration date.
 *
 * Methods in this interface are supposed to be used in different stages of the authentication
 * process. First of all a code (i.e. a password) is generated for all users who need it to get
 * access to the target application. When the user provides a code, possibly by typing it on a
 * keyboard, the following checks are made:
 *
 * <ul>
 *   <li>Ensure that the code is indeed a real code.
 *   <li>Check whether the code is expired.
 *   <li>Extract the user ID that is embedded in the code.
 * </ul>
 *
 * The first of the above checks is done by the method <CODE>validate</CODE>, the second can be
 * done either by calling the method <CODE>getExpDate</CODE> or by calling <CODE>validate</CODE> with
 * the second argument set to <CODE>true</CODE>. Finally, the user ID can be extracted by calling
 * the <CODE>getUserID</CODE> method.
 *
 * @see DefaultCodeValidator
 */
public interface CodeValidator
{
    /**
     * Validates a given code without checking the expiration date.
     * This method is equivalent to calling <CODE>validate(String, boolean)</CODE> with the second argument
     * equal to <CODE>false</CODE>.
     *
     * @param code The code to be validated.
     * @see #validate(String, boolean)
     */
    void validate (String code);

    /**
     * Validates a given code and optionally checks the expiration date.
     *
     * @param code The code to be validated.
     * @param checkExpDate If this argument equals <CODE>true</CODE> the method will also check the expiration date of the code and an exception {@link CodeIsExpiredException} will be thrown if the code is already expired.
     * @see #validate(String)
     * @see #getExpDate(String)
     * @see #getUserID(String)
     * @see #generateCode(int, int, int, int)
     * @see CodeIsExpiredException
     */
    void validate (String code, boolean checkExpDate);

    /**
     * Calculates the expiration date for the given code.
     *
     * @param code The code to be processed.
     * @return The expiration date.
     */
    Date getExpDate (String code);

    /**
     * Calculates the unique user ID that is embedded in the given code.
     *
     * @param code The code to be processed.
     * @return The unique user ID that is embedded in the given code.
     */
    int getUserID (String code);

    /**
     * Generates a code that is identified by a unique user ID and valid until a given date.
     *
     * @param userID The unique user ID that is embedded in the code.
     * @param year The year (according to the standard calendar) in which the code expires.
     * @param month The month (according to the standard calendar) in which the code expires (the first month is represented by 1).
     * @param day The day of the month (according to the standard calendar) in which the code expires (the first day of the month is represented by 1).
     * @return The generated code.
     */
    String generateCode (int userID, int year, int month, int day);
}
