package com.borland.gemini.common.dao;

import java.sql.Types;

import org.hibernate.dialect.SQLServerDialect;

public class GeminiSQLServerDialect extends SQLServerDialect {
    /**
     * DOUBLE columns are emitted as real instead of the parent dialect's type.
     */
    public GeminiSQLServerDialect(){
        super();

        //Map DOUBLE columns to the real datatype
        registerColumnType(Types.DOUBLE, "real");

    }
}
