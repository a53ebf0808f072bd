/*
 * Stores one sponsor of an event through Sugar ORM, with its type, image and website URLs, name,
 * email and description.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class SponsorDB extends SugarRecord<SponsorDB> {
    public String sponsorId, eventId, sponsorType, image_url, sponsor_name, sponsor_email, sponsor_description, website_url;

    public Long id;
    /**
     * sequence is an int that no constructor sets, so it starts at 0.
     */
    public int sequence;
    public SponsorDB(String sponsorId, String eventId, String sponsorType, String image_url, String sponsor_name, String sponsor_email, String sponsor_description, String website_url) {
        this.sponsorId=sponsorId;
        this.eventId=eventId;
        this.sponsorType=sponsorType;
        this.image_url=image_url;
        this.sponsor_name=sponsor_name;
       this.sponsor_email=sponsor_email;
        this.sponsor_description=sponsor_description;
       this.website_url=website_url;

    }
/**
 * Empty constructor used by the ORM when it loads rows.
 */
public SponsorDB(){}



}
