package com.melvario.platform.exception;

/**
 * A failed database access. It may carry the partly built result of the failed query.
 */
public class DatabaseException extends MelvarioRuntimeException {

	/**
	 * Stays null unless the two-argument constructor supplied it, so callers must allow for null.
	 */
	private final Object partialResult;

	public DatabaseException(String message) {
		super(message);
		partialResult = null;
	}

	public DatabaseException(Throwable cause) {
		super(cause);
		partialResult = null;
	}

	public DatabaseException(Throwable cause, Object partialResult) {
		super(cause);
		this.partialResult = partialResult;
	}

	public Object getPartialResult() {
		return partialResult;
	}
}
