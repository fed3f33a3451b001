package com.borland.gemini.common.dao;

import java.sql.Types;

import org.hibernate.dialect.Oracle9iDialect;

public class GeminiOracleDialect extends Oracle9iDialect {
    /**
     * Hibernate emits binary_double wherever a column maps to Types.DOUBLE.
     */
    public GeminiOracleDialect(){
        super();

        //Use Oracle's BINARY_DOUBLE type for DOUBLE columns
        registerColumnType(Types.DOUBLE, "binary_double");
    }
}
