package no.lorlalor.html;

/** This class represents syntactic tokens.
  */
public class Token
{

	/* Predefined token constants:
	 */

	/** Types of general html tokens.
	  * NULL and EOF are special.
	  */
	public static final int T_NULL = 0;
	public static final int T_EOF = -1;
	public static final int T_EOL = -2;
	public static final int T_REAL = -3;
	public static final int T_INTEGER = -4;
	public static final int T_WORD = -5;
	public static final int T_RWORD = -6;
	public static final int T_TAG = -7;
	public static final int T_RTAG = -8;

	/* Methods for getting pre-defined tokens:
	 */
	
	private static final Token nullToken = new Token(T_NULL, "");
	private static final Token eofToken = new Token(T_EOF, "EOF");
	private static final Token eolToken = new Token(T_EOL, "\n");

	/** Get an EOF token. Token is the same for all calls.
	  */
	public static Token EOF_TOKEN()
	{
		return eofToken;
	}
	
	/** Get an EOL token. Token is the same for all calls.
	  */
	public static Token EOL_TOKEN()
	{
		return eolToken;
	}
	
	/** Get a NULL token. Token is the same for all calls.
	  */
	public static Token NULL_TOKEN()
	{
		return nullToken;
	}

	/** Get real token. Real token is new for each call.
	  */
	public static Token REAL_TOKEN(double d)
	{
		return new Token(T_REAL, new Double(d));
	}

	/** Get integer token. Integer token is new for each call.
	  */
	public static Token INTEGER_TOKEN(long l)
	{
		return new Token(T_INTEGER, new Long(l));
	}

	/** Get word token. Word token is new for each call.
	  */
	public static Token WORD_TOKEN(String s)
	{
		return new Token(T_WORD, new String(s));
	}

	/** Get reserved word token. Token is new for each call.
	  */
	public static Token RWORD_TOKEN(int subType, Object data)
	{
		return new Token(T_RWORD, subType, data);
	}

	/** Get tag token. Tag token is new for each call.
	  */
	public static Token TAG_TOKEN(String s)
	{
		return new Token(T_TAG, new String(s));
	}

	/** Get reserved tag token. Token is new for each call.
	  */
	public static Token RTAG_TOKEN(int subType, Object data)
	{
		return new Token(T_RTAG, subType, data);
	}

	/* Implementation:
	 */

	private int type;
	private int subType = 0;
	private Object data;
	
	/** Create token with given type and data.
	  */
	private Token(int type, Object data)
	{
		this.type = type;
		this.data = data;
	}

	/** Create token with given type, sub type and data.
	  */
	private Token(int type, int subType, Object data)
	{
		this.type = type;
		this.subType = subType;
		this.data = data;
	}
	
	/** Get type of token.
	  */
	public int getType()
	{
		return type;
	}

	/** Get sub type of token.
	  */
	public int getSubType()
	{
		return subType;
	}

	/** Get data of token.
	  */
	public Object getData()
	{
		return data;
	}

	/** Return data of token as string.
	  */
	public String toString()
	{
		return data.toString();
	}

	/** Get integer from token. Return 0 if not available.
	  */
	public long toInteger()
	{
		if (type==T_INTEGER) {
			return ((Long)data).longValue();
		} else {
			return 0;
		}
	}

	/** Get real from token. Return 0 if not available.
	  */
	public double toReal()
	{
		if (type==T_REAL) {
			return ((Double)data).doubleValue();
		} else {
			return 0.0;
		}
	}
	
	/** Return true if token equals given string.
	  */
	public boolean equals(String s)
	{
		if ( type!=T_WORD
		  && type!=T_RWORD
		  && type!=T_TAG
		  && type!=T_RTAG )
		{
			return false;
		} else {
			return s.equals(data);
		}
	}

	/** Return true if token equals given long integer.
	  */
	public boolean equals(long l)
	{
		if (type==T_INTEGER) {
			if (l==((Long)data).longValue()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/** Return true if token equals given double real.
	  */
	public boolean equals(double d)
	{
		if (type==T_REAL) {
			if (d==((Double)data).doubleValue()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/** Return true if token is end of file.
	  */
	public boolean isEOF()
	{
		if (type==T_EOF) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is end of line.
	  */
	public boolean isEOL()
	{
		if (type==T_EOL) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Return true if token is null.
	  */
	public boolean isNULL()
	{
		if (type==T_NULL) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is real.
	  */
	public boolean isREAL()
	{
		if (type==T_REAL) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is real and within given bounds.
	  */
	public boolean isREAL(double min, double max)
	{
		if (type==T_REAL) {
			double d = ((Double)data).doubleValue();
			if (min<=d && d<=max) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/** Return true if token is integer.
	  */
	public boolean isINTEGER()
	{
		if (type==T_INTEGER) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is integer and within given bounds.
	  */
	public boolean isINTEGER(long min, long max)
	{
		if (type==T_INTEGER) {
			long l = ((Long)data).longValue();
			if (min<=l && l<=max) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/** Return true if token is word.
	  */
	public boolean isWORD()
	{
		if (type==T_WORD) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is reserved word.
	  */
	public boolean isRWORD()
	{
		if (type==T_RWORD) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is reserved word.
	  */
	public boolean isRWORD(int subType)
	{
		if (type==T_RWORD && this.subType==subType) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is tag.
	  */
	public boolean isTAG()
	{
		if (type==T_TAG) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is reserved tag.
	  */
	public boolean isRTAG()
	{
		if (type==T_RTAG) {
			return true;
		} else {
			return false;
		}
	}

	/** Return true if token is reserved tag.
	  */
	public boolean isRTAG(int subType)
	{
		if (type==T_RTAG && this.subType==subType) {
			return true;
		} else {
			return false;
		}
	}

}
