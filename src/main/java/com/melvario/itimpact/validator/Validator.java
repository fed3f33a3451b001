/*
 * Single-method contract for validators; a failure is reported by throwing ValidatorException.
 */
package com.melvario.itimpact.validator;

public interface Validator {

    public void validate (Object obj) throws ValidatorException;
}
