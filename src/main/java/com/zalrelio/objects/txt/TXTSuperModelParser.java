/*
 * Reads model data from a text file as a stream of tokens, supplying the protected token-reading
 * and formula-parsing methods of its SuperModelParser base class. initParser must run first: it
 * sets up a tokenizer in which only control characters separate tokens, so a token is a whole
 * tab-delimited field that may contain spaces, digits and punctuation, and line ends come back as
 * their own tokens. The last token type is kept in ttype, which moreOnFile, moreOnLine and
 * skipToEndOfLine read. Each parse*Formula method consumes one to four fields, builds a formula
 * string for FormulaParser, stores the result with setOVal and returns 10 on success or 0
 * otherwise.
 */
package com.zalrelio.objects.txt;

import com.zalrelio.objects.IOSettings;
import com.zalrelio.objects.SuperModelParser;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.text.StringConverter;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StreamTokenizer;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;

public class TXTSuperModelParser extends SuperModelParser {
	private StreamTokenizer st;
	/**
	 * Type of the last token read: 0 before the first read, TT_EOF (-1) at end of file, '\n' at a
	 * line end, TT_WORD for a field, or the code of a single ordinary character.
	 */
	private int ttype;

	public TXTSuperModelParser(SuperObjectHelper superObjectHelper) {
		super(superObjectHelper);
	}

	public TXTSuperModelParser(SuperObjectHelper superObjectHelper, StringConverter modelIDConverter) {
		super(superObjectHelper, modelIDConverter);
	}

	protected void initParser(File txtFile) throws Exception {
		super.initParser(txtFile);
		Reader reader = new BufferedReader(new FileReader(txtFile));
		st = new StreamTokenizer(reader);
		// After resetSyntax every character is ordinary and no numbers are parsed, so numeric
		// fields arrive as words; characters 91-96 and 123-159 stay ordinary and come back as
		// single-character tokens.
		st.resetSyntax();
		st.whitespaceChars(0, 31); // Treat white-space as a delimiter (i.e.
									// ignore those characters)
		st.wordChars(32, 64); // space, punctuation, 0 - 9
		st.wordChars(97, 122); // a - z
		st.wordChars(65, 90); // A - Z
		st.wordChars(160, 255); // All the rest of 8-bit alphabet
		// Line ends are returned as TT_EOL even though 10 and 13 lie in the whitespace range,
		// which moreOnLine relies on.
		st.eolIsSignificant(true);
		// 0 is neither EOF nor EOL, so moreOnFile and moreOnLine report true before the first
		// token is read.
		ttype = 0;
	}

	protected boolean moreOnFile() {
		if (ttype != -1)
			return true;
		else
			return false;
	}

	protected boolean moreOnLine() {
		if (ttype != -1 && ttype != '\n')
			return true;
		else
			return false;
	}

	/**
	 * Reads tokens until the last one read is a line end or EOF; if the previous token already was
	 * a line end it reads nothing, so it never skips the following line. A tokenizer exception
	 * also ends the loop.
	 */
	protected void skipToEndOfLine() {
		while (moreOnLine()) {
			try {
				nextToken();
			} catch (Exception ex) {
				break;
			}
		}
	}

	private void nextToken() throws Exception {
		ttype = st.nextToken();
	}

	private String getSVal() {
		return st.sval;
	}

	/**
	 * Returns the next field; a line end or end of file where a field is expected throws
	 * EOFException, and an ordinary character throws IllegalArgumentException with its code.
	 */
	private String getNextStringInStream() throws Exception {
		nextToken();
		switch (ttype) {
		case StreamTokenizer.TT_WORD:
			return st.sval;
		case StreamTokenizer.TT_EOF:
		case StreamTokenizer.TT_EOL:
			throw new EOFException("Unexpected end of file or line encountered");
		default:
			throw new java.lang.IllegalArgumentException("Illegal character: " + ttype);
		}
	}

	/**
	 * When IOSettings leaves this field out, no token is consumed and the empty string is
	 * returned, so these flags must match the columns actually present in the file; the same holds
	 * for the path, position, reference and model-ID getters below.
	 */
	protected String getNameStr() throws Exception {
		if (IOSettings.getIncludeName(1))
			return getNextStringInStream();
		else
			return "";
	}

	protected String getPathStr() throws Exception {
		if (IOSettings.getIncludePath(1))
			return getNextStringInStream();
		else
			return "";
	}

	protected String getPosStr() throws Exception {
		if (IOSettings.getIncludePos(1))
			return getNextStringInStream();
		else
			return "";
	}

	protected String getRefStr() throws Exception {
		if (IOSettings.getIncludeRef(1))
			return getNextStringInStream();
		else
			return "";
	}

	protected String getModelIDStr() throws Exception {
		if (IOSettings.getIncludeModelID(1))
			return getNextStringInStream();
		else
			return "";
	}

	/**
	 * A converted value of 1 yields TRUE() and any other value FALSE(). In this and the following
	 * methods, a token read before returning 0 stays consumed.
	 */
	protected int parseBooleanFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			int boolVal = formulaTextToBoolean(getSVal());
			if (boolVal == 1)
				f = fParser.parseFormula("TRUE()");
			else
				f = fParser.parseFormula("FALSE()");
			setOVal(f);
			return 10; // success!
		} else
			return 0;
	}

	/**
	 * The field is handed to FormulaParser unchanged; a parse error returns 0 instead of
	 * propagating.
	 */
	protected int parseConstantFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			String fStr = getSVal();
			try {
				f = fParser.parseFormula(fStr);
				setOVal(f);
				return 10; // success!
			} catch (Exception ex) {
				return 0;
			}
		} else
			return 0;
	}

	/**
	 * Reads two fields, a number and then a type. If the type converts to non-null, the number is
	 * floored into a parameter reference, e.g. 3.7 gives PAR(3); otherwise the number is written
	 * back as a double, e.g. 5 becomes 5.0. Parse errors here are not caught and propagate.
	 */
	protected int parseParamConstFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			double constValue = formulaTextToDouble(getSVal());
			nextToken();
			if (ttype == StreamTokenizer.TT_WORD) { // Second token
				String constType = formulaTextToConstType(getSVal());
				if (constType != null) { // a real parameter constant
					int paramID = (int) Math.floor(constValue);
					f = fParser.parseFormula("PAR(" + paramID + ")");
				} else
					// a pure constant
					f = fParser.parseFormula("" + constValue);
				setOVal(f);
				return 10; // success!
			} else
				return 0;
		} else
			return 0;
	}

	/**
	 * Three fields in year, month, day order are converted to integers and joined with semicolons
	 * into a DATE formula.
	 */
	protected int parseDateFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			int year = formulaTextToYear(getSVal());
			nextToken();
			if (ttype == StreamTokenizer.TT_WORD) { // Second token
				int month = formulaTextToMonth(getSVal());
				nextToken();
				if (ttype == StreamTokenizer.TT_WORD) { // Third token
					int day = formulaTextToDay(getSVal());
					try {
						f = fParser.parseFormula(
								"DATE(" + year + ";" + month + ";" + day + ")");
						setOVal(f);
						return 10; // success!
					} catch (Exception ex) {
						return 0;
					}
				} else
					return 0;
			} else
				return 0;
		} else
			return 0;
	}

	/**
	 * The three numeric fields p10, p50 and p90 come before the distribution name, which is the
	 * fourth field; values 1, 5 and 9 give dist(1.0;5.0;9.0), with dist being the converted name.
	 */
	protected int parseSimpleDistFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			double p10 = formulaTextToDouble(getSVal());
			nextToken();
			if (ttype == StreamTokenizer.TT_WORD) { // Second token
				double p50 = formulaTextToDouble(getSVal());
				nextToken();
				if (ttype == StreamTokenizer.TT_WORD) { // Third token
					double p90 = formulaTextToDouble(getSVal());
					nextToken();
					if (ttype == StreamTokenizer.TT_WORD) { // Fourth token
						String dist = formulaTextToDist(getSVal());
						try {
							f = fParser.parseFormula(
									dist + "(" + p10 + ";" + p50 + ";" + p90 + ")");
							setOVal(f);
							return 10; // success!
						} catch (Exception ex) {
							return 0;
						}
					} else
						return 0;
				} else
					return 0;
			} else
				return 0;
		} else
			return 0;
	}

	protected int parseDistFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			String dist = formulaTextToDist(getSVal());
			try {
				// Only the distribution name is read; its arguments are always the fixed 1; 2; 3.
				f = fParser.parseFormula(dist + "(1; 2; 3)");
				setOVal(f);
				return 10; // success!
			} catch (Exception ex) {
				return 0;
			}
		} else
			return 0;
	}

	/**
	 * Unlike parseSimpleDistFormula, the three fields are inserted as raw text without numeric
	 * conversion, and the distribution is always LOGNORMAL3.
	 */
	protected int parseLowMidHighFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			String p10 = getSVal();
			nextToken();
			if (ttype == StreamTokenizer.TT_WORD) { // Second token
				String p50 = getSVal();
				nextToken();
				if (ttype == StreamTokenizer.TT_WORD) { // Third token
					String p90 = getSVal();
					try {
						f = fParser.parseFormula(
								"LOGNORMAL3(" + p10 + ";" + p50 + ";" + p90 + ")");
						setOVal(f);
						return 10; // success!
					} catch (Exception ex) {
						return 0;
					}
				} else
					return 0;
			} else
				return 0;
		} else
			return 0;
	}

	protected int parseGeneralFormula() throws Exception {
		Formula f;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		nextToken();
		if (ttype == StreamTokenizer.TT_WORD) {
			// The quote character is a word character in this tokenizer, so a quoted formula
			// arrives with its quotes, which are stripped before parsing.
			String fStr = stripQuoteChars(getSVal());
			try {
				f = fParser.parseFormula(fStr);
				setOVal(f);
				return 10; // success!
			} catch (Exception ex) {
				return 0;
			}
		} else
			return 0;
	}
}
