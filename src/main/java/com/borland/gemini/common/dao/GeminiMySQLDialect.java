package com.borland.gemini.common.dao;

import java.sql.Types;

import org.hibernate.dialect.MySQL5InnoDBDialect;

public class GeminiMySQLDialect extends MySQL5InnoDBDialect {
    /**
     * Tables are created with the InnoDB engine, so the application's transactions can roll back.
     */
    public GeminiMySQLDialect(){
        // super() runs first, so the DOUBLE registration below replaces the inherited mapping for
        // that type.
        super();

        //Map DOUBLE columns to MySQL's native double datatype
        registerColumnType(Types.DOUBLE, "double");
    }
}
