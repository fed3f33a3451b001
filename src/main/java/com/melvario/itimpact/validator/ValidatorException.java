/*
 * Unchecked exception whose message holds the validation error text.
 */
package com.melvario.itimpact.validator;

public class ValidatorException extends RuntimeException {
    public ValidatorException() {
    }

    public ValidatorException(String message) {
        super(message);
    }


}
