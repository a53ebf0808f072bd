/*
 * Stores a user's account, device, licence and token details as one Sugar ORM record. Every column
 * except id is a String, including the licence dates and the badge count, so callers must convert
 * them before comparing or counting.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserTabDB extends SugarRecord<UserTabDB>{
    /**
     * Declared in the same order as the constructor's parameters. Every parameter is a String, so
     * a call that shifts one argument still compiles and silently stores values in the wrong
     * columns.
     */
    public String userId,
            first_name,
            last_name,
            pin_code,
            username,
            mobile,
            email,
            device_token,
            authentication_token,
            key,
            secret_key,
            device_type,
            license,
            licensee_id,
            status,
            company,
            package_type,
            licensee_start_date,
            licensee_end_date,
            badge_count,
            created_at,
            updated_at;
    public Long id;

    public UserTabDB(){

    }

    /**
     * The user_Id argument goes into userId, while id is not set and stays null; the other
     * arguments map one-to-one onto the same-named fields.
     */
    public UserTabDB(String user_Id, String first_name, String last_name, String pin_code, String username, String mobile, String email,
                     String device_token, String authentication_token, String key, String secret_key, String device_type, String license,
                     String licensee_id, String status, String company, String package_type, String licensee_start_date,
                     String licensee_end_date, String badge_count, String created_at, String updated_at) {

        this.userId = user_Id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.pin_code = pin_code;
        this.username = username;
        this.mobile = mobile;
        this.email = email;
        this.device_token = device_token;
        this.authentication_token = authentication_token;
        this.key = key;
        this.secret_key = secret_key;
        this.device_type = device_type;
        this.license = license;
        this.licensee_id = licensee_id;
        this.status = status;
        this.company = company;
        this.package_type = package_type;
        this.licensee_start_date = licensee_start_date;
        this.licensee_end_date = licensee_end_date;
        this.badge_count = badge_count;
        this.created_at = created_at;
        this.updated_at = updated_at;

    }
}
