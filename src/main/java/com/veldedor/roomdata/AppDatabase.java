package com.veldedor.roomdata;

import localdb.BankDetailAdapter;

import m0.f_2;

/**
 * Base for the Room-style database; the concrete schema and DAO wiring live in AppDatabase_Impl.
 */
public abstract class AppDatabase extends f_2{
    public abstract BankDetailAdapter locationDao();
}
