/*
 * Holds an event's registration and login settings: on/off flags, paired URLs, response type,
 * template and a date window.
 */
package com.quarafen.pcgeneration.APIModel;

public class RegSettings {
	public String id,event_id,registration,login,external_reg,external_login;
	public String reg_url,reg_surl,forget_pass_url,forget_pass_surl,login_url,login_surl,external_reg_url;
	public String external_reg_surl,external_login_url,external_login_surl,response_type,template;
	public String on_mobile_app,start_date,end_date;
}
