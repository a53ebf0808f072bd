/*
 * Sugar ORM record that stores one app version string, with a no-arg constructor for the ORM.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class AppDB extends SugarRecord<AppDB> {
    public Long id;
    public String appVersion;

    public AppDB(String appVersion) {
        this.appVersion = appVersion;
    }

    public AppDB() {

    }
}
