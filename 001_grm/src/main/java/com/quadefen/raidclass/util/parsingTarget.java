package com.quadefen.raidclass.util;

/**
 * Receives decoded fields from parsingAgent, one overload per value type; getByField reads a field
 * back by id.
 */
public interface parsingTarget {
	public void setByField(int fieldId, byte b[]);

	public void setByField(int fieldId, int i);

	public void setByField(int fieldId, long l);

	public void setByField(int fieldId, byte b);

	public Object getByField(int fieldId);
}
