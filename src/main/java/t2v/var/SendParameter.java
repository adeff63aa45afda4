/*
 * Immutable name/value pair; ServerInterface URL-encodes both parts, so either may contain spaces
 * or '&'.
 */
package t2v.var;

/**
 * One name/value pair of a request that ServerInterface posts.
 */
public class SendParameter {
	private final String name;
	private final String value;

	public SendParameter(String pName, String pValue) {
		name = pName;
		value = pValue;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
