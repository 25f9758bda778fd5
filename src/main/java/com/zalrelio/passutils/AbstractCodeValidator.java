package com.zalrelio.passutils;

import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

import no.lorlalor.stochutils.calendar.UtilCalendar;

/**
 * An abstract class for validating an manipulating codes with an expiration date.
 * This class implements the general part of <CODE>CodeValidator</CODE> interface. The
 * default implementation of each method is supposed to fit most applications assuming
 * that the method of code generation shown in <CODE>DefaultCodeValidator</CODE> is
 * used.
 *
 * @see CodeValidator
 * @see DefaultCodeValidator
 */
public abstract class AbstractCodeValidator implements CodeValidator
{
    /** Unique code that identifies a target application. */
    protected int appID;
    /** Number of iterations that are performed on the random generator during code validation and generation. */
    protected int numIter;
    /** The number of hexadecimal numbers that make up a valid code. */
    protected int numParts;
    /**
     * The string used to separate hexadecimal numbers in a code.
     * This constant is used in the code generation and validation.
     */
    protected String delim;

    /**
     * Constructor.
     * @param appID Unique code that identifies a target application.
     * @param numIter Number of iterations that are performed on the random generator during code validation and generation.
     * @param numParts The number of hexadecimal numbers that make up a valid code.
     * @param delim The string used to separate hexadecimal numbers in a code.
     */
    public AbstractCodeValidator (int appID, int numIter, int numParts, String delim)
    {
        // The values are stored without checks. numParts sizes the array that parseCode returns,
        // and delim is the StringTokenizer delimiter set, so each character in it separates parts
        // on its own.
        this.appID = appID;
        this.numIter = numIter;
        this.numParts = numParts;
        this.delim = delim;
    }
    
    /**
     * Validates a given code without checking the expiration date.
     * This method is equivalent to calling <CODE>validate(String, boolean)</CODE> with the second argument
     * equal to <CODE>false</CODE>.
     * @param code The code to be validated.
     * @see #validate(String, boolean)
     */
    public void validate (String code)
    {
        // The expiration date is not checked, so an expired code with a matching controller number
        // passes.
        validate (code, false);
    }

    /**
     * Validates a given code and optionally checks the expiration date.
     * This method makes several successive calls to <CODE>calcMSecs</CODE> (calculate the
     * number of milliseconds in the code), <CODE>calcUserID</CODE>, (calculate the unique user ID
     * that is embedded in the code), <CODE>generateCtrlNum</CODE> (generate the controller
     * number based on the other parts of the code) and <CODE>doCheckCtrlNum</CODE> (compares
     * the recently generated controller number with the controller number in the code). If the
     * second argument is <CODE>true</CODE>, the milliseconds are converted with
     * <CODE>localToGlobalMSecs</CODE> and passed to <CODE>doCheckExpDate</CODE>.
     *
     * @param code The code to be validated.
     * @param checkExpDate If this argument equals <CODE>true</CODE> the expiration date of the code will be checked and an exception {@link CodeIsExpiredException} will be thrown if the code is already expired.
     * @see CodeValidator#validate(String)
     * @see CodeValidator#getExpDate(String)
     * @see CodeValidator#getUserID(String)
     * @see CodeValidator#generateCode(int, int, int, int)
     * @see CodeIsExpiredException
     */
    public void validate (String code, boolean checkExpDate)
    {
        int [] val;
        long msecs;
        int userID, ctrlNum;

        // Parsing comes first because the msecs and userID that rebuild the controller number are
        // read back from the code itself. A code is only as valid as its own blocks are consistent
        // with appID and numIter.
        val = parseCode (code);
        msecs = calcMSecs (val);
        userID = calcUserID (val);
        ctrlNum = generateCtrlNum (msecs, userID);
        // The controller check runs before the date check. A forged code therefore raises
        // InvalidCodeException even when its date is also in the past.
        doCheckCtrlNum (val, ctrlNum);
        // calcMSecs gives local time, but doCheckExpDate compares against the current UTC time, so
        // the conversion is needed only on this branch.
        if (checkExpDate) doCheckExpDate (localToGlobalMSecs (msecs));
    }

    /**
     * Calculates the expiration date for the given code.
     * This method makes several successive calls to <CODE>calcMSecs</CODE> (calculate the
     * number of milliseconds in the code), <CODE>localToGlobalMSecs</CODE> (the <CODE>calcMSecs</CODE>
     * method returns time in milliseconds relative to the local time zone; the <CODE>localToGlobalMSecs</CODE>
     * method converts the result of <CODE>calcMSecs</CODE> to UTC (GMT)). The UTC time is then used to
     * create and return a <CODE>Date</CODE> object.
     *
     * @param code The code to be processed.
     * @return The expiration date.
     * @see CodeValidator#getExpDate(String)
     */
    public Date getExpDate (String code)
    {
        int [] val;
        long msecs;

        // The controller number is not checked here. Any string with enough hex parts yields a
        // date, so call validate first if the date must come from a genuine code.
        val = parseCode (code);
        msecs = calcMSecs (val);
        return new Date (localToGlobalMSecs (msecs));
    }

    /**
     * Calculates the unique user ID that is embedded in the given code.
     *
     * @param code The code to be processed.
     * @return The unique user ID that is embedded in the given code.
     * @see CodeValidator#getUserID(String)
     */
    public int getUserID (String code)
    {
        int [] val;

        // The controller number is not checked here either. The ID is whatever the user ID block
        // holds.
        val = parseCode (code);
        return calcUserID (val);
    }

    /**
     * Calculates the number of milliseconds in the code represented by <CODE>val</CODE>.
     *
     * @param val Array that represents a code (this arrays elements are read from the different parts of the code)
     * @return Number of milliseconds relative to the local time zone.
     * @see CodeValidator#validate(String)
     */
    protected abstract long calcMSecs (int [] val);

    /**
     * Calculates the unique user ID that is embedded in the code represented by <CODE>val</CODE>.
     *
     * @param val Array that represents a code (this arrays elements are read from the different parts of the code)
     * @return Unique user ID that is embedded in the code represented by <CODE>val</CODE>.
     * @see CodeValidator#validate(String)
     */
    protected abstract int calcUserID (int [] val);

    /**
     * Compares the value of <CODE>ctrlNum</CODE> with the controller number in the code represented by <CODE>val</CODE>.
     *
     * @param val Array that represents a code (this arrays elements are read from the different parts of the code)
     * @param ctrlNum Integer that represents the controller number that is a part of the code represented by <CODE>val</CODE>.
     * @throws InvalidCodeException if the two controller numbers are not equal.
     * @see CodeValidator#validate(String)
     */
    protected abstract void doCheckCtrlNum (int [] val, int ctrlNum);

    /**
     * Parses <CODE>code</CODE> and returns an array of <CODE>numParts</CODE> elements. Each
     * element of the returned array is a hexadecimal number that is read from the
     * corresponding part of the code. The string <CODE>delim</CODE> is used as
     * separation string in the code.
     *
     * @param code The code to be parsed.
     * @return An array of hexadecimal numbers (their values are equal to the parsed parts of the code).
     * @throws InvalidCodeException if <CODE>code</CODE> has fewer than <CODE>numParts</CODE> parts.
     * @see CodeValidator#validate(String)
     */
    protected int [] parseCode (String code)
    {
        int i;
        StringTokenizer st;
        int [] val;

        // Every element starts at zero and is overwritten below. No partial array is ever
        // returned, because a short code throws first.
        val = new int [numParts];
        // StringTokenizer skips empty tokens. With delimiter "-", the codes "a--b" and "a-b"
        // therefore give the same parts.
        st = new StringTokenizer (code, delim);
        // Parts beyond numParts are ignored. A part that is not hexadecimal makes Integer.parseInt
        // throw NumberFormatException, not InvalidCodeException.
        for (i = 0; i < numParts; i++)
            if (st.hasMoreTokens())
                val[i] = Integer.parseInt (st.nextToken(), 16);
            else
                throw new InvalidCodeException();
        return val;
    }

    /**
     * Generates a controller number based on <CODE>msecs</CODE>, <CODE>appID</CODE>,
     * <CODE>userID</CODE> and <CODE>numIter</CODE>.
     *
     * @param msecs Number of milliseconds relative to the local time zone.
     * @param userID Unique user ID that is embedded in the code.
     * @return A controller number based on the input parameters (see method description).
     * @see CodeValidator#validate(String)
     */
    protected int generateCtrlNum (long msecs, int userID)
    {
        int i;
        Random r;

        // The seed sums the three values as a long. java.util.Random gives the same sequence for
        // the same seed, so generation and validation agree only when appID and numIter are
        // identical on both sides.
        r = new Random (msecs + userID + appID);
        // The first numIter values are discarded. With numIter 0, the very first nextInt is the
        // controller number.
        for (i = 0; i < numIter; i++) r.nextInt();
        return r.nextInt();
    }

    /**
     * Checks the expiration date of the code.
     *
     * @param msecs The expiration time in milliseconds (UTC/GMT).
     * @throws CodeIsExpiredException if the given time has already elapsed.
     * @see CodeValidator#validate(String)
     */
    protected void doCheckExpDate (long msecs)
    {
        Date expDate;
        Date now;

        expDate = new Date (msecs);
        now = new Date();
        // Date.after is strict, so a code is still accepted at the exact expiration millisecond.
        if (now.after (expDate)) throw new CodeIsExpiredException();
    }

    /**
     * Takes an integer and converts it to an <CODE>m</CODE> character hexadecimal string.
     * The string is padded with zeros if needed and truncated otherwise.
     * Values of <CODE>m</CODE> larger than 8 are treated as 8.
     *
     * @param n The integer to be converted.
     * @param m The number of resulting hexadecimal characters.
     * @return A hexadecimal representation of <CODE>n</CODE> combined with zero padding.
     * @see CodeValidator#generateCode(int, int, int, int)
     */
    protected String padHexStr (int n, int m)
    {
        int mm;
        String s;

        // Any m of 9 or more is clamped to 8, the full width of an int in hex.
        mm = (m < 9) ? m : 8;
        // Eight leading zeros always leave enough characters for the substring below. For n = 0x1a
        // and m = 4, s is "000000001a" and the result is "001a".
        s = "00000000" + Integer.toHexString (n);
        // Only the lowest m hex digits survive. n = -1 gives "ffffffff" from toHexString, so m = 4
        // yields "ffff".
        return s.substring (s.length() - mm, s.length());
    }

    /**
     * Converts a local milliseconds representation to a UTC milliseconds representation.
     * With local I refer to time relative to the local time zone of a GMT+1 country.
     * UTC is also called GMT.
     *
     * @param msecs The local representation of time.
     * @return The GMT representation of time
     */
    protected long localToGlobalMSecs (long msecs)
    {
        // Adds the UtilCalendar value for 1970-01-01 00:00 and a fixed one-hour offset of 3 600
        // 000 ms. No daylight saving shift is applied.
        return msecs + UtilCalendar.dateToMSecs (1970, 1, 1, 0, 0) + 1*60*60*1000;
    }

    /**
     * Converts a UTC milliseconds representation to a local milliseconds representation.
     * With local I refer to time relative to the local time zone of a GMT+1 country.
     * UTC is also called GMT.
     *
     * @param msecs The GMT representation of time.
     * @return The local representation of time
     */
    protected long globalToLocalMSecs (long msecs)
    {
        // This subtracts only the UtilCalendar term, not the one-hour offset that
        // localToGlobalMSecs adds.
        return msecs - UtilCalendar.dateToMSecs (1970, 1, 1, 0, 0);
    }

    /**
     * Converts a local milliseconds representation to a representation in days.
     *
     * @param msecs The local representation of time in milliseconds.
     * @return The local representation of time in days
     */
    protected int localMSecsToDays (long msecs)
    {
        // Shifts by one hour (3 600 000 ms) before dividing by 86 400 000 ms, with integer
        // division truncating. For example, 82 800 000 ms becomes 86 400 000 / 86 400 000 = day 1.
        return (int)((msecs + 1*60*60*1000) / (24*60*60*1000));
    }

    /**
     * Converts a representation in days to a local milliseconds representation.
     *
     * @param days The local representation of time in days.
     * @return The local representation of time in milliseconds
     */
    protected long daysToLocalMSecs (int days)
    {
        // The long literal forces long multiplication. 29 220 days gives 2 524 608 000 000 ms,
        // which would overflow an int.
        return days * (24*60*60*1000L);
    }
}
