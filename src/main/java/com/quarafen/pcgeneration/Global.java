package com.quarafen.pcgeneration;

import android.support.v4.app.FragmentManager;

import com.orm.SugarApp;
import com.quarafen.pcgeneration.BCCMEvent.Model.Ekitlist;
import com.quarafen.pcgeneration.BCCMEvent.Model.Image;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.DataBase.EKitDB;

import java.util.List;

/**
 * Application class: Sugar ORM starts here, and screens hand each other lists through it.
 */
public class Global extends SugarApp {

    /**
     * These are plain holders that live only as long as the process. Each is null until some
     * screen sets it, and null again after a restart.
     */
    public FragmentManager fm;
    public List<Ekitlist> ekitdetail;
    public List<EKitDB> ekitdetaildb;
    public List<MyprofileModel> response;
    public List<Image> images;
}
