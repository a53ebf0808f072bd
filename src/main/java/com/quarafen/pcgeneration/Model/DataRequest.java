/*
 * Holds a list of LikeDB rows under the field name Like.
 */
package com.quarafen.pcgeneration.Model;

import com.quarafen.pcgeneration.DataBase.LikeDB;

import java.util.List;

public class DataRequest {
    public List<LikeDB> Like;
}
