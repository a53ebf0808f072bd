/*
 * Holds one user account with its tokens, keys, device, contact details, licence details and badge
 * count.
 */
package com.quarafen.pcgeneration.APIModel;

public class Users {
	public String id,email,username,authentication_token,device_token,status,created_at,updated_at,key,secret_key;
	public String device_type,mobile,company,last_name,first_name,licensee_id,licensee_start_date,licensee_end_date;
	public String pin_code,package_type,license,badge_count;
}
