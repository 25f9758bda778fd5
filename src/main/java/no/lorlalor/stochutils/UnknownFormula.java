/*
 * Placeholder Formula that holds only a key: copying makes a new placeholder with the same key,
 * and it reports itself as unknown, with a count of one and itself as the first unknown formula,
 * while evaluating it or creating an instance throws.
 */
package no.lorlalor.stochutils;

import java.util.Vector;

import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

/**
 * Utility class for containing and holding formulas that are currently unknown.
 */
public class UnknownFormula extends Formula {
	private static final long serialVersionUID = -4039431622101815772L;

	private String key;

	public UnknownFormula(String key) {
		super(0);
		this.key = key;
	}

	@Override
	public Formula copyFormula() {
		return new UnknownFormula(key);
	}

	@Override
	public Formula createInstance() {
		// No instance can be built from a placeholder, so this always throws.
		throw new FormulaParsingException("Failed to create formula");
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Evaluation fails with the key in the message, so an unresolved formula surfaces at
		// calculation time.
		throw new FormulaException("Unknown formula " + key);
	}

	@Override
	public String getFormulaName() {
		return key;
	}

	@Override
	public boolean isUnknownFormula() {
		return true;
	}

	@Override
	public int getUnknownFormulaCount() {
		return 1;
	}

	@Override
	public Formula getFirstUnknownFormula() {
		return this;
	}

}
