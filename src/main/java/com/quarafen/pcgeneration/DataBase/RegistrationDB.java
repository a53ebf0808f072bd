/*
 * Holds one event's registration and login settings in a Sugar ORM table: internal and external
 * registration, login and forgot-password addresses, flags such as registration and login, a
 * template name, and start and end dates. Every setting is a string copied as given.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class RegistrationDB extends SugarRecord<RegistrationDB> {
    public String eventId,regId,login_url,external_reg,reg_url,reg_surl,external_login,login_surl,forget_pass_url,
            forget_pass_surl,registration,login,response_type,external_reg_url,external_reg_surl,
            external_login_url,external_login_surl,template,onMobileApp,start_date,end_date;

     /**
      * No constructor here sets startTime, endTime or id, so startTime and endTime stay null
      * beside the start_date and end_date strings.
      */
     public Long startTime,endTime,id;


/**
 * The parameter order differs from the field order: login_url comes before eventId, so the second
 * and third arguments must not be swapped.
 */
public RegistrationDB(String regId,String login_url,String eventId,String external_reg,String reg_url,
                      String reg_surl,
        String external_login,
        String login_surl,
        String forget_pass_url,
        String forget_pass_surl,
        String registration,
        String login,
        String response_type,
        String external_reg_url,
        String external_reg_surl,
        String external_login_url,
        String external_login_surl,
        String template,
        String onMobileApp,
        String start_date,
        String end_date

        ) {
    this.regId=regId;
    this.login_url=login_url;
    this.eventId=eventId;
        this.external_reg=external_reg;
       this.reg_url=reg_url;
    this.reg_surl=reg_surl;
    this.external_login=external_login;
    this.login_surl=login_surl;
    this.forget_pass_url=forget_pass_url;
    this.forget_pass_surl=forget_pass_surl;
    this.registration=registration;
    this.login=login;
    this.response_type=response_type;
    this.external_reg_url=external_reg_url;
    this.external_reg_surl=external_reg_surl;
    this.external_login_url=external_login_url;
    this.external_login_surl=external_login_surl;
    this.template=template;
    this.onMobileApp=onMobileApp;
    this.start_date=start_date;
    this.end_date=end_date;


}public RegistrationDB(){}



}
