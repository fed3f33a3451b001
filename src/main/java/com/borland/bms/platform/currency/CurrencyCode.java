package com.borland.bms.platform.currency;

/**
 * A currency the system offers, identified by its ISO 4217 code.
 */
public class CurrencyCode {

    /**
     * Three-letter ISO 4217 code such as "USD", the form java.util.Currency uses.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
