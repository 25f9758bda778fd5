package com.zalrelio.passutils;

import no.lorlalor.stochutils.calendar.UtilCalendar;

/**
 * Default implementation building on the {@link AbstractCodeValidator} abstract class.
 *
 * This class implements a code generation and validation scheme that consists of four
 * hexadecimal blocks separated by <CODE>-</CODE>:
 *
 * <ol>
 *   <li>The lower 16 bits of the controller number.
 *   <li>The date block: the number of days since January 1st, 1970 at which the code expires.
 *   <li>The user ID block: this block represents the user ID that is embedded in the code.
 *   <li>The upper 16 bits of the controller number.
 * </ol>
 *
 * The controller number is produced by a <CODE>java.util.Random</CODE> generator seeded with
 * the expiration time, the user ID and the application ID, after skipping <CODE>numIter</CODE>
 * values. A code is valid if the controller number regenerated from its date and user ID blocks
 * equals the controller number stored in its first and fourth blocks.
 *
 * @see AbstractCodeValidator
 * @see CodeValidator
 */
public class DefaultCodeValidator extends AbstractCodeValidator
{
    /**
     * These are indices into the array from parseCode. The code text is laid out in index order:
     * low control bits, day, user ID, high control bits.
     */
    public static int NUM_PARTS = 4;
    public static int DAY_INDEX = 1;
    public static int USERID_INDEX = 2;
    public static int CTRLHI_INDEX = 3;
    public static int CTRLLO_INDEX = 0;

    /**
     * Constructor.
     * @param appID Unique code that identifies a target application.
     */
    public DefaultCodeValidator (int appID)
    {
        // numIter 0 means the controller number is the first nextInt after seeding.
        super (appID, 0, NUM_PARTS, "-");
    }

    /**
     * Constructor.
     * @param appID Unique code that identifies a target application.
     * @param numIter Number of iterations.
     */
    public DefaultCodeValidator (int appID, int numIter)
    {
        super (appID, numIter, NUM_PARTS, "-");
    }

    /**
     * Calculates the number of milliseconds in the code represented by <CODE>val</CODE>.
     * This is trivially done by converting a date (expressed as a number of days) to a number of milliseconds.
     *
     * @param val Array that represents a code (this arrays elements are read from the different parts of the code)
     * @return Number of milliseconds relative to the local time zone.
     * @see CodeValidator#validate(String)
     */
    protected long calcMSecs (int [] val)
    {
        // Only whole days are stored, so every code expires at the start of its day as computed by
        // daysToLocalMSecs.
        return daysToLocalMSecs (val[DAY_INDEX]);
    }

    /**
     * Calculates the unique user ID that is embedded in the code represented by <CODE>val</CODE>.
     * This number is simply read from the third part of the code.
     *
     * @param val Array that represents a code (this arrays elements are read from the different parts of the code)
     * @return Unique user ID that is embedded in the code represented by <CODE>val</CODE>.
     * @see CodeValidator#validate(String)
     */
    protected int calcUserID (int [] val)
    {
        return val[USERID_INDEX];
    }

    /**
     * Compares the value of <CODE>ctrlNum</CODE> with the controller number in the code represented by <CODE>val</CODE>.
     * The default implementation assumes that the controller number is split into two parts: the 16 most significant bits are located in the fourth code block, and the least significant 16 bit block in the first code block.
     *
     * @param val Array that represents a code (this arrays elements are read from the different parts of the code)
     * @param ctrlNum Integer that represents the controller number that is a part of the code represented by <CODE>val</CODE>.
     * @throws InvalidCodeException if the two controller numbers are not equal.
     * @see CodeValidator#validate(String)
     */
    protected void doCheckCtrlNum (int [] val, int ctrlNum)
    {
        // The high block holds at most 0xffff in a generated code. The shift moves it into the top
        // 16 bits, and the low block fills the bottom 16 bits. For example, ctrlNum 0x80012345 is
        // stored as "2345" and "8001" and rebuilt as 0x80010000 + 0x2345.
        if (ctrlNum != (val[CTRLHI_INDEX] << 16) + val[CTRLLO_INDEX])
            throw new InvalidCodeException();
    }

    /**
     * Generates a password that expires <CODE>year</CODE>/<CODE>month</CODE>/<CODE>day</CODE> relative to the standard calendar. The
     * unique user ID is simply stored. The four parts of the generated password are interpreted as described in the {@link DefaultCodeValidator class description}.
     *
     * @param userID The unique user ID that is embedded in the code.
     * @param year The year (according to the standard calendar) in which the code expires.
     * @param month The month (according to the standard calendar) in which the code expires (the first month is represented by 1).
     * @param day The day of the month (according to the standard calendar) in which the code expires (the first day of the month is represented by 1).
     * @return The generated code.
     */
    public String generateCode (int userID, int year, int month, int day)
    {
        int [] val;
        long msecs;

        int ctrlNum;
        val = new int [numParts];

        // The date is turned into local milliseconds and then whole days. This drops any time of
        // day before the controller number is computed.
        msecs = globalToLocalMSecs (UtilCalendar.dateToMSecs (year, month, day, 0, 0));
        val[DAY_INDEX] = localMSecsToDays (msecs);
        val[USERID_INDEX] = userID;
        // The seed uses the rounded day value rather than msecs. This matches what calcMSecs reads
        // back during validation, so the seeds are equal.
        ctrlNum = generateCtrlNum (daysToLocalMSecs (val[DAY_INDEX]), userID);
        // The arithmetic shift sign-extends a negative ctrlNum, but padHexStr keeps only the
        // lowest four digits, so the block is still 0 to 0xffff.
        val[CTRLHI_INDEX] = ctrlNum >> 16;
        val[CTRLLO_INDEX] = ctrlNum & 0xffff;
        // Each block is truncated to four hex digits. userID and the day count must stay within 0
        // to 0xffff, or the code will hold a different value than the one used for the controller
        // number.
        return padHexStr (val[0], 4) + delim + padHexStr (val[1], 4) + delim + padHexStr (val[2], 4) + delim + padHexStr (val[3], 4);
    }
}
