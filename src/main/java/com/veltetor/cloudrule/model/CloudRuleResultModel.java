package com.veltetor.cloudrule.model;

import java.util.ArrayList;

/**
 * The server's answer to the rules update request; stat 1 means success.
 */
public class CloudRuleResultModel {
    public int stat;
    public ArrayList<CloudRuleModel> data;
}
