package com.veltetor.cloudrule.model;

/**
 * One rule set the server offers: its name (abp_rule, ex_rule, white_list, newjumpapp_list,
 * white_domain, night_mode), its version, where to download it and the md5 of the file.
 */
public class CloudRuleModel {
    public String name;
    public String version;
    public String url;
    public String md5;
}
